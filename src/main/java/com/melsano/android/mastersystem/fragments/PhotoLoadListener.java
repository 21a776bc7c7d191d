/*
 * Reacts to the detail photo finishing loading. It can show the fullscreen tutorial, then sizes
 * the image from the view width and the object's stored dimensions, saves pullToRefreshHeight,
 * updates the refresh layout and sets up the photo attacher. Failed and cancelled loads are
 * ignored.
 */
package com.melsano.android.mastersystem.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.melsano.android.mastersystem.utils.AppPreferences;

final class PhotoLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ObjectDetailFragment owner;

    PhotoLoadListener(ObjectDetailFragment objectDetailFragment) {
        this.owner = objectDetailFragment;
    }

    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (this.owner.objectImage != null) {
            // Same ratio as in layout. For example, a 720 wide view and a 1000 by 1500 image give
            // 1080.
            int height = (int) ((((float) this.owner.objectImage.getWidth()) / this.owner.responsePair.getObject().getiWidth()) * this.owner.responsePair.getObject().getiHeight());
            // The tutorial is shown only when one is pending and the image level preference is
            // "mandatory". It gets the computed height even when that height is 0.
            if (this.owner.tutorialPending && AppPreferences.getObjectImageLevel(this.owner.getActivity()).equals("mandatory")) {
                this.owner.showFullscreenTutorial(height);
            }
            // A computed height of 0, for example when the view has no width yet, skips resizing
            // and only attaches the zoom listener.
            if (height != 0) {
                this.owner.pullToRefreshHeight = height;
                this.owner.objectImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                this.owner.objectImage.postInvalidate();
                if (this.owner.detailsShown) {
                    this.owner.updateRefreshLayout(true);
                } else {
                    this.owner.updateRefreshLayout(false);
                }
                this.owner.setupPhotoViewAttacher();
            } else {
                this.owner.attachPhotoZoomListener();
            }
        }
    }

    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
