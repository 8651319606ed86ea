/*
 * Export API stand-in: how the host wants its pop-up ad's dialog; a size left null is computed
 * from the player.
 */
package com.tencent.mtt.video.browser.export.player.ui;

import android.widget.FrameLayout;

public class PopAdvDlgParams {
  public FrameLayout.LayoutParams mDialogParamsLand;
  public FrameLayout.LayoutParams mDialogParamsPortrait;
  public FrameLayout.LayoutParams mContentLayoutParams;
  public boolean mConsumeTouchEventOutSide = true;
  public boolean mCanceledOnTouchOutside = false;
  public boolean mCancelable = true;
  public boolean mConsumeKeyEnent = false;
  public float mDialogDimAmount = 0.5f;
}
