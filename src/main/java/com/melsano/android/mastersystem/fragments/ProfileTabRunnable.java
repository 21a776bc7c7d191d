/*
 * Moves ProfileFragment's pager to the page named by whatToOpen, skipping the move when it is
 * already there, and then hides the keyboard.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class ProfileTabRunnable implements Runnable {
    final ProfileFragment owner;

    ProfileTabRunnable(ProfileFragment profileFragment) {
        owner = profileFragment;
    }

    @Override
    public final void run() {
        if (owner.whatToOpen.equals("open_profile")) {
            if (owner.viewPager.getCurrentItem() != 0) {
                owner.viewPager.setCurrentItem(0);
            }
        } else if (owner.whatToOpen.equals("open_objects") && owner.viewPager.getCurrentItem() != 1) {
            owner.viewPager.setCurrentItem(1);
        }
        // The activity can be gone by the time the post runs, so the keyboard is hidden only while
        // one is attached.
        if (owner.getActivity() != null) {
            ((MainActivity) owner.getActivity()).hideKeyboard();
        }
    }
}
