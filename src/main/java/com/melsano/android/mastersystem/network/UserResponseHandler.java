/*
 * Turns a user profile response into a User wrapped in a SocialResponseModel and posts it to the
 * ApiClient's handler with the HTTP status in arg2. When the body is not JSON or has no
 * response.user object, a message with only arg2 set and a null obj is still sent, so receivers
 * must check obj. A transport failure whose trace contains "The target server failed to respond"
 * repeats fetchUserProfile with the stored social id and context. Every other transport failure
 * goes to handleFailure.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.model.User;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

final class UserResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    /**
     * socialId and appContext are kept only so the same profile request can be sent again from
     * onFailure.
     */
    private final String socialId;
    private final Context appContext;
    final ApiClient controller;

    UserResponseHandler(final ApiClient controller, final String socialId, final Context context) {
        this.controller = controller;
        this.socialId = socialId;
        this.appContext = context;
    }

    @Override
    public final void onSuccess(int statusCode, final String content) {
        JSONObject jobjUser = null;
        SocialResponseModel socialResponseModel ;

        // parse the string to a JSON object
        try {
            // Invalid JSON or a missing "response" or "user" key throws JSONException, which is
            // caught, leaving jobjUser null.
            jobjUser = new JSONObject(content).getJSONObject("response")
                    .getJSONObject("user");
        } catch (JSONException e) {

        }

        com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                .create();

        if (jobjUser != null) {
            socialResponseModel = new SocialResponseModel();
            // The user JSON is mapped field by field onto User by Gson.
            User user = gson.fromJson(jobjUser.toString(),
                    User.class);
            Message msg = new Message();
            socialResponseModel.setUser(user);
            msg.obj = socialResponseModel;
            msg.arg2 = statusCode;
            controller.handler.sendMessage(msg);
        } else {
            // On the fallback path obj stays null, while arg2 still carries the status.
            Message msg = new Message();
            msg.arg2 = statusCode;
            controller.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onFailure(int statusCode, Throwable error, String content) {
        StringWriter stringWriter;
        stringWriter = new StringWriter();
        error.printStackTrace(new PrintWriter(stringWriter));
        // No retry count is kept here, so every failure with the matching trace text sends the
        // request again.
        if (stringWriter.toString() != null) {
            if (stringWriter
                    .toString()
                    .contains("The target server failed to respond")) {
                // Retries the same profile request with the same social id and context. An
                // HttpException thrown by the retry is ignored.
                try {
                    controller.fetchUserProfile(socialId, appContext);
                } catch (HttpException e) {
                }
            }
            else {
                controller.handleFailure(controller, statusCode);
            }
        }
        else {
            controller.handleFailure(controller, statusCode);
        }
    }
}
