/*
 * Keeps the arguments of one updateComment call, so that an ActionCallback outcome can send it
 * again or report failure through the shared ApiClient. Both paths call prepareRetry first.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, resends the comment update with the stored comment body, id and target type. On
 * failure, reports 401.
 */
final class SocialRetryCallback implements ActionCallback {

	/**
	 * Arguments arrive in the order that updateComment takes: body, id, target type, context.
	 */
	SocialRetryCallback(ApiClient client, String commentBody, String commentId, String commentTargetType, Context context) {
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
	public void onSuccess() {
		owner.prepareRetry();
		try {
			owner.updateComment(commentBody, commentId, commentTargetType, context);
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure() {
		owner.prepareRetry();
		owner.reportFailure(401);
	}
}
