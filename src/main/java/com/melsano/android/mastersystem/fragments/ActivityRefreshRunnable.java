/*
 * Hides the soft keyboard through MainActivity when run, and does nothing if the fragment is no
 * longer attached to an activity.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class ActivityRefreshRunnable implements Runnable {
   final SortedObjectsFragment fragment;

   ActivityRefreshRunnable(SortedObjectsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      if (fragment.getActivity() != null) ((MainActivity)fragment.getActivity()).hideKeyboard();

   }
}
