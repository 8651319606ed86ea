// Stand-in for outside code: the host library's logging over android.util.Log, with timings
// started by tag and printed with the time since.
package com.tencent.common.utils;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogUtils {
  private static final Map<String, Long> starts = new ConcurrentHashMap<String, Long>();

  public static void i(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }

  public static void startTiming(String tag) {
    starts.put(tag, System.currentTimeMillis());
  }

  public static void printCostTime(String tag, String step, String msg) {
    Long start = starts.get(tag);
    String cost = start == null ? "" : " cost " + (System.currentTimeMillis() - start) + "ms";
    Log.d(tag, step + ": " + msg + cost);
  }
}
