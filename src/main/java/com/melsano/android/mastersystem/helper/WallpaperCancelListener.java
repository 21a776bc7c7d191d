/*
 * Cancelling the wallpaper dialog sets WallpaperHelper.cancelled, so a download that finishes
 * afterwards is ignored.
 */
package com.melsano.android.mastersystem.helper;

import android.content.DialogInterface;

final class WallpaperCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
	WallpaperHelper.cancelled = true;

    }
}
