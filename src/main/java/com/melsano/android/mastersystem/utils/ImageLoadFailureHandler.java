/*
 * Listens to image loads and, on failure, removes that URI's disk-cache file and memory-cache
 * entry so a later load fetches it again; after an out-of-memory failure it also empties the whole
 * memory cache and asks for garbage collection.
 */
package com.melsano.android.mastersystem.utils;

import android.graphics.Bitmap;
import android.view.View;

public final class ImageLoadFailureHandler extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

  @Override
  public final void onLoadingCancelled(final String aImageUri, final View aView) {
  }

  @Override
  public final void onLoadingComplete(final String aImageUri, final View aView, final Bitmap aBitmap) {
  }

  @Override
  public final void onLoadingFailed(final String aImageUri, final View aView, final com.nostra13.universalimageloader.core.assist.FailReason aFailReason) {
    // Clear file cache.
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(aImageUri).delete();
    // Clear memory cache.
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().remove(aImageUri);
    // Extra cleanup in case of OOM.
    if (aFailReason.getType() == com.nostra13.universalimageloader.core.assist.FailReason.FailType.OUT_OF_MEMORY) {
      // Drops every cached bitmap, not just the failed one, to free memory after an out-of-memory
      // failure.
      com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
      // Try to collect garbage.
      System.gc();
    }   
  }
}
