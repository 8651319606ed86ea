/*
 * Static helpers that call API 16 and 17 View methods only when the running SDK level allows, with
 * plain fallbacks otherwise. The level is read once in the static initializer, replacing the
 * default of 14.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public final class ViewUtils
{
  public static int sdkVersion = 14;

  static
  {
    sdkVersion = Build.VERSION.SDK_INT;
  }

  /**
   * About one frame at 60 fps: 1000 / 60 is 16 ms in integer division.
   */
  private static int getPostDelay() {
    return 1000 / 60;
  }

  public static void setLayoutDirectionLtr(View view) {
    // Below API 17 this does nothing.
    setLayoutDirectionCompat(view, View.LAYOUT_DIRECTION_LTR);
  }

  @TargetApi(17)
  public static void setLayoutDirectionCompat(View view, int layoutDirection) {
    if (sdkVersion >= 17)
      view.setLayoutDirection(layoutDirection);
  }

  @TargetApi(16)
  public static void postCompat(View view, Runnable r) {
    if (sdkVersion >= 16)
      view.postOnAnimation(r);
    else
      view.postDelayed(r, getPostDelay());
  }

  @TargetApi(16)
  public static void postInvalidateCompat(View view) {
    if (sdkVersion >= 16)
      view.postInvalidateOnAnimation();
    else
      view.postInvalidateDelayed(getPostDelay());
  }
}
