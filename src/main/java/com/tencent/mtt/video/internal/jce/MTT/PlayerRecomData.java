package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * One recommendation the player may show: ePlayerType 0 is the pause recommendation, 1 the one at
 * the end of the video; nShowTimes is how often it may show.
 */
public final class PlayerRecomData extends JceStruct {
  public int ePlayerType = 0;
  public int nShowTimes = 0;

  public void writeTo(JceOutputStream out) {
    out.write(ePlayerType, 0);
    out.write(nShowTimes, 1);
  }

  public void readFrom(JceInputStream in) {
    ePlayerType = in.read(ePlayerType, 0, true);
    nShowTimes = in.read(nShowTimes, 1, false);
  }
}
