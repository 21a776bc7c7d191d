package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

/**
 * On success, reissues the sign-up with the stored username, password, email and token. On
 * failure, reports 401.
 */
final class UpdateUserRetryCallback implements ActionCallback {
	UpdateUserRetryCallback(ApiClient client, String username, String password, String email,
			String tokenId, Context context) {
		owner = client;
		this.username = username;
		this.password = password;
		this.email = email;
		this.token = tokenId;
		this.context = context;
	}
	private final String username;
	private final String password;
	private final String email;
	private final Context context;
	private final String token;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		// prepareRetry runs first in both branches, before the request is reissued or the failure
		// reported.
		owner.prepareRetry();
		owner.updateUser(username, password, email, token, context);
	}

	@Override
	public void onFailure() {
		owner.prepareRetry();
		owner.reportFailure(401);
	}

}
