package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, requests the user profile for the stored social id. On failure, reports 401.
 * prepareRetry runs first either way.
 */
final class ParentRetryCallback implements ActionCallback {

	ParentRetryCallback(ApiClient client, String socialId, Context context) {
		owner = client;
		this.socialId = socialId;
		this.context = context;
	}
	private final String socialId;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			owner.fetchUserProfile(socialId, context);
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
