/*
 * Runs on the pager's queue after setup and attaches the adapter, ignoring any error. Then, when
 * the fragment already holds objects, it shows progress and delivers them through onObjectsLoaded
 * with a fixed tag id.
 */
package com.melsano.android.mastersystem.fragments;

final class PagerInitRunnable implements Runnable {
   final PagerSetupRunnable2 viewPagerRunnable;

   PagerInitRunnable(PagerSetupRunnable2 setupRunnable) {
      this.viewPagerRunnable = setupRunnable;
   }

   @Override
   public final void run() {
      try {
         viewPagerRunnable.fragment.viewPager.setAdapter((ObjectPagerAdapter)viewPagerRunnable.fragment.adapter);
      } catch (Throwable ignored) {
      }

      if(viewPagerRunnable.fragment.objects != null) {
         if(viewPagerRunnable.fragment.objects.size() > 0) {
            viewPagerRunnable.fragment.showProgress();
            this.viewPagerRunnable.fragment.onObjectsLoaded(viewPagerRunnable.fragment.objects, 78321);
         }
      }
   }
}
