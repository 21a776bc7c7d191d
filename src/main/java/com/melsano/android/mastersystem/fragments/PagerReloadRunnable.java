/*
 * Moves the pager to pageToOpen, reruns the page-0 check directly when that target is 0, then
 * redraws the pager and hides progress.
 */
package com.melsano.android.mastersystem.fragments;

final class PagerReloadRunnable implements Runnable {
   final SortedObjectsFragment fragment;

   PagerReloadRunnable(SortedObjectsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      fragment.viewPager.setCurrentItem(fragment.pageToOpen);
      if(fragment.pageToOpen == 0)
         fragment.pageChangeListener.onPageSelected(0);

      fragment.viewPager.invalidate();
      fragment.hideProgress();
   }
}
