package com.tencent.mtt.video.internal.utils;

import android.graphics.drawable.Drawable;

import com.tencent.mtt.video.internal.player.ui.widget.TintDrawable;

public class DrawableUtils {

  /**
   * Wraps the drawable so that it keeps this tint even when its color filter is cleared.
   */
  public static Drawable tint(Drawable drawable, int color) {
    return new TintDrawable(drawable, color);
  }
}
