/*
 * Turns a fetchUserFeed reply into a Message for owner.handler, and repeats the request on a
 * matching transport error. The stored offset, results, sort action and social id are read only by
 * onFailure. A reply that holds "response"."objects" gives a message carrying the model, the
 * request timestamp and the status. Without that part, only arg2 is set. Failures whose printed
 * stack trace lacks the phrase go to reportFailure with the status code.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.model.RequestResponseModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles fetchUserFeed. The "objects" part inside "response" is parsed into
 * ObjectParentResponseModel and posted.
 */
final class ObjectParentResponseHandler extends AsyncHttpResponseHandler{
	ObjectParentResponseHandler(ApiClient client, int offset, int results, String sortAction, String socialId, Context context) {
		this.owner = client;
		this.offset = offset;
		this.results = results;
		this.socialId = socialId;
		this.sortAction = sortAction;
		this.context = context;
	}
	private final String socialId;
	private final String sortAction;
	private final int offset;
	private final int results;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess(int statusCode, String response) {
		
		JSONObject userData = null;
		JSONObject userRequest = null;
		
		try {
			// The body is parsed once here, and both lookups reuse it. If "objects" is missing,
			// the "request" lookup never runs.
			JSONObject body = new JSONObject(response);
			userData = body.getJSONObject("response").getJSONObject("objects");
			userRequest = body.getJSONObject("request");
		} catch (JSONException e) {
		}
		Gson gson = new GsonBuilder().create();

		if (userData != null) {
			ObjectParentResponseModel model = gson.fromJson(userData.toString(), ObjectParentResponseModel.class);
			Message message = new Message();
			message.arg1 = gson.fromJson(userRequest.toString(), RequestResponseModel.class).getTimestamp();
			message.arg2 = statusCode;
			// obj holds the parsed model, arg1 the request timestamp and arg2 the status.
			message.obj = model;
			owner.handler.sendMessage(message);
		} else {
			// With nothing parsed, obj stays null and arg1 stays 0, so receivers can recognize
			// this case by the null obj.
			Message message = new Message();
			message.arg2 = statusCode;
			owner.handler.sendMessage(message);
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {
		StringWriter reason = new StringWriter();
		error.printStackTrace(new PrintWriter(reason));
		if (reason.toString() != null) {
			if (reason.toString().contains("The target server failed to respond")) {
				try {
					// Matching errors repeat the request with the same offset, results, sort action
					// and social id. Any other error reports the status code.
					owner.fetchUserFeed(offset, results, sortAction, socialId, context);
				} catch (HttpException e) {
				}
			} else {
				owner.reportFailure(statusCode);
			}
		} else {
			owner.reportFailure(statusCode);
		}
	}
}
