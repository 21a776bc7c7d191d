/*
 * Acts on an image options choice for the detail page's object. Setting as wallpaper and saving to
 * disc each pass the activity, the object's max-size photo URL and its regular photo URL to a
 * helper. The detail fragment is reached through owner.owner.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.ShareAndSetHelper;
import com.melsano.android.mastersystem.helper.WallpaperHelper;

final class ImageOptionsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ImageOptionsMenuClickListener owner;

    ImageOptionsMenuItemListener(ImageOptionsMenuClickListener imageOptionsMenuClickListener) {
        this.owner = imageOptionsMenuClickListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        String photo;
        String photoSmall;
        // Any other item id matches no case and does nothing.
        switch (menuItem.getItemId()) {
            case R.id.set_as_wallpaper:
                photo = this.owner.owner.responsePair.getObject().getPhotoMaxUrl();
                photoSmall = this.owner.owner.responsePair.getObject().getPhotoUrl();
                WallpaperHelper.loadWallpaper(this.owner.owner.getActivity(), photo, photoSmall);
                break;
            case R.id.save_to_disc:
                photo = this.owner.owner.responsePair.getObject().getPhotoMaxUrl();
                photoSmall = this.owner.owner.responsePair.getObject().getPhotoUrl();
                ShareAndSetHelper.downloadImageForWallpaper(this.owner.owner.getActivity(), photo, photoSmall);
                break;
        }
        // Returns false for every item, so the click is reported as not consumed.
        return false;
    }
}
