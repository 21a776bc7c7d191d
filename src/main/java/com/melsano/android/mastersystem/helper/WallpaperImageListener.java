/*
 * Image-loader callback for loadWallpaper. Failure and a non-cancelled completion each post a
 * runnable that dismisses the progress dialog, and cancellation posts DismissProgressTask. A
 * completed, non-cancelled load passes the cached file's Uri to setAsWallpaper or
 * cropWallpaperImage.
 */
package com.melsano.android.mastersystem.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import java.util.List;

final class WallpaperImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {



	WallpaperImageListener(Handler handler, String title, Activity context,
                           String imgUrl, List list, ProgressDialog progressDialog) {
		this.handler = handler;
		this.title = title;
		this.context = context;
		this.imgUrl = imgUrl;
		this.list = list;
		this.progressDialog = progressDialog;
	}

	private final Activity context;
	private final Handler handler;
	private final String imgUrl;
	private final List list;
	private final ProgressDialog progressDialog;
	private final String title;

	@Override
	public final void onLoadingFailed(String url, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
		handler.post(new DismissOnFailureRunnable(this, progressDialog));

		// Retry once, loading the second value as the image address
		if (!title.equals("")) {
			// The retry passes an empty second value, so it happens at most once. If
			// loadWallpaper(ctx, A, B) fails, it calls loadWallpaper(ctx, B, ""), and a failure of
			// that call stops here.
			WallpaperHelper.loadWallpaper(context, title, "");
		}
	}

	@Override
	public final void onLoadingComplete(String url, View view, Bitmap loadedImage) {
		// When cancelled, the dialog is not dismissed here and no activity is launched.
		if (!WallpaperHelper.cancelled) {
			handler.post(new DismissOnCompleteRunnable(this, progressDialog));
			if (context != null) {
				// The Uri points at the disk-cache file stored for imgUrl, not for the url
				// argument.
				Uri cachedUri = Uri.fromFile(com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(imgUrl));
				if (WallpaperHelper.hasGalleryWallpaperActivity(list)) {
					WallpaperHelper.setAsWallpaper(context, cachedUri);
				} else {
					WallpaperHelper.cropWallpaperImage(context, cachedUri);
				}
			}
		}
	}

	@Override
	public final void onLoadingCancelled(String url, View view) {
		handler.post(new DismissProgressTask(this, progressDialog));
	}
}
