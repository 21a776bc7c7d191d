/*
 * Turns a postComment reply into a Message for owner.handler. When the body has a "response"
 * object, Gson maps it to SocialResponseModel, which travels in obj with the status in arg2. No
 * request timestamp is read, so arg1 stays 0. Without that object, or on invalid JSON, only the
 * status is sent. Failures that don't match the phrase go to reportFailure with the status code
 * that was received.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to postComment. A matching transport error resends the same comment.
 */
final class SocialResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * The target id, target type and body are kept only so that onFailure can send the comment
	 * again.
	 */
	SocialResponseHandler(ApiClient client, String targetId, String targetType, String body,
			Context context) {
		this.owner = client;
		this.targetId = targetId;
		this.targetType = targetType;
		this.body = body;
		this.context = context;
	}
	private final String targetId;
	private final String targetType;
	private final String body;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess(int statusCode, String response) {
		JSONObject userData = null;
		try {
			userData = new JSONObject(response).getJSONObject("response");
		} catch (JSONException e) {
		}
		Gson gson = new GsonBuilder().create();
		// The model is sent as parsed, with no commentsAmount adjustment.
		if (userData != null) {
			SocialResponseModel model = gson.fromJson(userData.toString(),
					SocialResponseModel.class);
			final Message message = new Message();
			message.arg2 = statusCode;
			message.obj = model;
			owner.handler.sendMessage(message);
		} else {
			final Message message = new Message();
			message.arg2 = statusCode;
			owner.handler.sendMessage(message);
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {
		try {
			StringWriter reason = new StringWriter();
			error.printStackTrace(new PrintWriter(reason));
			if (reason.toString() != null) {
				if (reason.toString().contains(
						"The target server failed to respond")) {
					// Resends the same target id, target type and body. An HttpException from the
					// resend lands in the outer catch, and nothing is reported.
					owner.postComment(targetId, targetType, body, context);
				} else {
					// The status code that was received is forwarded unchanged.
					owner.reportFailure(statusCode);
				}
			} else {
				owner.reportFailure(statusCode);
			}
		} catch (HttpException e) {

		}
	}

}
