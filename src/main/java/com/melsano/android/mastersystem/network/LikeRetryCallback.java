package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

/**
 * On success, sends the follow for the stored object id and type. On failure, reports 401.
 * prepareRetry runs first either way.
 */
final class LikeRetryCallback implements ActionCallback {

	LikeRetryCallback(ApiClient client, String objectId, String type, Context context) {
		this.owner = client;
		this.objectId = objectId;
		this.type = type;
		this.context = context;
	}
	private final String objectId;
	private final String type;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		owner.prepareRetry();
		owner.deleteComment(objectId, type, context);
	}

	@Override
	public void onFailure() {
		owner.prepareRetry();
		owner.reportFailure(401);
	}

}
