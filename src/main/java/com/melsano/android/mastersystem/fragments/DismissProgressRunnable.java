/*
 * Dismisses the given progress dialog if it is still showing and ignores any exception from the
 * dismiss; the handler reference is only stored.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class DismissProgressRunnable implements Runnable {

	DismissProgressRunnable(EditResultHandler handler, ProgressDialog dialog) {
		this.dialog = dialog;
		host = handler;
	}

	private final ProgressDialog dialog;
	final EditResultHandler host;

	@Override
	public final void run() {
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception ex) {
		}
	}

}
