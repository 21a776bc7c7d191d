package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, resends the like with the stored object id, type and text. On failure, reports 401.
 */
final class SocialRetryCallback implements ActionCallback {

	SocialRetryCallback(ApiClient client, String objectId, String type, String text, Context context) {
		this.owner = client;
		this.objectId = objectId;
		this.type = type;
		this.text = text;
		this.context = context;
	}
	private final String objectId;
	private final String type;
	private final String text;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		// prepareRetry precedes the request in both branches.
		owner.prepareRetry();
		try {
			owner.updateComment(objectId, type, text, context);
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
