/*
 * Runnable posted to the wallpaper handler after a load completes. It closes the progress dialog
 * if it is still showing and discards any exception the dismissal throws.
 */
package com.melsano.android.mastersystem.helper;

import android.app.ProgressDialog;

final class DismissOnCompleteRunnable implements Runnable {
	
	final WallpaperImageListener wallpaperImageListener;
	private final ProgressDialog progressDialog;
	
	
	
		DismissOnCompleteRunnable(WallpaperImageListener wallpaperImageListener, ProgressDialog progressDialog) {
		this.wallpaperImageListener = wallpaperImageListener;
		this.progressDialog = progressDialog;
	}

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
