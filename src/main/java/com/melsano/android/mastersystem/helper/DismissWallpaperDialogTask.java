/*
 * Closes the wallpaper progress dialog, if it is still showing, once SetWallpaperTask posts it;
 * exceptions from the dismissal are swallowed.
 */
package com.melsano.android.mastersystem.helper;

import android.app.ProgressDialog;

final class DismissWallpaperDialogTask implements Runnable {

	private final ProgressDialog dialog;

	DismissWallpaperDialogTask(SetWallpaperTask setWallpaperTask,
			ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			if (dialog.isShowing())
				dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
