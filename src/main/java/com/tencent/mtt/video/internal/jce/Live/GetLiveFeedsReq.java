package com.tencent.mtt.video.internal.jce.Live;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * Asks for a page of live programs of a tag: limit programs from start on.
 */
public final class GetLiveFeedsReq extends JceStruct {
  public int start = 0;
  public int limit = 0;
  public String tag = "";

  public void writeTo(JceOutputStream out) {
    out.write(start, 0);
    out.write(limit, 1);
    if (tag != null) {
      out.write(tag, 2);
    }
  }

  public void readFrom(JceInputStream in) {
    start = in.read(start, 0, false);
    limit = in.read(limit, 1, false);
    tag = in.readString(2, false);
  }
}
