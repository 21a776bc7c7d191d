/*
 * Runs the listener's page-0 check so earlier objects can load, redraws the pager, and hides the
 * soft keyboard if the fragment is still attached.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class PagerResetRunnable implements Runnable {
   final SortedObjectsFragment fragment;

   PagerResetRunnable(SortedObjectsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      fragment.pageChangeListener.onPageSelected(0);
      fragment.viewPager.invalidate();
      if (fragment.getActivity() != null) ((MainActivity)fragment.getActivity()).hideKeyboard();
   }
}
