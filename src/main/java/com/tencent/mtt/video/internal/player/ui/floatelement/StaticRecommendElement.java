package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.base.BaseDialog;

/**
 * The volume, brightness or seek tip in the middle of the player: a TimeHintView in a window that
 * takes no touches or keys, so the gesture that changes the value goes on.
 */
public class StaticRecommendElement extends BaseDialog {
  private final TimeHintView hintView;

  public StaticRecommendElement(PlayerHost player, Context context, int type) {
    super(player, context);
    hintView = new TimeHintView(context, type);
    setContentLayout(hintView, new ViewGroup.LayoutParams(hintView.getPreferredWidth(), hintView.getViewHeight()));
    WindowManager.LayoutParams params = getWindowParams();
    params.gravity = Gravity.CENTER;
    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    setWindowParams(params);
  }

  /**
   * The message after the type's label, such as "Volume 40%"; forward picks the seek label.
   */
  public void setMessage(String message, int type, boolean forward) {
    hintView.setLabeledText(message, type, forward);
  }
}
