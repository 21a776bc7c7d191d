package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, requests init data for the stored timestamp. On failure, reports 401. Both paths
 * call prepareRetry first.
 */
final class ObjectRetryCallback2 implements ActionCallback {
	ObjectRetryCallback2(ApiClient client, int timestamp, Context context){
		this.owner = client;
		this.timestamp = timestamp;
		this.context = context;
	}
	final private int timestamp;
	final private Context context;
	final ApiClient owner;
	
	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			owner.fetchInit(timestamp, context);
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
