/*
 * Stand-in for the host's client info: the QUA2 string that names the platform, the host
 * application and its version, the device model, the system version and the screen size.
 */
package com.tencent.tbs.common.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

public class TbsInfoUtils {

  public static String getQUA2() {
    Context context = ActivityThread.currentApplication();
    String version = "";
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = info.versionName == null ? "" : info.versionName;
    } catch (Exception e) {
    }
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return "QV=3&PL=ADR&PR=TBS&PP=" + context.getPackageName() + "&PPVN=" + version + "&MO=" + Build.MODEL
        + "&OS=" + Build.VERSION.RELEASE + "&API=" + Build.VERSION.SDK_INT + "&RL=" + metrics.widthPixels + "*"
        + metrics.heightPixels;
  }
}
