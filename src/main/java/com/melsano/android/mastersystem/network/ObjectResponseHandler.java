/*
 * Handles the response to an updates fetch. It parses the JSON body, maps its response object with
 * Gson into ObjectUpdateParentResponseModel, adds the server timestamp from the request object and
 * posts the model to the client's handler with the status in arg2. A failure whose stack trace
 * mentions a server that failed to respond repeats the same fetch; other failures go to
 * ApiClient.handleError.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsano.android.mastersystem.model.ObjectUpdateParentResponseModel;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

final class ObjectResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final ApiClient sender;
    private final String tag;
    private final int offset;
    private final int results;
    private final long lastTimestamp;
    private final Context context;

    ObjectResponseHandler(ApiClient sender, String tag, int offset, int results, long lastTimestamp, Context context) {
        this.sender = sender;
        this.tag = tag;
        this.offset = offset;
        this.results = results;
        this.lastTimestamp = lastTimestamp;
        this.context = context;
    }

    @Override
    public final void onSuccess(int statusCode, String responseString) {
        JSONObject response = null;
        JSONObject request = null;
        // Both request and response are needed; if the body is not JSON or either object is
        // missing, at least one stays null and only the status is sent.
        try {
            JSONObject data = new JSONObject(responseString);
            request = data.getJSONObject("request");
            response = data.getJSONObject("response");
        } catch (JSONException ignored) {
        }
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        if (response != null && request != null) {
            ObjectUpdateParentResponseModel model = gson.fromJson(response.toString(), ObjectUpdateParentResponseModel.class);
            try {
                // A missing timestamp is ignored and the model is still sent.
                int timestamp = request.getInt("timestamp");
                model.setTimestampFromServer(timestamp);
            } catch (JSONException ignored) {
                // do nothing
            }
            Message msg = new Message();
            msg.arg2 = statusCode;
            msg.obj = model;
            sender.handler.sendMessage(msg);
        } else {
            // Receivers get a null obj here and must rely on arg2 alone.
            Message msg = new Message();
            msg.arg2 = statusCode;
            sender.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onFailure(int statusCode, Throwable error, String content) {
        StringWriter errors = new StringWriter();
        error.printStackTrace(new PrintWriter(errors));
        if (errors.toString() != null) {
            // Retries are chosen by the text of the error's stack trace, not by status code, and
            // no retry count is kept here.
            if (errors.toString().contains("The target server failed to respond")) {
                // retry the request
                String requestTag = tag.equals("-1") ? "" : tag;
                sender.fetchUpdates(offset, results, requestTag, lastTimestamp, context);
            } else {
                ApiClient.handleError(sender, statusCode);
            }
        } else {
            ApiClient.handleError(sender, statusCode);
        }
    }
}
