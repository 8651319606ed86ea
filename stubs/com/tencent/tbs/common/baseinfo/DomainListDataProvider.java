/*
 * Stand-in for the host browser's domain-list service, which cannot be had: the host pushes lists of
 * domains by id from its server. This one holds the lists in memory; none is filled until the host
 * gives one, so every list starts empty.
 */
package com.tencent.tbs.common.baseinfo;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

public class DomainListDataProvider {

  private static final DomainListDataProvider VIDEO_INSTANCE = new DomainListDataProvider();
  private final HashMap<Integer, ArrayList<String>> lists = new HashMap<Integer, ArrayList<String>>();

  public static DomainListDataProvider getVideoInstance() {
    return VIDEO_INSTANCE;
  }

  public synchronized ArrayList<String> getDomainList(int id) {
    ArrayList<String> list = lists.get(id);
    return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
  }

  /**
   * True when the URL's host is a listed domain or lies under one.
   */
  public boolean isUrlInDomainList(int id, String url) {
    String host = url == null ? null : Uri.parse(url).getHost();
    if (host == null) {
      return false;
    }
    for (String domain : getDomainList(id)) {
      if (host.equals(domain) || host.endsWith("." + domain)) {
        return true;
      }
    }
    return false;
  }
}
