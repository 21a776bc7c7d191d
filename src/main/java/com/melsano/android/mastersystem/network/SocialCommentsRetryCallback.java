package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.listeners.ActionCallback;

import org.apache.http.HttpException;

/**
 * On success, resends the comment with the stored object id, type and text. On failure, reports
 * 401. prepareRetry runs first in both.
 */
final class SocialCommentsRetryCallback implements ActionCallback {

	SocialCommentsRetryCallback(ApiClient client, String objectid,
			String usertype, String comm, Context c) {
		this.owner = client;
		this.objectId = objectid;
		this.type = usertype;
		this.comment = comm;
		this.context = c;
	}
	private final String objectId;
	private final String type;
	private final String comment;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess() {
		owner.prepareRetry();
		try {
			// The stored comment is passed as the text argument of sendComment.
			owner.postComment(objectId, type, comment, context);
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
