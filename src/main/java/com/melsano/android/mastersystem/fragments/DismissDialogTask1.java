/*
 * Runnable that closes the given progress dialog if it is still showing and ignores any exception.
 * The DeleteCommentHandler passed in is only stored as owner.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class DismissDialogTask1 implements Runnable {
	
	final DeleteCommentHandler owner;
	private final ProgressDialog dialog;
	
	DismissDialogTask1(final DeleteCommentHandler mDeleteCommentHandler, final ProgressDialog progress) {
		owner = mDeleteCommentHandler;
		dialog = progress;
	}
	
	@Override
	public void run() {
		// Remove dialog.
		try {
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch(final Exception e) {}
	}
}
