package com.tencent.mtt.video.internal.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mtt.video.internal.engine.VideoManager;

public class AppUtils {

  /**
   * The browser package that the code opens pages in and offers to download.
   */
  static final String QB_PACKAGE = "com.tencent.mtt";
  static final String QQ_PACKAGE = "com.tencent.mobileqq";

  public static NetworkInfo getActiveNetwork(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm == null ? null : cm.getActiveNetworkInfo();
  }

  public static boolean isNetworkAvailable(Context context) {
    NetworkInfo info = getActiveNetwork(context);
    return info != null && info.isConnected();
  }

  public static boolean isWifi(Context context) {
    NetworkInfo info = getActiveNetwork(context);
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /**
   * The orientation is a Configuration.ORIENTATION_* value.
   */
  public static boolean isLandscape(int orientation) {
    return orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  public static String getHostPackageName() {
    return VideoManager.getInstance().getApplicationContext().getPackageName();
  }

  /**
   * Returns null when the package is not installed.
   */
  public static PackageInfo getPackageInfo(String packageName, Context context, int flags) {
    try {
      return context.getPackageManager().getPackageInfo(packageName, flags);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  /**
   * The browser's version code, or 0 when it is not installed.
   */
  public static int getQbVersion(Context context) {
    PackageInfo info = getPackageInfo(QB_PACKAGE, context, 0);
    return info == null ? 0 : info.versionCode;
  }

  public static boolean isQQBrowserInstalled(Context context) {
    return getPackageInfo(QB_PACKAGE, context, 0) != null;
  }

  public static boolean isQQInstalled() {
    return getPackageInfo(QQ_PACKAGE, VideoManager.getInstance().getApplicationContext(), 0) != null;
  }

  /**
   * Opens the url in the browser, with the extras and the caller's name under "from". Returns
   * false when no activity takes it.
   */
  public static boolean openUrlInQb(Context context, String url, String from, Bundle extras) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.setPackage(QB_PACKAGE);
    if (extras != null) {
      intent.putExtras(extras);
    }
    intent.putExtra("from", from);
    return startActivity(context, intent);
  }

  /**
   * Hands the download url to whichever app views it, with the channel under "channel".
   */
  public static boolean openDownload(String url, Context context, String channel) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.putExtra("channel", channel);
    return startActivity(context, intent);
  }

  private static boolean startActivity(Context context, Intent intent) {
    // The context may be the application's, which needs a new task to start an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
      return true;
    } catch (ActivityNotFoundException e) {
      return false;
    }
  }
}
