/*
 * JCE struct for one reported video, with tags 0 to 5 in field order; url is written only when not
 * null.
 */
package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * A recommended video reported as shown or played, with the strategy and model that chose it.
 */
public final class ReportTbsRecommendationVideo extends JceStruct {
  public long vid = 0;
  public int src = 0;
  public int type = 0;
  public String url = "";
  public int strategyId = 0;
  public int modelId = 0;

  public void writeTo(JceOutputStream out) {
    out.write(vid, 0);
    out.write(src, 1);
    out.write(type, 2);
    if (url != null) {
      out.write(url, 3);
    }
    out.write(strategyId, 4);
    out.write(modelId, 5);
  }

  public void readFrom(JceInputStream in) {
    // Only vid is read as required; the other tags fall back to being optional.
    vid = in.read(vid, 0, true);
    src = in.read(src, 1, false);
    type = in.read(type, 2, false);
    url = in.readString(3, false);
    strategyId = in.read(strategyId, 4, false);
    modelId = in.read(modelId, 5, false);
  }
}
