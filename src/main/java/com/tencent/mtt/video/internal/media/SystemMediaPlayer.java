package com.tencent.mtt.video.internal.media;

/**
 * The platform player as MusicPlayer builds it, without a context or decode choice.
 */
public class SystemMediaPlayer extends MediaPlayerImpl {

  public SystemMediaPlayer() {
    super(null, DecodeType.SW_SW, PlayerType.SYSTEM_PLAYER, null);
  }
}
