/*
 * Handles responses for an object list query. On success it takes the "response" object out of the
 * JSON body and maps it with Gson to ObjectParentResponseModel. It then posts that model in
 * Message.obj with the status in arg2. If the body is not JSON or has no such object, it posts the
 * status alone with obj null. A failure whose stack trace contains "The target server failed to
 * respond" repeats the query through ApiClient.fetchObjects.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

final class ObjectParentHandler extends AsyncHttpResponseHandler {
    final ApiClient owner;
    private final String tag;
    /**
     * Offset, results, sortAction and days are kept only so that a retry can repeat the exact same
     * query.
     */
    private final int offset;
    private final int results;
    private final String sortAction;
    private final int days;
    private final Context context;

    ObjectParentHandler(final ApiClient owner, final String tag, final int offset, final int results, final String sortAction, final int days, final Context context) {
        this.owner = owner;
        this.tag = tag;
        this.offset = offset;
        this.results = results;
        this.sortAction = sortAction;
        this.days = days;
        this.context = context;
    }

    @Override
    public final void onSuccess(int statusCode, String content) {
        JSONObject response;
        try {
            response = new JSONObject(content).getJSONObject("response");
        } catch (JSONException e) {
            // Malformed JSON and a missing "response" key both end here, so the handler still
            // reports the status instead of throwing.
            response = null;
        }

        Gson gson = new GsonBuilder().create();
        ObjectParentResponseModel model;
        Message message;
        if(response != null) {
            model = gson.fromJson(response.toString(), ObjectParentResponseModel.class);
            message = new Message();
            message.obj = model;
            message.arg2 = statusCode;
            owner.handler.sendMessage(message);
        } else {
            message = new Message();
            message.arg2 = statusCode;
            owner.handler.sendMessage(message);
        }

    }

    @Override
    public final void onFailure(int statusCode, Throwable error, String content) {
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        error.printStackTrace(writer);
        if(stackTrace.toString() != null) {
            if(stackTrace.toString().contains("The target server failed to respond")) {
                String requestTag = this.tag;
                // A tag of "-1" is retried as an empty string, so "-1" refetches with "" while any
                // other tag is passed unchanged.
                if(requestTag.equals("-1")) {
                    requestTag = "";
                }

                owner.fetchObjects(this.offset, this.results, this.sortAction, requestTag, this.days, this.context);
            } else {
                owner.handleError(statusCode);
            }
        } else {
            owner.handleError(statusCode);
        }

    }
}
