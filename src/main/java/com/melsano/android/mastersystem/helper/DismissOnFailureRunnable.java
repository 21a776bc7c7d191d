/*
 * Runnable posted to the wallpaper handler when an image fails to load. It dismisses a
 * still-showing progress dialog and discards any exception from doing so.
 */
package com.melsano.android.mastersystem.helper;

import android.app.ProgressDialog;

final class DismissOnFailureRunnable implements Runnable {
	
	
	
		DismissOnFailureRunnable(WallpaperImageListener wallpaperImageListener, ProgressDialog progressDialog) {
		this.wallpaperImageListener = wallpaperImageListener;
		this.progressDialog = progressDialog;
	}
	
	final WallpaperImageListener wallpaperImageListener;
	private final ProgressDialog progressDialog;

	@Override
	public final void run() {
		try {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {
			// Safely do nothing
		}
	}
}
