/*
 * Checks that WakeLockManager holds both the window's keep-screen-on flag and a PowerManager wake
 * lock while any holder is registered. It releases both only when the last one is unregistered.
 * Registering the same holder twice leaves two holders, not three.
 */
package com.tencent.mtt.video.internal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.PowerManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class WakeLockManagerTest {

  /**
   * Reads FLAG_KEEP_SCREEN_ON from the window's layout attributes, where the manager sets and
   * clears it.
   */
  private static boolean keepsScreenOn(Activity activity) {
    return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
  }

  @Test
  public void screenStaysOnWhileAnyHolderIsRegistered() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    WakeLockManager manager = WakeLockManager.getInstance(activity);
    Object first = new Object();
    Object second = new Object();

    manager.register(first, activity);
    manager.register(second, activity);
    manager.register(first, activity);
    // The shadow returns the last wake lock created through PowerManager; the test treats that
    // lock as the manager's.
    PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
    assertTrue(keepsScreenOn(activity));
    assertTrue(lock.isHeld());
    assertEquals(2, manager.holders.size());

    manager.unregister(first, activity);
    assertTrue(keepsScreenOn(activity));
    assertTrue(lock.isHeld());

    manager.unregister(second, activity);
    assertFalse(keepsScreenOn(activity));
    assertFalse(lock.isHeld());
  }
}
