package com.melsano.android.mastersystem.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image-load callback for one tag menu item. Only the bitmap callback acts, so a failed load
 * leaves the item without an icon.
 */
final class MenuIconLoadListener extends SimpleImageLoadingListener {
    private final MenuItem menuItem;

    MenuIconLoadListener(ItemPopupMenu itemPopupMenu, MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public final void onLoadingFailed(String paramString, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
    }

    @Override
    public final void onLoadingCancelled(String paramString, View view) {
    }

    @Override
    public final void onLoadingComplete(String paramString, View view, Bitmap paramBitmap) {
        BitmapDrawable drawable = new BitmapDrawable(paramBitmap);
        this.menuItem.setIcon(drawable);
    }
}
