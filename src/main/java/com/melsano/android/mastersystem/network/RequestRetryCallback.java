package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, repeats requestWithComments with the stored username, page, limit and token. On
 * failure, reports 401. prepareRetry runs first.
 */
final class RequestRetryCallback implements ActionCallback {
	RequestRetryCallback(ApiClient client, String us, int pa, int li, Context c, String tk){
		owner = client;
		this.username = us;
		this.page = pa;
		this.limit = li;
		this.context = c;
		this.token = tk;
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
