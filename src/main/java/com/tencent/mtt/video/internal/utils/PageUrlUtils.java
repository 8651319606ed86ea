package com.tencent.mtt.video.internal.utils;

import com.tencent.tbs.common.baseinfo.DomainListDataProvider;

/**
 * Rules on the url of the page that the video plays in. The one site list that reaches the
 * component is the host's video domain list (222); every other rule goes by whether there is a
 * web page at all.
 */
public class PageUrlUtils {

  static boolean isWebUrl(String url) {
    if (url == null) {
      return false;
    }
    String lower = url.toLowerCase();
    return lower.startsWith("http://") || lower.startsWith("https://");
  }

  /**
   * A page on the host's video domains.
   */
  public static boolean isSpecialSite(String url) {
    return DomainListDataProvider.getVideoInstance().isUrlInDomainList(222, url);
  }

  /**
   * Double tap switches the screen mode only over a web page.
   */
  public static boolean canDoubleTapSwitch(String url) {
    return isWebUrl(url);
  }

  /**
   * The inline buttons switch away from a page, so they show on web pages and on the video
   * domains, and nowhere else.
   */
  public static boolean hideInlineButtons(boolean specialSite, String url) {
    return !specialSite && !isWebUrl(url);
  }

  /**
   * The stop ad is shown in the page, so a url that is no web page gets none.
   */
  public static boolean isStopAdDisabled(String url) {
    return !isWebUrl(url);
  }

  /**
   * Only a web page sends page info, so only there is it waited for.
   */
  public static boolean needsPageInfo(String url) {
    return isWebUrl(url);
  }

  /**
   * Recommendations are asked for by page url, so a url that is no web page gets none.
   */
  public static boolean isExcludedUrl(String url) {
    return !isWebUrl(url);
  }
}
