// Stand-in for outside code: the host library's string helpers.
package com.tencent.common.utils;

import java.util.Locale;

public class StringUtils {

  /** A byte count for people: "512B", "1.5K", "12.0M", "2.1G". */
  public static String getSizeString(long size) {
    if (size < 1024) {
      return size + "B";
    }
    String[] units = {"K", "M", "G"};
    double value = size / 1024.0;
    int unit = 0;
    while (value >= 1024 && unit < units.length - 1) {
      value /= 1024;
      unit++;
    }
    return String.format(Locale.US, "%.1f%s", value, units[unit]);
  }
}
