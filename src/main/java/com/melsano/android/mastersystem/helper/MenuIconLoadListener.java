/*
 * Receives asynchronous image loads for tag menu items and sets each loaded bitmap as that item's
 * icon.
 */
package com.melsano.android.mastersystem.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class MenuIconLoadListener extends SimpleImageLoadingListener {
    private final MenuItem menuItem;

    MenuIconLoadListener(ItemPopupMenu itemPopupMenu, MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    /**
     * Failed or cancelled loads leave the item without an icon, since populateTagMenu sets no
     * fallback icon for non-empty URLs.
     */
    @Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * Wraps the bitmap in a BitmapDrawable; the icon can change after the popup is already
     * visible.
     */
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        BitmapDrawable drawable = new BitmapDrawable(loadedImage);
        this.menuItem.setIcon(drawable);
    }
}
