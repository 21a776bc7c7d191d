/*
 * Shows the wallpaper-set string resource as a long Toast; like other Toast calls, it needs a
 * thread with a Looper.
 */
package com.melsano.android.mastersystem.helper;

import android.content.Context;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;

final class ShowWallpaperSetToastTask implements Runnable {

	private final Context context;
	
	ShowWallpaperSetToastTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, R.string.s_wallpaper_set_ok, Toast.LENGTH_LONG)
				.show();
	}
}
