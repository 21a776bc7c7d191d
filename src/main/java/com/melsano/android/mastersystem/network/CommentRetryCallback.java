/*
 * Acts as an ActionCallback that holds the arguments of one fetchUserObjects request so the
 * request can be issued again later. Both outcomes go back to the same ApiClient.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, repeats fetchUserObjects with the stored offset, results, user id and sort action.
 * On failure, reports 401. prepareRetry runs first.
 */
final class CommentRetryCallback implements ActionCallback {

	/**
	 * Arguments arrive in the same order that fetchUserObjects later receives them: offset,
	 * results, user id, sort action.
	 */
	CommentRetryCallback(ApiClient client, int offset, int results, String userId,
			String sortAction, Context context) {
		owner = client;
		this.offset = offset;
		this.results = results;
		this.sortAction = sortAction;
		this.userId = userId;
		this.context = context;
	}
	
	private final String sortAction;
	private final String userId;
	private final int offset;
	private final int results;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			owner.fetchUserObjects(offset, results, userId, sortAction, context);
		} catch (HttpException e) {
			// An HttpException from the repeat is only printed, and no failure is reported through
			// owner.
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure() {
		owner.prepareRetry();
		owner.reportFailure(401);
	}

}
