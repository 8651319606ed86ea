/*
 * JCE struct holding a list of LiveOfFeeds at tag 0, written only when the list is not null.
 */
package com.tencent.mtt.video.internal.jce.Live;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

import java.util.ArrayList;

/**
 * A page of live programs.
 */
public final class GetLiveFeedsResp extends JceStruct {
  /**
   * The single prototype element tells the JCE reader which struct type to decode for each element
   * of tag 0.
   */
  static ArrayList<LiveOfFeeds> cache_livePrograms = new ArrayList<LiveOfFeeds>();

  static {
    cache_livePrograms.add(new LiveOfFeeds());
  }

  public ArrayList<LiveOfFeeds> livePrograms = null;

  public void writeTo(JceOutputStream out) {
    if (livePrograms != null) {
      out.write(livePrograms, 0);
    }
  }

  @SuppressWarnings("unchecked")
  public void readFrom(JceInputStream in) {
    // Tag 0 is read as optional.
    livePrograms = (ArrayList<LiveOfFeeds>) in.read(cache_livePrograms, 0, false);
  }
}
