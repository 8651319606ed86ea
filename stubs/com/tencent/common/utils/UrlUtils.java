// Stand-in for outside code: the host library's URL parsing.
package com.tencent.common.utils;

import java.util.Locale;

public class UrlUtils {

  /** The scheme with its "://", e.g. "http://", or null when the url has none. */
  public static String getSchema(String url) {
    int end = url == null ? -1 : url.indexOf("://");
    return end <= 0 ? null : url.substring(0, end + 3).toLowerCase(Locale.US);
  }

  private static String afterSchema(String url) {
    String schema = getSchema(url);
    return schema == null ? null : url.substring(schema.length());
  }

  private static int end(String s, String stops) {
    for (int i = 0; i < s.length(); i++) {
      if (stops.indexOf(s.charAt(i)) >= 0) {
        return i;
      }
    }
    return s.length();
  }

  /** The host without user info or port. */
  public static String getHost(String url) {
    String rest = afterSchema(url);
    if (rest == null) {
      return null;
    }
    String authority = rest.substring(0, end(rest, "/?#"));
    authority = authority.substring(authority.lastIndexOf('@') + 1);
    int colon = authority.indexOf(':');
    return colon < 0 ? authority : authority.substring(0, colon);
  }

  /** The path without its leading "/" and without query or fragment; null when there is none. */
  public static String getPath(String url) {
    String rest = afterSchema(url);
    if (rest == null) {
      return null;
    }
    rest = rest.substring(0, end(rest, "?#"));
    int slash = rest.indexOf('/');
    return slash < 0 ? null : rest.substring(slash + 1);
  }

  public static boolean isHttpUrl(String url) {
    return "http://".equals(getSchema(url));
  }

  public static boolean isHttpsUrl(String url) {
    return "https://".equals(getSchema(url));
  }
}
