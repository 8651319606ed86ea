package com.tencent.mtt.video.internal.player.download;

/**
 * What a download bar shows of a download: its progress in percent, a pause, a failure or the end,
 * or nothing.
 */
public interface PanelStateCallback {

  void hide();

  void stop();

  void reset();

  void dismiss();

  void showDownloading(int progress);

  void showPaused(int progress);

  void showFailed();

  void showComplete();
}
