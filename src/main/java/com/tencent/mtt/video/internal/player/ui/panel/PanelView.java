package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.video.internal.resource.ResourceHelper;

/**
 * The status strip: network icon on the left, then the time and the battery level on the right.
 */
public class PanelView extends LinearLayout {
  ImageView networkIcon;
  TextView timeText;
  TextView batteryText;

  public PanelView(Context context) {
    super(context);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    int padding = ResourceHelper.getDimen("video_dp_8");
    setPadding(padding, 0, padding, 0);
    networkIcon = new ImageView(context);
    addView(networkIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    timeText = createText(context);
    addView(timeText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
    batteryText = createText(context);
    addView(batteryText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  private static TextView createText(Context context) {
    TextView text = new TextView(context);
    text.setTextSize(0, ResourceHelper.getDimen("video_dp_12"));
    text.setTextColor(Color.WHITE);
    text.setGravity(Gravity.CENTER);
    text.setSingleLine();
    return text;
  }

  /**
   * Shows the battery level in percent; green while charging.
   */
  public void setState(int level, boolean charging) {
    batteryText.setText(level + "%");
    batteryText.setTextColor(charging ? Color.GREEN : Color.WHITE);
  }

  public void setTime(String time) {
    timeText.setText(time);
  }

  public void setNetworkIcon(Drawable icon) {
    networkIcon.setImageDrawable(icon);
  }
}
