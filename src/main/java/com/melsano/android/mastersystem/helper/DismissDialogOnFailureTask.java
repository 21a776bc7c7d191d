/*
 * Closes the given progress dialog, if it is still showing, when an image load fails; any
 * exception from the check or the dismissal is swallowed.
 */
package com.melsano.android.mastersystem.helper;

import android.app.ProgressDialog;

final class DismissDialogOnFailureTask implements Runnable {

	private final ProgressDialog progressDialog;

	DismissDialogOnFailureTask(ShareImageLoadListener shareImageLoadListener,
			ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		try {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
		}
	}
}
