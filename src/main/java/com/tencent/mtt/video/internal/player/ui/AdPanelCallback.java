package com.tencent.mtt.video.internal.player.ui;

/**
 * Follows an ad panel: its progress and its showing.
 */
public interface AdPanelCallback {

  void updateProgress(int progress);

  void onAdShown();
}
