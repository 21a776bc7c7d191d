/*
 * Sets the device wallpaper from the local file at the URI's path and shows a success message
 * through ShareAndSetHelper. It then posts a DismissWallpaperDialogTask to the handler, so the
 * dialog closes on the handler's thread.
 */
package com.melsano.android.mastersystem.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.net.Uri;
import android.os.Handler;

import com.melsano.android.mastersystem.fashion.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SetWallpaperTask implements Runnable {

	private final Activity activity;
	private final Uri uri;
	private final Handler handler;
	private final ProgressDialog dialog;

	SetWallpaperTask(Activity activity, Uri uri, Handler handler,
			ProgressDialog dialog) {
		this.activity = activity;
		this.uri = uri;
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		WallpaperManager manager = android.app.WallpaperManager
				.getInstance(activity);
		try {
			InputStream in = new BufferedInputStream(new FileInputStream(
					new File(uri.getPath())));
			// The finally block closes the stream whether or not setStream throws.
			try {
				manager.setStream(in);
			} finally {
				in.close();
			}
			ShareAndSetHelper.showMessage(
					activity,
					activity.getResources().getString(
							R.string.s_wallpaper_set_ok));
		} catch (IOException e) {
		}
		// This runs after the catch, so the dialog also closes on an IOException, though in that
		// case no success message appears.
		handler.post(new DismissWallpaperDialogTask(this, dialog));
	}
}
