package com.melsano.android.mastersystem.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class ImageLoadFailListener extends com.nostra13.universalimageloader.core.a.n {

  ImageLoadFailListener(String uri, final ImageView iv) {
    this.uri = uri;
    this.imageView = iv;

  }

  /**
   * The first two calls act on imageUri for any failure reason.
   */
  @Override
  public final void a(String imageUri, com.nostra13.universalimageloader.core.a.b failReason) {
    com.nostra13.universalimageloader.core.f.a().d().a(imageUri).delete();
    com.nostra13.universalimageloader.core.f.a().b().b(imageUri);

    // Only OUT_OF_MEMORY leads to the extra call and a requested garbage collection.
    if (failReason.a() == com.nostra13.universalimageloader.core.a.c.OUT_OF_MEMORY) {
      com.nostra13.universalimageloader.core.f.a().c();
      System.gc();
    }
  }

  @Override
  public final void a(Bitmap i) {
  }

  private final String uri;
  private final ImageView imageView;
  static final List<String> pendingUrls = Collections
      .synchronizedList(new LinkedList<String>());
}
