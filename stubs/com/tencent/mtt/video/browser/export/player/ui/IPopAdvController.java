/*
 * Export API stand-in: what the host asks of the player's pop-up ad, which it hands in as an
 * IPopAdvProvider (PlayerHost.getPopAdvController).
 */
package com.tencent.mtt.video.browser.export.player.ui;

public interface IPopAdvController {

  void reqShowAdv(IPopAdvProvider provider);

  void reqHideAdv(IPopAdvProvider provider);

  boolean isAdvShowing(IPopAdvProvider provider);
}
