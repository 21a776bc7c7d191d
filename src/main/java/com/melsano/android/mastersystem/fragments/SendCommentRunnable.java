/*
 * Runs on the background thread started by sendComment and posts the text through ApiClient. The
 * target is tagged "user" or "object" according to the runtime type of the fragment's commentable,
 * and its API id is passed as a decimal string. An HttpException is caught and ignored; for any
 * other commentable type no request is made.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;

import org.apache.http.HttpException;

final class SendCommentRunnable implements Runnable {
	final CommentFragment owner;
	private final ApiClient sender;
	private final String text;
	
	SendCommentRunnable(CommentFragment fragment, ApiClient apiClient, String commentText) {
		this.owner = fragment;
		this.sender = apiClient;
		this.text = commentText;
	}
	
	public final void run() {
		if (owner.commentable instanceof User) {
			try {
				sender.postComment(
						Long.toString(owner.commentable.getIdApi()),
						"user", this.text,
						owner.getActivity());
			} catch (HttpException ioEx) {
				// do nothing
			}
		} else if (owner.commentable instanceof ObjectModel) {
			try {
				sender.postComment(
						Long.toString(owner.commentable.getIdApi()),
						"object",
						this.text,
						owner.getActivity());
			} catch (HttpException ioEx) {
				// do nothing
			}
		}
	}
}
