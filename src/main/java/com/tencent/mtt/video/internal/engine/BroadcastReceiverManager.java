/*
 * Shares one platform receiver among many observers. addObserver registers it lazily, and
 * removeObserver and setAutoRelease both go through releaseIfIdle to unregister it once the list
 * is empty. onReceive passes each intent to a snapshot of the list. The registered flag keeps
 * registerReceiver and unregisterReceiver paired, so the receiver is never registered twice or
 * unregistered while not registered. getNetworkType turns the active network into the small code
 * that PlayerManager compares.
 */
package com.tencent.mtt.video.internal.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.mtt.video.internal.utils.AppUtils;

import java.util.ArrayList;

/**
 * One system receiver for battery, connectivity and clock-tick broadcasts, handed on to the
 * observers. It is registered with the first observer; with auto-release on it is unregistered
 * when the last observer leaves.
 */
public class BroadcastReceiverManager extends BroadcastReceiver {
  private final Context context;
  private final ArrayList<BroadcastObserver> observers = new ArrayList<BroadcastObserver>();
  private boolean registered = false;
  private boolean autoRelease = true;

  BroadcastReceiverManager(Context context) {
    this.context = context;
  }

  public synchronized void addObserver(BroadcastObserver observer) {
    // Adding the same observer again keeps a single entry, so one removeObserver call drops it
    // completely.
    if (!observers.contains(observer)) {
      observers.add(observer);
    }
    // A later observer finds the flag set and does not register a second time.
    if (!registered) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_BATTERY_CHANGED);
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      filter.addAction(Intent.ACTION_TIME_TICK);
      context.registerReceiver(this, filter);
      registered = true;
    }
  }

  public synchronized void removeObserver(BroadcastObserver observer) {
    observers.remove(observer);
    releaseIfIdle();
  }

  public synchronized void setAutoRelease(boolean autoRelease) {
    this.autoRelease = autoRelease;
    releaseIfIdle();
  }

  private void releaseIfIdle() {
    // With auto-release off, the receiver stays registered even with no observers. Turning it back
    // on through setAutoRelease unregisters it at once if the list is already empty.
    if (autoRelease && registered && observers.isEmpty()) {
      context.unregisterReceiver(this);
      registered = false;
    }
  }

  /**
   * 0 no network, 3 mobile, 4 wifi, 5 another connected network.
   */
  public int getNetworkType() {
    NetworkInfo info = AppUtils.getActiveNetwork(context);
    // A missing active network and one that is not connected both count as no network.
    if (info == null || !info.isConnected()) {
      return 0;
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return 4;
    }
    return info.getType() == ConnectivityManager.TYPE_MOBILE ? 3 : 5;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The snapshot is taken under the lock and the callbacks run outside it. An observer can then
    // add or remove itself inside onBroadcastReceived without a ConcurrentModificationException,
    // and the callbacks do not hold this object's monitor.
    ArrayList<BroadcastObserver> copy;
    synchronized (this) {
      copy = new ArrayList<BroadcastObserver>(observers);
    }
    for (BroadcastObserver observer : copy) {
      observer.onBroadcastReceived(intent);
    }
  }
}
