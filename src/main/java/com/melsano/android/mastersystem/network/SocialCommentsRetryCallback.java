package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, resends the comment with the stored object id, type and text. On failure, reports
 * 401. prepareRetry runs first in both.
 */
final class SocialCommentsRetryCallback implements ActionCallback {

	SocialCommentsRetryCallback(ApiClient client, String objectId,
			String type, String comment, Context context) {
		this.owner = client;
		this.objectId = objectId;
		this.type = type;
		this.comment = comment;
		this.context = context;
	}
	private final String objectId;
	private final String type;
	private final String comment;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			// The stored comment is passed as the text argument of sendComment.
			owner.postComment(objectId, type, comment, context);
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
