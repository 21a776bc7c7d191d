package com.melsano.android.mastersystem.fragments;

/**
 * Posted from setCurrentItem. The second call is skipped when getCurrentItem() already equals pageToOpen.
 */
final class PagerRefreshRunnable implements Runnable {
   final SortedObjectsFragment fragment;

   PagerRefreshRunnable(SortedObjectsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      fragment.viewPager.setAdapter((ObjectPagerAdapter)fragment.adapter);
      if(fragment.viewPager.getCurrentItem() != fragment.pageToOpen)
         fragment.viewPager.setCurrentItem(fragment.pageToOpen);

   }
}
