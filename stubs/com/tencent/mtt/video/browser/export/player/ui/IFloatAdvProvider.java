/*
 * Export API stand-in: a source of the ad bar that floats over the player.
 */
package com.tencent.mtt.video.browser.export.player.ui;

import android.view.View;

public interface IFloatAdvProvider {

  /**
   * 1 pins the bar to the bottom of the screen, 2 places it by the player's rect.
   */
  int getBarShowPosType();

  int getFloatBarHeight();

  View getFloatAdvView();
}
