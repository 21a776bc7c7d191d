package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, reissues the social comments request with username and password as its arguments. On
 * failure, reports 401.
 */
final class SignUpRetryCallback implements ActionCallback {
	SignUpRetryCallback(ApiClient client, String userName, String password, Context context){
		owner = client;
		this.username = userName;
		this.password = password;
		this.context = context;
	}
	
	private final String username; 
	private final String password;
	private final Context context;
	final ApiClient owner;
	
	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			// prepareRetry has already run by the time an HttpException is printed here.
			owner.likeTarget(username, password, context);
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
