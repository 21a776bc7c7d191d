/*
 * Helpers for sharing, saving and setting images as wallpaper. The dialog-showing helpers show a
 * progress dialog, create a Handler on the calling thread, and hand both to a background thread or
 * image-loader listener. Helpers that produce a file build its path in the photo folder on
 * external storage, falling back to the storage root when the folder cannot be made. The static
 * cancelled flag is reset at the start of each wallpaper download.
 */
package com.melsano.android.mastersystem.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.google.analytics.tracking.android.au;
import com.google.analytics.tracking.android.p;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.melsano.android.mastersystem.utils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Date;

public class ShareAndSetHelper {
    Context context;

    public ShareAndSetHelper(Context context) {
	this.context = context;
    }

    static boolean cancelled = false;

    public static Intent getFacebookIntent(Context context) {
	try {
	    // getPackageInfo throws when the Facebook app is not installed, which sends control to the
	    // web-profile intent. Both intents use the same page id.
	    context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
	    return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + "000000000000000"));
	} catch (Exception e) {
	    return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + "000000000000000"));
	}
    }

    public static Uri createShareImageUri(Context context, String imageUrl) {
	// If dead, end
	if (context == null) {
	    return null;
	}
	// new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	// one, normally the UI thread.
	Handler thisHandler = new Handler();
	ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.s_please_wait), true);

	// Create the photo directory if it doesn't exist
	File directory = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.add_photo_directory));
	directory.mkdirs();

	File f;

	if (directory.exists()) {
	    // The name is the current date text with colons and spaces removed, plus ".jpg".
	    f = new File(directory, new Date().toString().replace(":", "").replace(" ", "") + ".jpg");
	} else {
	    f = new File(Environment.getExternalStorageDirectory(), new Date().toString().replace(":", "").replace(" ", "") + ".jpg");
	}
	f = BitmapUtils.unusedFile(f);
	Thread saveThread = new Thread(new SaveImageTask(imageUrl, f, context, thisHandler, progressDialog));
	saveThread.start();
	// The Uri is returned as soon as the thread starts, so the file may not be fully written when
	// a caller first uses it.
	return Uri.fromFile(f);
    }

    public static void showMessage(Context context, String string) {
	// An empty string shows the wallpaper-set toast instead of a message. The context must be an
	// Activity or the cast fails.
	if (string.equals("")) {
	    ((Activity) context).runOnUiThread(new ShowWallpaperSetToastTask(context));
	} else {
	    ((Activity) context).runOnUiThread(new ShowMessageToastTask(context, string));
	}
    }

    public final void shareObject(String title, ObjectModel objectModel) {

	p tracker = p.a(context);
	tracker.a(au.a("key_feature", "share", "").a());

	ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.s_please_wait), true);
	// Unlike the wallpaper download, this dialog cannot be dismissed with back while the share
	// task runs.
	progressDialog.setCancelable(false);
	Handler thisHandler = new Handler();
	Thread saveThread = new Thread(new ShareIntentTask(this, title, objectModel, thisHandler, progressDialog));
	saveThread.start();
    }

    public static void downloadImageForWallpaper(final Activity context, String imgUrl, String title) {

	// If dead, end
	if (context == null) {
	    return;
	}

	cancelled = false;

	Handler thisHandler = new Handler();

	// Load progress bar
	ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.s_please_wait), true);
	progressDialog.setCancelable(true);
	progressDialog.setOnCancelListener(new ShareCancelListener());

	com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imgUrl, AppSettings.getDisplayImageOptions(), new ShareImageLoadListener(thisHandler, title, context, imgUrl, progressDialog));
    }

    public static void shareImageFile(final Activity context, Uri f) {

	ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.s_please_wait), true);
	Handler thisHandler = new Handler();
	// Runs SetWallpaperTask for the given Uri on a new thread and hands it the dialog.
	Thread saveThread = new Thread(new SetWallpaperTask(context, f, thisHandler, progressDialog));
	saveThread.start();

    }

    public static Uri getWallpaperUri(Context context) {
	File directory = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.add_photo_directory));
	directory.mkdirs();
	File pictureFile;

	if (directory.exists()) {
	    // With a fixed name, every call returns the same path. cropWallpaperImage passes this path
	    // as its save Uri, so all callers share one file.
	    pictureFile = new File(directory, "wallpaper" + ".png");
	} else {
	    pictureFile = new File(Environment.getExternalStorageDirectory(), "wallpaper" + ".png");
	}

	return Uri.fromFile(pictureFile);
    }

    // Copies the contents of one file into another; copy errors are ignored
    static void copyFile(File source, File destination) throws IOException {
	FileChannel sourceChannel = new FileInputStream(source).getChannel();
	FileChannel destinationChannel = new FileOutputStream(destination).getChannel();
	try {
	    // A single transferTo call starts at offset 0 and covers the source's full size. The
	    // finally block closes both channels even when the catch returns early.
	    sourceChannel.transferTo(0L, sourceChannel.size(), destinationChannel);
	} catch (Exception e) {
	    return;
	} finally {
	    if (sourceChannel != null) {
		sourceChannel.close();
	    }
	    if (destinationChannel != null) {
		destinationChannel.close();
	    }
	}
    }
}
