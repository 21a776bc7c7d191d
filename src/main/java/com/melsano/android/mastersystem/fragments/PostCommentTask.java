/*
 * Runnable that asks ApiClient to delete one comment, passing the comment's id, the stored text
 * and the owning CommentFragment's activity.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.model.CommentResponseModel;
import com.melsano.android.mastersystem.network.ApiClient;

final class PostCommentTask implements Runnable {
	final CommentFragment owner;
	private final ApiClient callback;
	private final CommentResponseModel model;
	private final String text;
	
	PostCommentTask(final CommentFragment commentFragment, final ApiClient apiClient, final CommentResponseModel delModel, final String delText) {
		owner = commentFragment;
		callback = apiClient;
		model = delModel;
		text = delText;
	}
	
	@Override
	public void run() {
		// The id is sent as a decimal string, so 42 becomes "42". getActivity() is read when the
		// task runs, not when it is built.
		callback.deleteComment(Long.toString(model.getComment().getCommentId()), text, owner.getActivity());
	}
}
