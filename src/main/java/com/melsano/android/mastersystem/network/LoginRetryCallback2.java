/*
 * Holds the arguments of one updateUser call so the call can be repeated once the ActionCallback
 * succeeds. Both outcomes first call prepareRetry on the shared ApiClient.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

/**
 * On success, reissues updateUser with the stored description, image path, name and email. On
 * failure, reports 401.
 */
final class LoginRetryCallback2 implements ActionCallback {
	/**
	 * Arguments arrive in the same order that updateUser takes them.
	 */
	LoginRetryCallback2(ApiClient client, String userDescription, String imagePath, String userName,
			String userEmail, Context context) {
		owner = client;
		this.userDescription = userDescription;
		this.imagePath = imagePath;
		this.userName = userName;
		this.userEmail = userEmail;
		this.context = context;
	}
	private final String userDescription;
	private final String imagePath;
	private final String userName;
	private final Context context;
	private final String userEmail;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		owner.prepareRetry();
		owner.updateUser(userDescription, imagePath, userName, userEmail, context);
	}

	@Override
	public void onFailure() {
		owner.prepareRetry();
		// A failed outcome is always reported as status 401, whatever caused it.
		owner.reportFailure(401);
	}

}
