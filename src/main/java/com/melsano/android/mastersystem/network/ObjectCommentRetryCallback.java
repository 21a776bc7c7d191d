/*
 * Carries the arguments of one fetchUserFeed request, so that an ActionCallback outcome can either
 * repeat that request or report failure through the same ApiClient.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, repeats fetchUserFeed with the stored offset, results, sort action and social id.
 * On failure, reports 401. prepareRetry runs first.
 */
final class ObjectCommentRetryCallback implements ActionCallback {

	/**
	 * Arguments follow the order of fetchUserFeed: offset, results, sort action, social id.
	 */
	ObjectCommentRetryCallback(ApiClient client, int offset, int results, String sortAction, String socialId, Context context) {
		owner = client;
		this.offset = offset;
		this.results = results;
		this.socialId = socialId;
		this.sortAction = sortAction;
		this.context = context;
	}
	private final String socialId;
	private final String sortAction;
	private final int offset;
	private final int results;
	private final Context context;
	final ApiClient owner;
	
	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			owner.fetchUserFeed(offset, results, sortAction, socialId, context);
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure() {
		// Any failure is reported as 401.
		owner.prepareRetry();
		owner.reportFailure(401);
	}

}
