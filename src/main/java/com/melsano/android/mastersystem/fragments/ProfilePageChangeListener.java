/*
 * Keeps ProfileFragment.whatToOpen in step with the page the user selects, so the next resume
 * reopens the same tab. Only selection matters; scroll callbacks are ignored.
 */
package com.melsano.android.mastersystem.fragments;

final class ProfilePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ProfileFragment owner;

    ProfilePageChangeListener(ProfileFragment profileFragment) {
        owner = profileFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Positions other than 0 and 1 leave whatToOpen unchanged.
        if (position == 0) {
            owner.whatToOpen = "open_profile";
        } else if (position == 1) {
            owner.whatToOpen = "open_objects";
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
