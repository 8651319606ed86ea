/*
 * JCE struct wrapping one RecommendedVideo at tag 0, which is skipped on write when video is null.
 */
package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * One entry of a recommendation list.
 */
public final class FeedsRecommendedVideo extends JceStruct {
  /**
   * Prototype instance that tells the JCE reader which struct to decode at tag 0.
   */
  static RecommendedVideo cache_video = new RecommendedVideo();

  public RecommendedVideo video = null;

  public void writeTo(JceOutputStream out) {
    if (video != null) {
      out.write(video, 0);
    }
  }

  public void readFrom(JceInputStream in) {
    video = (RecommendedVideo) in.read(cache_video, 0, false);
  }
}
