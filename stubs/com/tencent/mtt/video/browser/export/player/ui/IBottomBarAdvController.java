/*
 * Export API stand-in: puts an ad text on the player's bottom bar, and hides the bar's ad.
 */
package com.tencent.mtt.video.browser.export.player.ui;

import android.text.SpannableString;

public interface IBottomBarAdvController {

  void setBottomBarAdv(SpannableString text);

  void hideBottomBarAdv();
}
