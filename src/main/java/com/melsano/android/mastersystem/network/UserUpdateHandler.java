/*
 * Handles the upload response for user registration. It sets the client's busy flag once the
 * request body is fully written, and again on success. On both success and failure it closes the
 * client's imageStream. On success it posts the status in arg2, plus a Gson-mapped User in obj
 * when the body has a "response" object. Failures are skipped while the client's aborted flag is
 * set. Otherwise a failure whose trace contains "The target server failed to respond" calls
 * registerUser again, and other failures go to handleError.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsano.android.mastersystem.model.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

final class UserUpdateHandler extends AsyncHttpResponseHandler {
    final ApiClient owner;
    private final String userName;
    private final String userEmail;
    private final String userDescription;
    private final String imagePath;
    private final Context context;

    UserUpdateHandler(final ApiClient owner, final String userName, final String userEmail, final String userDescription, final String imagePath, final Context context) {
        super();
        this.owner = owner;
        this.userName = userName;
        this.userEmail = userEmail;
        this.userDescription = userDescription;
        this.imagePath = imagePath;
        this.context = context;
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
        // The branch runs once bytesWritten reaches totalSize, for example 4096 of 4096 bytes. A
        // totalSize of 0 or less matches on the first progress call.
        if(bytesWritten >= totalSize) {
            this.owner.busy = true;
        }

    }

    @Override
    public final void onSuccess(int statusCode, String content) {
        this.owner.busy = true;
        JSONObject response;
        try {
            response = new JSONObject(content).getJSONObject("response");
        } catch (JSONException e) {
            response = null;
        }

        // Unlike UserParamsHandler, a message is always sent on success. A missing "response"
        // object just leaves obj null.
        Message message = new Message();
        message.arg2 = statusCode;
        Gson gson = new GsonBuilder().create();
        if(response != null) {
            User user = gson.fromJson(response.toString(), User.class);
            message.obj = user;
        }

        // The client's image stream is closed once the upload has a result, and any error from
        // close is ignored.
        if(this.owner.imageStream != null) {
            try {
                this.owner.imageStream.close();
            } catch (IOException ignored) {

            }
        }

        this.owner.handler.sendMessage(message);
    }

    @Override
    public final void onFailure(int statusCode, Throwable error, String content) {
        // While the client's aborted flag is set, the whole failure path is skipped: no stack
        // trace, no stream close, no retry and no handleError.
        if(!owner.aborted) {
            StringWriter stackTrace = new StringWriter();
            PrintWriter writer = new PrintWriter(stackTrace);
            error.printStackTrace(writer);
            if (owner.imageStream != null) {
                try {
                    owner.imageStream.close();
                } catch (IOException ignored) {

                }
            }

            if (stackTrace.toString() != null) {
                if (stackTrace.toString().contains("The target server failed to respond")) {
                    // The retry trims the name and email but passes the description and image path
                    // unchanged.
                    owner.registerUser(userName.trim(), userEmail.trim(), userDescription, imagePath, context);
                } else {
                    owner.handleError(statusCode);
                }
            } else {
                owner.handleError(statusCode);
            }
        }
    }
}
