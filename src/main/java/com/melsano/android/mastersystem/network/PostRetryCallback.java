package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

/**
 * On success, reposts the stored username, password and email. On failure, reports 401.
 * prepareRetry runs first either way.
 */
final class PostRetryCallback implements ActionCallback {

	PostRetryCallback(ApiClient client, String username, String password, String email, Context context){
		owner = client;
		this.username = username;
		this.password = password;
		this.email = email;
		this.context = context;
	}
	private final String username;
	private final String password;
	private final String email;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		owner.prepareRetry();
		owner.postTicket(username, password, email, context);
	}
	
	@Override
	public void onFailure() {
		owner.prepareRetry();
		owner.reportFailure(401);
	}
}
