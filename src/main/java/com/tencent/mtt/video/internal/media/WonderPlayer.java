package com.tencent.mtt.video.internal.media;

import android.os.Looper;

import com.tencent.mtt.video.internal.playback.PlaybackController;

/**
 * The plug-in player over the platform player: start and pause are posted to its
 * PlaybackController as PauseRunnables and run on the main looper.
 */
public class WonderPlayer extends MediaPlayerImpl {
  private final PlaybackController controller = new PlaybackController(Looper.getMainLooper(), player);

  private WonderPlayer(DecodeType decodeType) {
    super(null, decodeType, PlayerType.WONDER_PLAYER, null);
  }

  /**
   * decodeType is a DecodeType code; decodeMode is taken as MediaPlayerSelector takes it.
   */
  public static IMediaPlayerInter newInstance(int decodeType, int decodeMode) {
    return new WonderPlayer(DecodeType.fromCode(decodeType));
  }

  @Override
  public void start() {
    controller.post(new PauseRunnable(this, controller, false));
  }

  @Override
  public void pause() {
    controller.post(new PauseRunnable(this, controller, true));
  }

  /** A start or pause still posted would reach a released player. */
  @Override
  public void release() {
    controller.removeCallbacksAndMessages(null);
    super.release();
  }
}
