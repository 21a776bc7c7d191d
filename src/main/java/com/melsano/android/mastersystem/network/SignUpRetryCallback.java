package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, reissues likeTarget with the stored target id and target type as its arguments. On
 * failure, reports 401.
 */
final class SignUpRetryCallback implements ActionCallback {
	SignUpRetryCallback(ApiClient client, String targetId, String targetType, Context context){
		owner = client;
		this.targetId = targetId;
		this.targetType = targetType;
		this.context = context;
	}
	
	private final String targetId; 
	private final String targetType;
	private final Context context;
	final ApiClient owner;
	
	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			// prepareRetry has already run by the time an HttpException is printed here.
			owner.likeTarget(targetId, targetType, context);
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
