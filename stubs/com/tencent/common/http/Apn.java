// Stand-in for outside code: the host library's network type, read from ConnectivityManager over
// the application's context.
package com.tencent.common.http;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Apn {

  /** The mobile network's subtype, or -1 when the active network is not a mobile one. */
  private static int mobileSubtype() {
    Context context = ActivityThread.currentApplication();
    ConnectivityManager cm = context == null ? null
        : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
      return -1;
    }
    return info.getSubtype();
  }

  public static boolean is3GOr2GMode() {
    switch (mobileSubtype()) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
      case TelephonyManager.NETWORK_TYPE_GSM:
      case TelephonyManager.NETWORK_TYPE_UMTS:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
        return true;
      default:
        return false;
    }
  }

  public static boolean is4GMode() {
    return mobileSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
  }
}
