/*
 * Handles the response to a new-object count request. The body's response field is read as an int
 * into totalNewObjects and request.timestamp into the server timestamp, and the model is posted
 * with the status in arg2. A failure whose trace says the server failed to respond re-sends
 * fetchNewObjectCount with the same tag and timestamp; any other failure goes to
 * ApiClient.handleError.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.melsano.android.mastersystem.model.ObjectUpdateParentResponseModel;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

final class ParentObjectResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final ApiClient sender;
    private final String tag;
    private final long timestamp;
    private final Context context;

    ParentObjectResponseHandler(ApiClient sender, String tag, long timestamp, Context context) {
        this.sender = sender;
        this.tag = tag;
        this.timestamp = timestamp;
        this.context = context;
    }

    @Override
    public final void onSuccess(int statusCode, String responseString) {
        JSONObject request = null;
        try {
            JSONObject data = new JSONObject(responseString);
            request = data.getJSONObject("request");
        } catch (JSONException ignored) {
        }
        // Only the request object decides success here; the body is parsed a second time below to
        // read the count.
        if (request != null) {
            ObjectUpdateParentResponseModel model = new ObjectUpdateParentResponseModel();
            try {
                JSONObject data = new JSONObject(responseString);
                // If response is missing or not an int, the count is left unset and the message is
                // still sent.
                int objects = data.getInt("response");
                model.setTotalNewObjects(objects);
            } catch (JSONException ignored) {
                // do nothing
            }
            try {
                // This local timestamp comes from the server and shadows the field holding the
                // requested timestamp, which only the retry path reads.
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
            // Without a request object the message carries only the status and a null obj.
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
            // An error trace containing this text leads to an immediate retry with the same
            // arguments.
            if (errors.toString().contains("The target server failed to respond")) {
                // retry the request
                sender.fetchNewObjectCount(tag, timestamp, context);
            } else {
                ApiClient.handleError(sender, statusCode);
            }
        } else {
            ApiClient.handleError(sender, statusCode);
        }
    }
}
