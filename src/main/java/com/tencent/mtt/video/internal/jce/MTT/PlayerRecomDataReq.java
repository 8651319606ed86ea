package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * What the player tells the "videorecom" service about the video playing: its length, id, title,
 * page, the host's package and the page's own info (a JSON object).
 */
public final class PlayerRecomDataReq extends JceStruct {
  public long lTotalTime = 0;
  public long lVideoId = 0;
  public String sTitle = "";
  public String sWebUrl = "";
  public String sPackageName = "";
  public String sPageInfo = "";

  public void writeTo(JceOutputStream out) {
    out.write(lTotalTime, 0);
    out.write(lVideoId, 1);
    if (sTitle != null) {
      out.write(sTitle, 2);
    }
    if (sWebUrl != null) {
      out.write(sWebUrl, 3);
    }
    if (sPackageName != null) {
      out.write(sPackageName, 4);
    }
    if (sPageInfo != null) {
      out.write(sPageInfo, 5);
    }
  }

  public void readFrom(JceInputStream in) {
    lTotalTime = in.read(lTotalTime, 0, false);
    lVideoId = in.read(lVideoId, 1, false);
    sTitle = in.readString(2, false);
    sWebUrl = in.readString(3, false);
    sPackageName = in.readString(4, false);
    sPageInfo = in.readString(5, false);
  }
}
