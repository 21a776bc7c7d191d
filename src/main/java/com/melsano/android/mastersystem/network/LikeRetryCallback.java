package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

/**
 * On success, deletes the comment with the stored comment id and target type. On failure, reports
 * 401. prepareRetry runs first either way.
 */
final class LikeRetryCallback implements ActionCallback {

	LikeRetryCallback(ApiClient client, String commentId, String commentTargetType, Context context) {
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
	public void onSuccess() {
		owner.prepareRetry();
		owner.deleteComment(commentId, commentTargetType, context);
	}

	@Override
	public void onFailure() {
		owner.prepareRetry();
		owner.reportFailure(401);
	}

}
