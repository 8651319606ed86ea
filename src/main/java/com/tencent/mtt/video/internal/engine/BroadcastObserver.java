/*
 * Callback that BroadcastReceiverManager calls with each battery, connectivity or clock-tick
 * intent it receives.
 */
package com.tencent.mtt.video.internal.engine;

import android.content.Intent;

public interface BroadcastObserver {
  void onBroadcastReceived(Intent intent);
}
