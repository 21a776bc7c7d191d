/*
 * Reports the result of an updateComment request to owner.handler as a status-only message. On a
 * matching transport error it sends the same update again with the stored body, id and target
 * type, and other errors go to reportFailure.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.http.HttpException;

/**
 * Handles the updateComment reply. The body is never read; only the status code is posted.
 */
final class LikeResponseHandler extends AsyncHttpResponseHandler {

	LikeResponseHandler(ApiClient client, String commentBody, String commentId, String commentTargetType, Context context) {
		this.owner = client;
		this.commentBody = commentBody;
		this.commentId = commentId;
		this.commentTargetType = commentTargetType;
		this.context = context;
	}
	private final String commentBody;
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
		// The try covers the whole branch because updateComment can throw HttpException. Such an
		// exception is dropped, and neither a retry nor a failure report follows.
		try {
			StringWriter reason = new StringWriter();
			error.printStackTrace(new PrintWriter(reason));
			if (reason.toString() != null) {
				// The phrase is searched for across the whole printed stack trace, cause lines
				// included.
				if (reason.toString().contains("The target server failed to respond")) {
					owner.updateComment(commentBody, commentId, commentTargetType, context);
				} else {
					owner.reportFailure(statusCode);
				}
			} else {
				owner.reportFailure(statusCode);
			}
		} catch (HttpException e) {

		}
	}

}
