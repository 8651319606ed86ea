/*
 * Keeps the screen on while any registered holder object is present. register adds a holder and,
 * with the list non-empty, sets FLAG_KEEP_SCREEN_ON on the given activity's window. It also
 * acquires one SCREEN_BRIGHT_WAKE_LOCK when the WAKE_LOCK permission check returned granted.
 * unregister removes a holder and, once none remain, clears the flag and releases the lock.
 * Holders are matched with equals, and duplicates and nulls are never added.
 */
package com.tencent.mtt.video.internal.engine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.view.WindowManager;

import java.util.ArrayList;

public class WakeLockManager {
  private static WakeLockManager instance;
  ArrayList<Object> holders = new ArrayList<Object>();
  private PowerManager powerManager;

  PowerManager.WakeLock wakeLock = null;
  private int wakeLockPermission;

  private WakeLockManager(Context context) {
    powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    try {
      // The permission is checked once here, and every createWakeLock call reuses the result.
      wakeLockPermission = context.getPackageManager().checkPermission(Manifest.permission.WAKE_LOCK, context.getPackageName());
    } catch (Exception e) {}
  }

  public static WakeLockManager getInstance(Context context) {
    if (instance == null) {
      instance = new WakeLockManager(context);
    }
    return instance;
  }

  private void keepScreenOn(Activity activity) {
    if (activity != null) {
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    // A wake lock is created and acquired only when none is held, so repeated registers keep a
    // single lock. A failed acquire is ignored and the lock object is kept.
    if (wakeLock == null) {
      createWakeLock();
      if (wakeLock != null) {
        try {
          wakeLock.acquire();
        } catch (Throwable t) {}
      }
    }
  }

  private void releaseScreenOn(Activity activity) {
    if (activity != null) {
      try {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      } catch (IncompatibleClassChangeError e) {}
    }

    if (wakeLock != null) {
      try {
        wakeLock.release();
      } catch (Exception e) {}
      // Dropping the reference lets the next keepScreenOn build a fresh lock.
      wakeLock = null;
    }
  }

  public void createWakeLock() {
    if (wakeLockPermission == PackageManager.PERMISSION_GRANTED) {
      wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "QQBrowserVideo");
    }
  }

  public void register(Object object, Activity activity) {
    if (object != null && !holders.contains(object)) {
      holders.add(object);
    }

    if (holders.size() > 0) {
      keepScreenOn(activity);
    }
  }

  public void unregister(Object object, Activity activity) {
    if (object != null && holders.contains(object)) {
      holders.remove(object);
    }
    if (holders.size() <= 0) {
      releaseScreenOn(activity);
    }
  }
}
