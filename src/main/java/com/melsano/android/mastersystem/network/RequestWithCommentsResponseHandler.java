/*
 * Turns a fetchSocial reply into a SocialResponseModel message for owner.handler, and repeats the
 * request on a matching transport error. onSuccess fills obj from "response", arg1 from the
 * timestamp in "request" and arg2 from the status. A body without "response" gives a status-only
 * message. The stored social id, results, offset, context and sort action are used only to repeat
 * the call.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsano.android.mastersystem.model.RequestResponseModel;
import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the fetchSocial reply. The "response" part becomes the object data, and the
 * "request" part supplies a timestamp.
 */
final class RequestWithCommentsResponseHandler extends AsyncHttpResponseHandler {

	RequestWithCommentsResponseHandler(ApiClient client, String socialId, int results, int offset, Context context, String sortAction) {
		owner = client;
		this.socialId = socialId;
		this.results = results;
		this.offset = offset;
		this.context = context;
		this.sortAction = sortAction;
	}
	private final String socialId;
	private final int results;
	private final int offset;
	private final Context context;
	private final String sortAction;
	final ApiClient owner;

	@Override
	public void onSuccess(int statusCode, String response) {
		JSONObject userData = null;
		JSONObject userRequest = null;
		try {
			// The body is parsed twice. A JSONException on the first lookup leaves both objects
			// null, and one on the second leaves only userRequest null.
			userData = new JSONObject(response).getJSONObject("response");
			userRequest = new JSONObject(response).getJSONObject("request");
		} catch (JSONException e) {
		}
		Gson gson = new GsonBuilder().create();
		if (userData != null) {
			SocialResponseModel objectData = gson.fromJson(userData.toString(),SocialResponseModel.class);
			// -1 acts as the marker for no count, and any other value, 0 included, is copied
			// through setObjectCommentsAmount. Example: a commentsAmount of 5 calls
			// setObjectCommentsAmount(5), while -1 skips the call.
			if (objectData.commentsAmount != -1) {
				objectData.setObjectCommentsAmount(objectData.commentsAmount);
			}
			RequestResponseModel request = gson.fromJson(userRequest.toString(), RequestResponseModel.class);
			final Message message = new Message();
			message.obj = objectData;
			message.arg1 = request.getTimestamp();
			message.arg2 = statusCode;
			owner.handler.sendMessage(message);
		} else {
			final Message message = new Message();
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
					// Matching errors repeat the request with the same social id, results, offset
					// and sort action. Any other error reports the status code.
					owner.fetchSocial(socialId, results, offset, context, sortAction);
				} catch (HttpException e) {
				}
			} else {
				// Non-matching errors send the status code that was received, not a fixed 401.
				owner.reportFailure(statusCode);
			}
		} else {
			owner.reportFailure(statusCode);
		}
	}

}
