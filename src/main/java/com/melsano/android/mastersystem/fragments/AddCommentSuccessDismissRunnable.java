/*
 * Closes the add-comment progress dialog after a comment was added. AddCommentHandler posts it to
 * the UI handler, and any exception thrown while dismissing is swallowed.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class AddCommentSuccessDismissRunnable implements Runnable {
	private final ProgressDialog dialog;
	final AddCommentHandler handler;
	
	AddCommentSuccessDismissRunnable(AddCommentHandler handler, ProgressDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}
	
	public final void run() {
		try {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
		} catch (Exception e) {
			// Do nothing
		}
	}
}
