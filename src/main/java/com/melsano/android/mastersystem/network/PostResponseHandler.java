/*
 * Reports a postTicket reply to owner.handler, and posts the same ticket again when the transport
 * fails with the matched phrase. The constructor's target id, target type and body are kept only
 * for that repost; onSuccess never reads them.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to postTicket. Only the status code is posted to owner.handler.
 */
final class PostResponseHandler extends AsyncHttpResponseHandler {
	PostResponseHandler(ApiClient client, String targetId, String targetType, String body, Context context){
		owner = client;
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
		try {
			// The parse result is discarded and a JSONException is swallowed, so a malformed body
			// still produces the same status-only message.
			new JSONObject(response).getJSONObject("response");
		} catch (JSONException e) {
		}
		Message message = new Message();
		message.arg2 = statusCode;
		owner.handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {
		StringWriter reason = new StringWriter();
		error.printStackTrace(new PrintWriter(reason));
		if (reason.toString() != null) {
			// A matching transport error reposts the same ticket. Other errors report the
			// status.
			if (reason.toString().contains("The target server failed to respond")) {
				// postTicket is called here with the stored arguments, in the same order the
				// constructor took them.
				owner.postTicket(targetId, targetType, body, context);
			} else {
				owner.reportFailure(statusCode);
			}
		} else {
			owner.reportFailure(statusCode);
		}
	}

}
