package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handles the deleteComment reply. Only the status code reaches owner.handler.
 */
final class FollowResponseHandler extends AsyncHttpResponseHandler {

	FollowResponseHandler(ApiClient client, String commentId, String commentTargetType, Context context) {
		this.owner = client;
		this.commentId = commentId;
		this.commentTargetType = commentTargetType;
		this.context = context;
	}
	private final String commentId;
	private final String commentTargetType;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess(int statusCode, String response) {
		final Message message = new Message();
		message.arg2 = statusCode;
		owner.handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {
		StringWriter reason = new StringWriter();
		// The full stack trace, causes included, is searched for the phrase. A match resends the
		// delete; anything else reports the status.
		error.printStackTrace(new PrintWriter(reason));
		if (reason.toString() != null) {
			if (reason.toString().contains("The target server failed to respond")) {
				owner.deleteComment(commentId, commentTargetType, context);
			} else {
				owner.reportFailure(statusCode);
			}
		} else {
			owner.reportFailure(statusCode);
		}
	}
}
