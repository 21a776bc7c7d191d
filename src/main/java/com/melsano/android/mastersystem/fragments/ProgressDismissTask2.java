/*
 * Runnable that closes the given progress dialog if it is still showing; any exception thrown
 * while checking or dismissing is discarded rather than propagated.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;

final class ProgressDismissTask2 implements Runnable {
	
	ProgressDismissTask2(SaveProfileHandler saveProfileHandlerTwo, ProgressDialog progressDialog) {
		super();
		this.owner = saveProfileHandlerTwo;
		this.progressDialog = progressDialog;
	}
	private final ProgressDialog progressDialog;
	final SaveProfileHandler owner;
	public final void run() {
		try{
			if(this.progressDialog.isShowing())
				this.progressDialog.dismiss();
		} catch(Exception e) {}
	}
}
