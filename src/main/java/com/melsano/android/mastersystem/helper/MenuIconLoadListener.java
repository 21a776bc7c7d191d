package com.melsano.android.mastersystem.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.a.e;

/**
 * Image-load callback for one tag menu item. Only the bitmap callback acts, so a failed load
 * leaves the item without an icon.
 */
final class MenuIconLoadListener implements e {
    private final MenuItem menuItem;

    MenuIconLoadListener(ItemPopupMenu itemPopupMenu, MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public final void a(String paramString, com.nostra13.universalimageloader.core.a.b reason) {
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(Bitmap paramBitmap) {
        BitmapDrawable drawable = new BitmapDrawable(paramBitmap);
        this.menuItem.setIcon(drawable);
    }
}
