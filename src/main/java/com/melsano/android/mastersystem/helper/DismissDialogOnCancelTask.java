/*
 * Closes the given progress dialog, if it is still showing, when an image load is cancelled; any
 * exception from the check or the dismissal is swallowed.
 */
package com.melsano.android.mastersystem.helper;

import android.app.ProgressDialog;

final class DismissDialogOnCancelTask implements Runnable {

	private final ProgressDialog progressDialog;
	
	DismissDialogOnCancelTask(ShareImageLoadListener shareImageLoadListener,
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
