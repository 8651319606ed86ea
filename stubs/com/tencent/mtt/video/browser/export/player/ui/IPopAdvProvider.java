/*
 * Export API stand-in: a pop-up ad that the host hands to the player: its kind (a later kind
 * outranks an earlier one), the dialog's params and the ad's view.
 */
package com.tencent.mtt.video.browser.export.player.ui;

import android.view.View;

public interface IPopAdvProvider {

  enum AdvType {
    LOW, NORMAL, HIGH
  }

  AdvType getAdvType();

  PopAdvDlgParams getPopAdvDlgParams();

  View getPopAdvView();
}
