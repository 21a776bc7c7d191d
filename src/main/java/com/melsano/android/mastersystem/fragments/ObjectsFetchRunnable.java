/*
 * Runs one tag fetch for SortedObjectsFragment.loadPage on a background Thread.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;

final class ObjectsFetchRunnable implements Runnable {
   final SortedObjectsFragment fragment;

   private final int tagIndex;

   private final ApiClient fetcher;

   ObjectsFetchRunnable(SortedObjectsFragment fragment, int page, ApiClient client)
   {
      this.fragment = fragment;
      this.tagIndex = page;
      this.fetcher = client;
   }

   @Override
   public final void run()
   {
      // Asks for 25 objects from offset tagIndex and sends the current tag's API id as a string.
      fetcher.fetchObjectsByTag(this.tagIndex, 25, Integer.toString(this.fragment.currentTag.getTagIdApi()), this.fragment.getActivity());
   }
}
