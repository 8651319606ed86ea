package com.tencent.mtt.video.internal.player.callback;

/**
 * What a panel hears of a download of the browser: its start, pause, progress in percent, end or
 * failure, and whether the browser is installed.
 */
public interface PanelStateCallback {

  void onStarted();

  void onPaused();

  void onCompleted();

  void onFailed();

  void onInstalled();

  void onNotInstalled();

  void onStateChanged(int state);

  void onProgressChanged(int progress);
}
