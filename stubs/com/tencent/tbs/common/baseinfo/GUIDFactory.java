/*
 * Stand-in for the host's device id service, which cannot be had: the GUID is made once, 32 hex
 * digits, and kept in the application's preferences.
 */
package com.tencent.tbs.common.baseinfo;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import java.util.UUID;

public class GUIDFactory {
  private static GUIDFactory instance;

  public static synchronized GUIDFactory getInstance() {
    if (instance == null) {
      instance = new GUIDFactory();
    }
    return instance;
  }

  public synchronized String getStrGuid() {
    SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences("tbs_guid", 0);
    String guid = prefs.getString("guid", null);
    if (guid == null) {
      guid = UUID.randomUUID().toString().replace("-", "");
      prefs.edit().putString("guid", guid).commit();
    }
    return guid;
  }
}
