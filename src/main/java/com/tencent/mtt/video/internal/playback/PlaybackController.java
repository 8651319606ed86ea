package com.tencent.mtt.video.internal.playback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Controls the playback of one platform player on a looper: the player posts its pause and resume
 * here as Runnables, which call pause(boolean).
 */
public class PlaybackController extends Handler {
  private final MediaPlayer player;

  public PlaybackController(Looper looper, MediaPlayer player) {
    super(looper);
    this.player = player;
  }

  /** true pauses the player, false resumes it. */
  public void pause(boolean paused) {
    if (paused) {
      player.pause();
    } else {
      player.start();
    }
  }
}
