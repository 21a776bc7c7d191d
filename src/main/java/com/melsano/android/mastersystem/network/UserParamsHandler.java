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
    private final String value;
    private final String objectId;
    private final String name;
    private final String email;
    private final String password;
    private final Context context;

    UserParamsHandler(final ApiClient owner, final String value, final String objectId, final String name, final String email, final String password, final Context context) {
        super();
        this.owner = owner;
        this.value = value;
        this.objectId = objectId;
        this.name = name;
        this.email = email;
        this.password = password;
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
                try {
                    owner.login(this.value, this.objectId, this.name, this.email, this.password, this.context);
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
