/*
 * Wraps one optional VideoInfo under tag 0, decoding it through a shared prototype and writing it
 * only when non-null.
 */
package com.tencent.mtt.video.internal.jce.videoinfo;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

public final class VideoInfoWrapper extends JceStruct
{
  /**
   * Prototype that tells the stream which struct type to decode.
   */
  static VideoInfo DEFAULT_INFO = new VideoInfo();
  public VideoInfo info = null;

  public VideoInfoWrapper()
  {
  }

  public void readFrom(JceInputStream in)
  {
    this.info = ((VideoInfo)in.read(DEFAULT_INFO, 0, false));
  }

  public void writeTo(JceOutputStream out)
  {
    if (this.info != null)
      out.write(this.info, 0);
  }
}
