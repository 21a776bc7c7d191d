/*
 * Sizes the object image once its width is known from layout. The height keeps the object's stored
 * aspect ratio and is saved as pullToRefreshHeight. After that the refresh layout is updated for
 * the current details mode and the photo view attacher is set up.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class PhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ObjectDetailFragment owner;

    PhotoLayoutListener(ObjectDetailFragment objectDetailFragment) {
        this.owner = objectDetailFragment;
    }

    public final void onGlobalLayout() {
        if (this.owner.objectImage != null) {
            if (this.owner.objectImage.getViewTreeObserver().isAlive()) {
                // Unregistering itself makes this a one-shot listener, so later layout passes do
                // not resize the image again.
                this.owner.objectImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            // The height is the view width scaled by the stored image's height over width. For
            // example, a 1080 wide view and an 800 by 600 image give 1080 / 800 * 600 = 810.
            int height = (int) ((((float) this.owner.objectImage.getWidth()) / this.owner.responsePair.getObject().getiWidth()) * this.owner.responsePair.getObject().getiHeight());
            this.owner.pullToRefreshHeight = height;
            this.owner.objectImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            this.owner.objectImage.postInvalidate();
            if (this.owner.detailsShown) {
                this.owner.updateRefreshLayout(true);
            } else {
                this.owner.updateRefreshLayout(false);
            }
            this.owner.setupPhotoViewAttacher();
        }
    }
}
