package com.tencent.mtt.video.internal.utils;

import com.tencent.tbs.common.stat.TBSStatManager;

public class ReportUtils {

  /**
   * Counts a url opened from a dialog over the video, keyed by the dialog type and the screen
   * mode's stat suffix: type 3 in the page gives "VIDEO_OPEN_URL_3_page".
   */
  public static void reportOpenUrl(int dialogType, String screenModeSuffix) {
    TBSStatManager.getInstance().userBehaviorStatistics("VIDEO_OPEN_URL_" + dialogType + screenModeSuffix);
  }
}
