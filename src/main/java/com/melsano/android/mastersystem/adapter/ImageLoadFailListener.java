/*
 * On a failed image load, removes that URI from the image loader's disk and memory caches so a
 * later attempt fetches it again. On an out-of-memory failure it also clears the whole memory
 * cache and requests garbage collection. Successful loads are ignored.
 */
package com.melsano.android.mastersystem.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class ImageLoadFailListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

  ImageLoadFailListener(String uri, final ImageView iv) {
    this.uri = uri;
    this.imageView = iv;

  }

  @Override
  public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    // Both cache entries are removed so no partial or broken copy is served on the next display
    // call.
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(imageUri).delete();
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().remove(imageUri);

    // Only out-of-memory failures drop every cached bitmap, to free memory before the next decode.
    if (failReason.getType() == com.nostra13.universalimageloader.core.assist.FailReason.FailType.OUT_OF_MEMORY) {
      com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
      System.gc();
    }
  }

  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
  }

  private final String uri;
  private final ImageView imageView;
  static final List<String> pendingUrls = Collections
      .synchronizedList(new LinkedList<String>());
}
