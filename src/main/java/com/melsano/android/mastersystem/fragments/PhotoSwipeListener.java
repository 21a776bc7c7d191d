/*
 * Turns taps on the detail photo into pager navigation, using the tap's horizontal position across
 * the photo. Left of 0.3 goes to the previous page and right of 0.7 to the next, each only when
 * that index exists in the pager's adapter. The middle band toggles details under the "mandatory"
 * image level. For example, x = 0.2 goes back, 0.5 toggles and 0.8 goes forward.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.utils.AppPreferences;

final class PhotoSwipeListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final ObjectDetailFragment owner;

    PhotoSwipeListener(ObjectDetailFragment objectDetailFragment) {
        this.owner = objectDetailFragment;
    }

    public final void onPhotoTap(View view, float x, float y) {
        // Any tap first hides a visible tutorial, whatever band it falls in.
        if (this.owner.tutorialView.getVisibility() == View.VISIBLE) {
            this.owner.tutorialView.setVisibility(View.GONE);
        }
        if (((double) x) < 0.3d) {
            // Moving back needs position - 1 to be at least 0, a pager to exist, and the adapter
            // count to exceed that index. At position 0 the tap does nothing.
            if (this.owner.position - 1 >= 0 && ((ViewPagerFragment) this.owner.getParentFragment()).getViewPager() != null && ((ViewPagerFragment) this.owner.getParentFragment()).getViewPager().getAdapter().getCount() > this.owner.position - 1) {
                ((ViewPagerFragment) this.owner.getParentFragment()).getViewPager().setCurrentItem(this.owner.position - 1, true);
            }
        } else if (((double) x) >= 0.3d && ((double) x) <= 0.7d) {
            // With any other image level, a middle tap does nothing beyond hiding the tutorial.
            if (AppPreferences.getObjectImageLevel(this.owner.getActivity()).equals("mandatory")) {
                if (this.owner.detailsShown) {
                    this.owner.showDetailsMode();
                } else {
                    this.owner.showCommentsOnly();
                }
            }
        } else if (((double) x) > 0.7d && ((ViewPagerFragment) this.owner.getParentFragment()).getViewPager() != null && ((ViewPagerFragment) this.owner.getParentFragment()).getViewPager().getAdapter().getCount() > this.owner.position + 1) {
            ((ViewPagerFragment) this.owner.getParentFragment()).getViewPager().setCurrentItem(this.owner.position + 1, true);
        }
    }
}
