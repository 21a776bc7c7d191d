package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, repeats requestWithComments with the stored username, page, limit and token. On
 * failure, reports 401. prepareRetry runs first.
 */
final class RequestRetryCallback implements ActionCallback {
	RequestRetryCallback(ApiClient client, String username, int page, int limit, Context context, String token){
		owner = client;
		this.username = username;
		this.page = page;
		this.limit = limit;
		this.context = context;
		this.token = token;
	}
	private final String username;
	private final int page;
	private final int limit;
	private final Context context;
	private final String token;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			owner.fetchSocial(username, page, limit, context, token);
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
