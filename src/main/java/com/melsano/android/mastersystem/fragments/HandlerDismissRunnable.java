/*
 * Posted by SaveProfileHandler to close its progress dialog: it dismisses the dialog only while it
 * is showing and swallows any exception thrown by the dismiss.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class HandlerDismissRunnable implements Runnable {

	HandlerDismissRunnable(SaveProfileHandler saveProfileHandler, ProgressDialog dialog) {
		this.dialog = dialog;
		this.handler = saveProfileHandler;
	}

	final SaveProfileHandler handler;

	private final ProgressDialog dialog;

	@Override
	public final void run() {
		try {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
		} catch (Exception ex) {
		}
	}
}
