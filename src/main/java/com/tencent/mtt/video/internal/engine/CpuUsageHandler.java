package com.tencent.mtt.video.internal.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Samples the CPU from /proc on the monitor's thread every sampleInterval: the system's busy rate and
 * this process's load, in percent of the time that passed since the previous sample.
 */
class CpuUsageHandler extends Handler {
  private final CpuUsageMonitor monitor;
  private long lastTotal = -1;
  private long lastBusy;
  private long lastProcess;

  CpuUsageHandler(CpuUsageMonitor monitor, Looper looper) {
    super(looper);
    this.monitor = monitor;
  }

  private static String[] readFields(String path) throws IOException {
    BufferedReader reader = new BufferedReader(new FileReader(path));
    try {
      String line = reader.readLine();
      // The process name in /proc/self/stat is in brackets and may hold spaces.
      return line.substring(line.lastIndexOf(')') + 1).trim().split("\\s+");
    } finally {
      reader.close();
    }
  }

  @Override
  public void handleMessage(Message msg) {
    try {
      // "cpu user nice system idle iowait irq softirq ...": idle and iowait are the idle time.
      String[] cpu = readFields("/proc/stat");
      long total = 0;
      for (int i = 1; i < cpu.length && i <= 7; i++) {
        total += Long.parseLong(cpu[i]);
      }
      long busy = total - Long.parseLong(cpu[4]) - Long.parseLong(cpu[5]);
      // After the name: state is field 0, utime field 11 and stime field 12.
      String[] self = readFields("/proc/self/stat");
      long process = Long.parseLong(self[11]) + Long.parseLong(self[12]);
      if (lastTotal >= 0 && total > lastTotal) {
        long elapsed = total - lastTotal;
        synchronized (monitor.dataLock) {
          monitor.totalTime = (int) elapsed;
          monitor.busyTime = (int) (busy - lastBusy);
          monitor.addSample(monitor.cpuRateSamples, (int) ((busy - lastBusy) * 100 / elapsed));
          monitor.addSample(monitor.cpuLoadSamples, (int) ((process - lastProcess) * 100 / elapsed));
        }
      }
      lastTotal = total;
      lastBusy = busy;
      lastProcess = process;
    } catch (Exception e) {}
    sendEmptyMessageDelayed(0, monitor.sampleInterval);
  }
}
