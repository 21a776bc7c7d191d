/*
 * Turns the init response into a TagResponseModel holding the tag list and the config, and posts
 * it to the ApiClient's handler with the HTTP status in arg2. Any exception while reading the body
 * or sending the message is passed to handleFailure instead. A transport failure whose printed
 * stack trace contains "The target server failed to respond" starts fetchInit again with the
 * stored timestamp and context. Every other transport failure goes to handleFailure.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.melsano.android.mastersystem.model.InitConfigModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.model.TagResponseModel;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the init response, which carries both the tag list and the config. timestamp is kept
 * only so a failed request can be repeated.
 */
final class TagsResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    private final int timestamp;
    private final Context appContext;
    final ApiClient controller;

    TagsResponseHandler(final ApiClient controller, final int timestamp, final Context context) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.appContext = context;
    }

    @Override
    public final void onSuccess(int statusCode, final String content) {
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                .setPrettyPrinting().create();
        JSONObject jObject = null;
        // parse the string to a JSON object
        try {
            // If content is not valid JSON, jObject stays null. The getJSONObject call below then
            // throws NullPointerException, and the general catch turns it into handleFailure.
            jObject = new JSONObject(content);
        } catch (JSONException e) {
        }

        try {
            // The body must have the shape {"response":{"tags":[...],"config":{...}}}. A missing
            // key throws JSONException, which also ends in handleFailure.
            String jtags = jObject.getJSONObject("response")
                    .getJSONArray("tags").toString();
            // The tags array is turned back into a string and parsed again with Gson, so each
            // element can be mapped with gson.fromJson.
            com.google.gson.JsonArray tagJsonArray = new com.google.gson.JsonParser().parse(
                    new StringReader(jtags)).getAsJsonArray();

            // Each tag element is parsed into the model type.
            ArrayList<TagModel> tags = new ArrayList<>();
            // Tags keep their response order; an empty array gives an empty list, not a failure.
            for (com.google.gson.JsonElement e : tagJsonArray) {
                tags.add(gson.fromJson(e, TagModel.class));
            }

            InitConfigModel initConfigModel = gson.fromJson(jObject.getJSONObject("response")
                            .getJSONObject("config")
                            .toString(),
                    InitConfigModel.class);

            TagResponseModel tagResponseModel = new TagResponseModel();

            Message msg = new Message();

            tagResponseModel.setAlTagModels(tags);

            tagResponseModel.setmInitConfigModel(initConfigModel);

            msg.obj = tagResponseModel;

            // Only obj and arg2 are filled in; receivers read the status from arg2.
            msg.arg2 = statusCode;
            // controller.handler must be set before the request completes, or this throws and the
            // catch calls handleFailure.
            controller.handler.sendMessage(msg);
        } catch (Exception e) {

            controller.handleFailure(controller, statusCode);
        }
    }

    @Override
    public final void onFailure(int statusCode, Throwable error,
                                String content) {
        StringWriter stringWriter;

        stringWriter = new StringWriter();
        // The whole trace is printed, so the text check below matches anywhere in it, including
        // nested causes.
        error.printStackTrace(new PrintWriter(stringWriter));

        if (stringWriter.toString() != null) {
            if (stringWriter
                    .toString()
                    .contains("The target server failed to respond")) {
                // Repeats fetchInit with the same timestamp and context when the server dropped
                // the connection. Any other failure goes to handleFailure.
                try {
                    // No retry count is kept here, so each matching failure starts another
                    // fetchInit. An HttpException from the retry is dropped without calling
                    // handleFailure.
                    controller.fetchInit(timestamp, appContext);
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
