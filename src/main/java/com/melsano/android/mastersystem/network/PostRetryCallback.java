package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

/**
 * On success, reposts the ticket with the stored target id, target type and body. On failure,
 * reports 401. prepareRetry runs first either way.
 */
final class PostRetryCallback implements ActionCallback {

	PostRetryCallback(ApiClient client, String targetId, String targetType, String body, Context context){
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
	public void onSuccess() {
		owner.prepareRetry();
		owner.postTicket(targetId, targetType, body, context);
	}
	
	@Override
	public void onFailure() {
		owner.prepareRetry();
		owner.reportFailure(401);
	}
}
