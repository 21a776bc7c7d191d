/*
 * Keeps the arguments of one fetchSocial request, so that an ActionCallback outcome can repeat it
 * or report failure through the same ApiClient.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, repeats fetchSocial with the stored social id, results, offset and sort action. On
 * failure, reports 401. prepareRetry runs first.
 */
final class RequestRetryCallback implements ActionCallback {
	/**
	 * Context comes before sortAction in this signature, matching the argument order of
	 * fetchSocial.
	 */
	RequestRetryCallback(ApiClient client, String socialId, int results, int offset, Context context, String sortAction){
		owner = client;
		this.socialId = socialId;
		this.results = results;
		this.offset = offset;
		this.context = context;
		this.sortAction = sortAction;
	}
	private final String socialId;
	private final int results;
	private final int offset;
	private final Context context;
	private final String sortAction;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			owner.fetchSocial(socialId, results, offset, context, sortAction);
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure() {
		owner.prepareRetry();
		// Failure is reported as 401 whatever the cause.
		owner.reportFailure(401);
	}

}
