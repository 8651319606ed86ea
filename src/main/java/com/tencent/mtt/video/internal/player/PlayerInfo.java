package com.tencent.mtt.video.internal.player;

import android.view.View;

/**
 * What a player tells of itself to the views it plays for: the video it holds, its play state
 * (VideoPlayer's STATE_*) and the view its picture shows in.
 */
public class PlayerInfo {
  public final long vid;
  public final int state;
  public final View playerView;

  public PlayerInfo(long vid, int state, View playerView) {
    this.vid = vid;
    this.state = state;
    this.playerView = playerView;
  }
}
