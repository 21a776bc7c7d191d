package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, repeats requestCommentsWithUser with the stored page, limit, token and username. On
 * failure, reports 401. prepareRetry runs first.
 */
final class CommentRetryCallback implements ActionCallback {

	CommentRetryCallback(ApiClient client, int page, int limit, String token,
			String username, Context context) {
		owner = client;
		this.page = page;
		this.limit = limit;
		this.username = username;
		this.token = token;
		this.context = context;
	}
	
	private final String username;
	private final String token;
	private final int page;
	private final int limit;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			owner.fetchUserObjects(page, limit, token, username, context);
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
