package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.mtt.video.internal.resource.ResourceHelper;

/**
 * A text button of the control bars. State 0 is normal, 1 disabled, 2 gone and 3 selected (its
 * popup is open).
 */
public class ButtonTextView extends TextView {

  public ButtonTextView(Context context) {
    super(context);
    setGravity(Gravity.CENTER);
    setSingleLine();
    int normal = ResourceHelper.getColor("video_topbar_text_title_normal");
    setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, { -android.R.attr.state_enabled }, {} },
        new int[] { Color.rgb(36, 139, 242), Color.GRAY, normal }));
  }

  static void applyState(View view, int state) {
    view.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
    view.setEnabled(state != 1);
    view.setSelected(state == 3);
  }

  public void setState(int state) {
    applyState(this, state);
  }

  /**
   * Pads both sides and keeps the width at the text's own plus that padding.
   */
  public void setWidthWithPadding(int left, int right) {
    setPadding(left, getPaddingTop(), right, getPaddingBottom());
    if (getLayoutParams() != null) {
      getLayoutParams().width = (int) getPaint().measureText(getText().toString()) + left + right;
    }
  }
}
