package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * A video recommended beside the one playing: its id, title, page, poster, running time in
 * seconds, source and type; for the feeds, the URL it plays from and until when (ms) that URL holds.
 */
public final class RecommendedVideo extends JceStruct {
  public long vid = 0;
  public String sTitle = "";
  public String sPageUrl = "";
  public String sImgUrl = "";
  public int iRunTime = 0;
  public int iSrc = 0;
  public int iType = 0;
  public String sCdnPlayUrl = "";
  public long lCdnValidTime = 0;

  public void writeTo(JceOutputStream out) {
    out.write(vid, 0);
    if (sTitle != null) {
      out.write(sTitle, 1);
    }
    if (sPageUrl != null) {
      out.write(sPageUrl, 2);
    }
    if (sImgUrl != null) {
      out.write(sImgUrl, 3);
    }
    out.write(iRunTime, 4);
    out.write(iSrc, 5);
    out.write(iType, 6);
    if (sCdnPlayUrl != null) {
      out.write(sCdnPlayUrl, 7);
    }
    out.write(lCdnValidTime, 8);
  }

  public void readFrom(JceInputStream in) {
    vid = in.read(vid, 0, true);
    sTitle = in.readString(1, false);
    sPageUrl = in.readString(2, false);
    sImgUrl = in.readString(3, false);
    iRunTime = in.read(iRunTime, 4, false);
    iSrc = in.read(iSrc, 5, false);
    iType = in.read(iType, 6, false);
    sCdnPlayUrl = in.readString(7, false);
    lCdnValidTime = in.read(lCdnValidTime, 8, false);
  }
}
