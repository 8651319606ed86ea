/*
 * JCE struct with the list of PlayerRecomData at tag 0 and the recommendation page URL at tag 1. A
 * null field is skipped on write, and both tags are optional on read.
 */
package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

import java.util.ArrayList;

/**
 * The recommendations enabled for a video, and the page that shows them.
 */
public final class PlayerRecommDataRsp extends JceStruct {
  /**
   * The prototype element lets the reader decode each element of tag 0 as a PlayerRecomData.
   */
  static ArrayList<PlayerRecomData> cache_vPlayerRecomData = new ArrayList<PlayerRecomData>();

  static {
    cache_vPlayerRecomData.add(new PlayerRecomData());
  }

  public ArrayList<PlayerRecomData> vPlayerRecomData = null;
  public String sVideoRecomUrl = "";

  public void writeTo(JceOutputStream out) {
    // A null list is omitted, leaving tag 0 absent from the written struct.
    if (vPlayerRecomData != null) {
      out.write(vPlayerRecomData, 0);
    }
    if (sVideoRecomUrl != null) {
      out.write(sVideoRecomUrl, 1);
    }
  }

  @SuppressWarnings("unchecked")
  public void readFrom(JceInputStream in) {
    vPlayerRecomData = (ArrayList<PlayerRecomData>) in.read(cache_vPlayerRecomData, 0, false);
    sVideoRecomUrl = in.readString(1, false);
  }
}
