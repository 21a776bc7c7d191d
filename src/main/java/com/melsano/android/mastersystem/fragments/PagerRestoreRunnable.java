/*
 * Moves the pager to currentPage and schedules a redraw; postInvalidate may be called from any
 * thread.
 */
package com.melsano.android.mastersystem.fragments;

final class PagerRestoreRunnable implements Runnable {
   final SortedObjectsFragment fragment;

   PagerRestoreRunnable(SortedObjectsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      fragment.viewPager.setCurrentItem(fragment.currentPage);
      fragment.viewPager.postInvalidate();
   }
}
