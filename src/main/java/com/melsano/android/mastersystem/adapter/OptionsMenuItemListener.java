/*
 * Handles the image options menu: save to disc starts an image download and set as wallpaper loads
 * the image as wallpaper, each passing the object's max and normal photo URLs with the fragment's
 * activity to a helper.
 */
package com.melsano.android.mastersystem.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.ShareAndSetHelper;
import com.melsano.android.mastersystem.helper.WallpaperHelper;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class OptionsMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final OptionsClickListener parent;
    private final ObjectResponsePairModel model;

    OptionsMenuItemListener(OptionsClickListener parent, ObjectResponsePairModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Every branch returns false, so the click is reported as not consumed whatever item was
        // chosen.
        switch (item.getItemId()) {
            case R.id.save_to_disc: {
                String photoUrlMax = model.getObject().getPhotoMaxUrl();
                String photoUrl = model.getObject().getPhotoUrl();
                // The activity is reached through parent.owner.parentFragment; getActivity()
                // returns null while the fragment is not attached, and that value is passed on to
                // the helper.
                ShareAndSetHelper.downloadImageForWallpaper(parent.owner.parentFragment.getActivity(), photoUrlMax, photoUrl);
                return false;
            }
            case R.id.set_as_wallpaper: {
                String photoUrlMax = model.getObject().getPhotoMaxUrl();
                String photoUrl = model.getObject().getPhotoUrl();
                WallpaperHelper.loadWallpaper(parent.owner.parentFragment.getActivity(), photoUrlMax, photoUrl);
                return false;
            }
            default:
                return false;
        }
    }
}
