package com.melsano.android.mastersystem.fragments;

/**
 * Posted from setCurrentItem. The second call is skipped when b() already equals pageToOpen.
 */
final class PagerRefreshRunnable implements Runnable {
   final SortedObjectsFragment fragment;

   PagerRefreshRunnable(SortedObjectsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      fragment.viewPager.a((ObjectPagerAdapter)fragment.adapter);
      if(fragment.viewPager.b() != fragment.pageToOpen)
         fragment.viewPager.a(fragment.pageToOpen);

   }
}
