/*
 * Sets a downloaded image as wallpaper by one of two routes. loadWallpaper shows a cancellable
 * dialog, lists the activities that handle ACTION_SET_WALLPAPER, and downloads the image.
 * WallpaperImageListener then calls setAsWallpaper when the gallery wallpaper activity is in that
 * list, and cropWallpaperImage otherwise. Both routes start an activity for result, each with its
 * own request code from MainActivity. The static cancelled flag is shared with the cancel listener
 * and the image listener.
 */
package com.melsano.android.mastersystem.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.utils.AppSettings;

import eu.janmuller.android.simplecropimage.CropImage;

import java.util.List;

public final class WallpaperHelper {

	protected static boolean cancelled = false;

	public static void cropWallpaperImage(Activity context, Uri wallpaperUri) {
		
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		// These sizes are passed as aspectX and aspectY, for example 2160 and 1920. The crop
		// output goes to the fixed Uri from getWallpaperUri.
		int screenWidth = wallpaperManager.getDesiredMinimumWidth();
		int screenHeight = wallpaperManager.getDesiredMinimumHeight();
		Intent intent = new Intent(context, CropImage.class);
		intent.putExtra("image-path", wallpaperUri.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("save-img-uri", ShareAndSetHelper.getWallpaperUri(context));
		intent.putExtra("aspectX", screenWidth);
		intent.putExtra("aspectY", screenHeight);
		intent.putExtra("return-data", false);
		intent.putExtra("data", false);
		context.startActivityForResult(intent, MainActivity.REQUEST_WALLPAPER_SET);
	}

	public static void setAsWallpaper(Activity context, Uri uri) {

		

		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		int screenWidth = wallpaperManager.getDesiredMinimumWidth();
		int screenHeight = wallpaperManager.getDesiredMinimumHeight();

		Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		// A later put with the same key replaces the earlier one, so "crop" ends up as the string
		// "true". Likewise, setClassName replaces the component set just above it.
		intent.putExtra("crop", "true");

		intent.setComponent(new ComponentName("", "com.android.gallery3d.app.Wallpaper"));
		intent.setClassName("", "com.android.gallery3d.app.Wallpaper");


		intent.putExtra("aspectX", screenWidth);
		intent.putExtra("aspectY", screenHeight);
		intent.putExtra("outputX", screenWidth);
		intent.putExtra("outputY", screenHeight);

		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("set-as-wallpaper", true);
		
		intent.putExtra("return-data", false);
		context.startActivityForResult(intent, MainActivity.REQUEST_WALLPAPER_PICK);
	}

	public static boolean hasGalleryWallpaperActivity(List<ResolveInfo> list) {
		// Returns true only if some entry's package and class equal the component that
		// setAsWallpaper targets. An empty list returns false.
		if (!list.isEmpty()) {
			boolean has = false;
			for (ResolveInfo app : list) {
				if (app.activityInfo.packageName.equals("")) {
					if (app.activityInfo.name.equals("com.android.gallery3d.app.Wallpaper")) {
						has = true;
					}
				}
			}

			return has;
		}
		return false;
	}

	public static void loadWallpaper(final Activity context, String imgUrl, String title) {

		// If dead, end
		if (context == null) {
			return;
		}

		// Reset here so that a cancel from an earlier download does not block this one.
		cancelled = false;

		Handler thisHandler = new Handler();

		// Load progress bar
		ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.s_please_wait), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new WallpaperCancelListener());
		Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
		// The handler list is gathered now and carried by the listener, which uses it to pick a
		// route once the image is loaded.
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);

		// Download the image, then hand it to a wallpaper or crop activity
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imgUrl, AppSettings.getDisplayImageOptions(), 
                new WallpaperImageListener(thisHandler, title, context, imgUrl, list, progressDialog));
	}
}
