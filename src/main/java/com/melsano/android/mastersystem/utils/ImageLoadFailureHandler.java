package com.melsano.android.mastersystem.utils;

import android.graphics.Bitmap;

/**
 * Only the three-argument failure callback does any work, and the other two callbacks are empty.
 */
public final class ImageLoadFailureHandler implements com.nostra13.universalimageloader.core.a.e {

  @Override
  public final void a() {
  }

  @Override
  public final void a(final Bitmap aBitmap) {
  }

  @Override
  public final void a(final String aImageUri, final com.nostra13.universalimageloader.core.a.b aFailReason) {
    // Clear file cache.
    com.nostra13.universalimageloader.core.f.a().d().a(aImageUri).delete();
    // Clear memory cache.
    com.nostra13.universalimageloader.core.f.a().b().b(aImageUri);
    // Extra cleanup in case of OOM.
    if (aFailReason.a() == com.nostra13.universalimageloader.core.a.c.OUT_OF_MEMORY) {
      // This runs only for OUT_OF_MEMORY, and System.gc() below is merely a request to the VM.
      com.nostra13.universalimageloader.core.f.a().c();
      // Try to collect garbage.
      System.gc();
    }   
  }
}
