package com.tencent.mtt.video.internal.utils;

import android.content.Context;
import android.os.Build;

public class DisplayUtils {

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getDensityDpi(Context context) {
    return context.getResources().getDisplayMetrics().densityDpi;
  }

  /**
   * A tablet: the shorter side of the screen is at least 600 dp.
   */
  public static boolean isPad(Context context) {
    return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }
}
