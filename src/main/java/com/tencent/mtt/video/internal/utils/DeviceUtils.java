package com.tencent.mtt.video.internal.utils;

import android.content.Context;

import com.tencent.mtt.video.internal.engine.VideoManager;

public class DeviceUtils {

  /**
   * Rounds to the nearest pixel at the application's density: 360 dp at density 3 gives 1080.
   */
  public static int dp2px(int dp) {
    float density = VideoManager.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
    return Math.round(dp * density);
  }

  /**
   * The system's status bar height, or 0 where the system names none.
   */
  public static int getStatusBarHeight(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
  }
}
