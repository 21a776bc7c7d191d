/*
 * Converts a likeTarget reply into a Message for owner.handler, and repeats likeTarget for the
 * stored target id and type when the transport error matches. A body with a "response" object
 * becomes a SocialResponseModel in obj, with the status in arg2; arg1 is never set. Without that
 * object, only the status is posted.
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
 * Handles the likeTarget reply for one target id and type. A matching transport error repeats
 * the same request.
 */
final class SocialCommentsResponseHandler extends AsyncHttpResponseHandler {

	SocialCommentsResponseHandler(ApiClient client, String targetId, String targetType,Context context) {
		this.owner = client;
		this.targetId = targetId;
		this.targetType = targetType;
		this.context = context;
	}
	final private String targetId;
	final private String targetType;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess(int statusCode, String response) {
		JSONObject userData = null;
		try {
			// Invalid JSON or a missing "response" key leaves userData null, which selects the
			// status-only message.
			userData = new JSONObject(response).getJSONObject("response");
		} catch (JSONException e) {
		}
		Gson gson = new GsonBuilder().create();
		if (userData != null) {
			SocialResponseModel model = gson.fromJson(userData.toString(),
					SocialResponseModel.class);
			// A value of -1 skips the call; any other value, such as 3, is passed on as
			// setObjectCommentsAmount(3).
			if (model.commentsAmount != -1) {
				model.setObjectCommentsAmount(model.commentsAmount);
			}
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
		// likeTarget throws HttpException, so the try covers the retry. A caught exception ends
		// the handling with no report.
		try {
			StringWriter reason = new StringWriter();
			error.printStackTrace(new PrintWriter(reason));
			if (reason.toString() != null) {
				if (reason.toString().contains(
						"The target server failed to respond")) {
					owner.likeTarget(targetId, targetType, context);
				} else {
					// Other errors forward the status code that was received.
					owner.reportFailure(statusCode);
				}
			} else {
				owner.reportFailure(statusCode);
			}
		} catch (HttpException e) {

		}
	}
}
