/*
 * Export API stand-in: the host browser's side of the component, which the host hands in through
 * VideoManager.init. The browser cannot be had; the README's example plays its part.
 */
package com.tencent.mtt.video.browser.export.player;

import android.os.Bundle;

public interface IVideoHost {

  /**
   * Opens a page in the host browser, in a new window when asked.
   */
  void openUrl(String url, boolean newWindow);

  /**
   * Receives the player's events (downloads it asks for, state resets) under the player's key.
   */
  void onPlayerEvent(String playerKey, Bundle event);
}
