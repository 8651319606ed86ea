/*
 * Process-wide singleton that runs a background HandlerThread while at least one CpuUsageListener
 * is registered. When the list reaches one listener, addListener starts the thread and posts
 * message 0 to a CpuUsageHandler bound to this monitor. removeListener quits the thread once the
 * list is empty, and both methods run under listenerLock. Readers take the latest total and busy
 * times through getCpuUsage under dataLock, and each sample list keeps at most ten values, newest
 * first.
 */
package com.tencent.mtt.video.internal.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.ArrayList;

public class CpuUsageMonitor {
  private static CpuUsageMonitor instance = null;
  HandlerThread thread = null;
  Handler handler;
  ArrayList<CpuUsageListener> listeners = new ArrayList<CpuUsageListener>();

  Object dataLock = new Object();
  Object listenerLock = new Object();

  ArrayList<Integer> cpuLoadSamples = new ArrayList<Integer>();
  ArrayList<Integer> cpuRateSamples = new ArrayList<Integer>();
  int totalTime = 0;
  int busyTime = 0;
  // sample interval, 30 second
  protected int sampleInterval = 30000;

  public CpuUsageMonitor() {
    // The interval is in milliseconds and comes from the CPU_SAMPLE_INTERVAL setting, falling back
    // to 30000 when that key is unset.
    sampleInterval = VideoSettings.getInstance().getIntSetting("CPU_SAMPLE_INTERVAL", sampleInterval);
  }

  private int averageOf(ArrayList<Integer> samples) {
    int ave = 0;
    if (samples.size() > 0) {
      int total = 0;
      for (int i : samples) {
        total += i;
      }
      // The average truncates toward zero: samples 3 and 4 give 7 * 1.0 / 2 = 3.5, returned as 3.
      // An empty list gives 0.
      ave = (int) (total * 1.0 / samples.size());
    }
    return ave;
  }

  public static synchronized CpuUsageMonitor getInstance() {
    if (instance == null) {
      instance = new CpuUsageMonitor();
    }
    return instance;
  }

  private void stopThread() {
    if (thread != null) {
      thread.getLooper().quit();
      thread = null;
      handler = null;
    }
  }

  public void addListener(CpuUsageListener listener) {
    synchronized (listenerLock) {
      if (listener != null && !listeners.contains(listener)) {
        listeners.add(listener);
      }
      // Any earlier thread is quit before the new one starts, so at most one looper runs for this
      // monitor.
      if (listeners.size() == 1) {
        stopThread();
        thread = new HandlerThread("CpuUsageMonitor", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new CpuUsageHandler(this, thread.getLooper());
        handler.sendEmptyMessage(0);
      }
    }
  }

  public void addSample(ArrayList<Integer> samples, Integer sample) {
    // The newest sample goes to index 0. Beyond ten entries, the oldest one at the end is dropped.
    samples.add(0, sample);
    if (samples.size() > 10) {
      samples.remove(samples.size() - 1);
    }
  }

  public void getCpuUsage(int[] result) {
    synchronized (dataLock) {
      // result must hold at least two ints: index 0 gets totalTime and index 1 gets busyTime. Both
      // are read under dataLock, so they form one consistent pair.
      result[0] = totalTime;
      result[1] = busyTime;
    }
  }

  public void removeListener(CpuUsageListener listener) {
    synchronized (listenerLock) {
      if (listener != null && listeners.contains(listener)) {
        listeners.remove(listener);
      }
      if (listeners.size() == 0) {
        stopThread();
      }
    }
  }
}
