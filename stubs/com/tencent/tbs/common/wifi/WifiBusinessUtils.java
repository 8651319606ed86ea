/*
 * Stand-in for the host browser's free Wi-Fi helper, which cannot be had: it opens the system's
 * Wi-Fi settings so the user can connect.
 */
package com.tencent.tbs.common.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class WifiBusinessUtils {

  public static void activateOrInst4Wifi(Context context, int from, Bundle extras) {
    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
    if (extras != null) {
      intent.putExtras(extras);
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (Exception e) {}
  }
}
