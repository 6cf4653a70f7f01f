package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * A callback to be invoked when a bitmap is prepared.
 */
public interface Target {
  /**
   * Callback when an image has been successfully loaded.
   * <p>
   * <strong>Note:</strong> You must not recycle the bitmap.
   */
  void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

  /**
   * Callback indicating the image could not be successfully loaded.
   */
  void onBitmapFailed(Drawable errorDrawable);

  /**
   * Called before loading starts, with the placeholder drawable for the target to show in the
   * meantime.
   */
  void onPrepareLoad(Drawable placeHolderDrawable);
}
