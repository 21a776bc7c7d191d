package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, resends the comment with the stored target id, target type and body. On failure,
 * reports 401. prepareRetry runs first in both.
 */
final class SocialCommentsRetryCallback implements ActionCallback {

	SocialCommentsRetryCallback(ApiClient client, String targetId,
			String targetType, String body, Context context) {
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
	public void onSuccess() {
		owner.prepareRetry();
		try {
			// The stored body is passed as the body argument of postComment.
			owner.postComment(targetId, targetType, body, context);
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
