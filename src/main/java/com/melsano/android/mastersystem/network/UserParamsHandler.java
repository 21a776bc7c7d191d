/*
 * Handles responses for a login made with id, email, name, provider and avatar URL. A body with a
 * "response" object is mapped by Gson to User and posted in Message.obj with the status in arg2. A
 * body without it is reported through handleError. When a failure's stack trace contains "The
 * target server failed to respond", the login is repeated with the saved fields. Other failures go
 * to handleError.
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

final class UserParamsHandler extends AsyncHttpResponseHandler {
    final ApiClient owner;
    /**
     * The five login fields and the context are held only so that a retry can rebuild the same
     * request.
     */
    private final String id;
    private final String email;
    private final String name;
    private final String provider;
    private final String avatarUrl;
    private final Context context;

    UserParamsHandler(final ApiClient owner, final String id, final String email, final String name, final String provider, final String avatarUrl, final Context context) {
        super();
        this.owner = owner;
        this.id = id;
        this.email = email;
        this.name = name;
        this.provider = provider;
        this.avatarUrl = avatarUrl;
        this.context = context;
    }

    @Override
    public final void onSuccess(int statusCode, String content) {
        JSONObject response;
        try {
            response = new JSONObject(content).getJSONObject("response");
        } catch (JSONException e) {
            // A non-JSON body, or one without a "response" object, leaves response null. That case
            // then calls handleError with the success status, for example 200.
            response = null;
        }

        Gson gson = new GsonBuilder().create();
        if(response != null) {
            User user = gson.fromJson(response.toString(), User.class);
            Message message = new Message();
            message.obj = user;
            message.arg2 = statusCode;
            owner.handler.sendMessage(message);
        } else {
            owner.handleError(statusCode);
        }

    }

    @Override
    public final void onFailure(int statusCode, Throwable error, String content) {
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        error.printStackTrace(writer);
        if(stackTrace.toString() != null) {
            if(stackTrace.toString().contains("The target server failed to respond")) {
                // An HttpException from the repeated login is swallowed, so no error reaches
                // handleError on this path.
                try {
                    owner.login(this.id, this.email, this.name, this.provider, this.avatarUrl, this.context);
                } catch (HttpException ignored) {
                }
            } else {
                owner.handleError(statusCode);
            }
        } else {
            owner.handleError(statusCode);
        }

    }
}
