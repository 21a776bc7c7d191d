/*
 * Handles responses for a login made with a User object. A parsed "response" object becomes a User
 * in Message.obj, with the status in arg2. Unlike UserParamsHandler, a body without that object
 * still posts a message that carries only the status, with obj null. A failure whose stack trace
 * contains "The target server failed to respond" logs in again with the same User and context.
 * Other failures go to handleError.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsano.android.mastersystem.model.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

final class UserObjectHandler extends AsyncHttpResponseHandler {
    final ApiClient owner;
    /**
     * The User given to the original login, kept only so that the retry can send it again.
     */
    private final User user;
    private final Context context;

    UserObjectHandler(final ApiClient owner, final User user, final Context context) {
        super();
        this.owner = owner;
        this.user = user;
        this.context = context;
    }

    @Override
    public final void onSuccess(int statusCode, String content) {
        JSONObject response;
        try {
            response = new JSONObject(content).getJSONObject("response");
        } catch (JSONException e) {
            response = null;
        }

        Gson gson = new GsonBuilder().create();
        if(response != null) {
            User parsedUser = gson.fromJson(response.toString(), User.class);
            Message message = new Message();
            message.obj = parsedUser;
            message.arg2 = statusCode;
            this.owner.handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.arg2 = statusCode;
            this.owner.handler.sendMessage(message);
        }

    }

    @Override
    public final void onFailure(int statusCode, Throwable error, String content) {
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        error.printStackTrace(writer);
        if(stackTrace.toString() != null) {
            if(stackTrace.toString().contains("The target server failed to respond")) {
                // An HttpException from the repeated login is discarded, so this path ends with
                // neither a message nor an error.
                try {
                    this.owner.login(this.user, this.context);
                } catch (HttpException ignored) {

                }
            } else {
                this.owner.handleError(statusCode);
            }
        } else {
            this.owner.handleError(statusCode);
        }

    }
}
