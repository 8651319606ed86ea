// Stand-in for outside code: the host's user-behaviour statistics. Events are counted per key in
// memory and sent nowhere.
package com.tencent.tbs.common.stat;

import java.util.HashMap;
import java.util.Map;

public class TBSStatManager {
  private static TBSStatManager instance;
  private final Map<String, Integer> counts = new HashMap<String, Integer>();

  public static synchronized TBSStatManager getInstance() {
    if (instance == null) {
      instance = new TBSStatManager();
    }
    return instance;
  }

  public synchronized void userBehaviorStatistics(String key) {
    Integer n = counts.get(key);
    counts.put(key, n == null ? 1 : n + 1);
  }

  /** How many times the event was recorded. */
  public synchronized int getCount(String key) {
    Integer n = counts.get(key);
    return n == null ? 0 : n;
  }
}
