/*
 * Image-loading callbacks that post a task closing the progress dialog on the handler's thread
 * when a load fails, is cancelled or completes. The one exception is a completed load while
 * ShareAndSetHelper.cancelled is set. A completed load that is not cancelled also passes path to
 * ShareAndSetHelper.createShareImageUri.
 */
package com.melsano.android.mastersystem.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Closes the progress dialog when an image load ends, then saves the picture of path to the device
 * or tries the download again.
 */
final class ShareImageLoadListener extends SimpleImageLoadingListener {

	private final Handler handler;
	private final String message;
	private final Activity activity;
	private final String path;
	private final ProgressDialog progressDialog;

	ShareImageLoadListener(Handler handler, String message, Activity activity,
			String path, ProgressDialog progressDialog) {
		this.handler = handler;
		this.message = message;
		this.activity = activity;
		this.path = path;
		this.progressDialog = progressDialog;
	}

	// loading failed
	@Override
	public void onLoadingFailed(String uri, View view, FailReason failReason) {
		handler.post(new DismissDialogOnFailureTask(this, progressDialog));
		// message must be non-null here; an empty message means no further download starts after a
		// failure.
		if (!message.equals("")) {
			ShareAndSetHelper.downloadImageForWallpaper(activity, message, "");
		}
	}

	// loading finished
	@Override
	public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
		// While the cancelled flag is set, this listener neither closes the dialog nor creates the
		// share URI.
		if (!ShareAndSetHelper.cancelled) {
			handler.post(new DismissDialogOnCompleteTask(this, progressDialog));
			// Only the share step needs the activity; the dialog is already queued to close even
			// if the activity is null.
			if (activity != null) {
				ShareAndSetHelper.createShareImageUri(activity, path);
			}
		}
	}

	// loading cancelled
	@Override
	public void onLoadingCancelled(String uri, View view) {
		handler.post(new DismissDialogOnCancelTask(this, progressDialog));
	}

}
