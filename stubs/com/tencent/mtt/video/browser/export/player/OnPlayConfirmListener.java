/*
 * Export API stand-in: told whether the user chose to play on a mobile network.
 */
package com.tencent.mtt.video.browser.export.player;

public interface OnPlayConfirmListener {

  void onPlayConfirmed(int how);

  void onPlayCanceled();
}
