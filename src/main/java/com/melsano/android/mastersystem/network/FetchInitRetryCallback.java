package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, requests objects for the stored user id. On failure, reports 401. Both paths call
 * prepareRetry first.
 */
final class FetchInitRetryCallback implements ActionCallback {
	FetchInitRetryCallback(ApiClient client, int id, Context c){
		this.owner = client;
		this.userId = id;
		this.context = c;
	}
	final private int userId;
	final private Context context;
	final ApiClient owner;
	
	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			owner.fetchInit(userId, context);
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
