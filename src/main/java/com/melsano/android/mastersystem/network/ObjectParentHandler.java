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
    private final String value;
    private final int objectId;
    private final int parentId;
    private final String objectType;
    private final int pageNumber;
    private final Context context;

    ObjectParentHandler(final ApiClient owner, final String value, final int objectId, final int parentId, final String objectType, final int pageNumber, final Context context) {
        this.owner = owner;
        this.value = value;
        this.objectId = objectId;
        this.parentId = parentId;
        this.objectType = objectType;
        this.pageNumber = pageNumber;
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
                String requestValue = this.value;
                if(requestValue.equals("-1")) {
                    requestValue = "";
                }

                owner.fetchObjects(this.objectId, this.parentId, this.objectType, requestValue, this.pageNumber, this.context);
            } else {
                owner.handleError(statusCode);
            }
        } else {
            owner.handleError(statusCode);
        }

    }
}
