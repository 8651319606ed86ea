package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.mtt.video.internal.resource.ResourceHelper;

/**
 * A status panel over the video (such as LoadFailedView): its texts, state and display mode, and
 * the sizes and margins its modes choose from.
 */
public abstract class PanelBaseView extends RelativeLayout {
  protected View.OnClickListener listener;
  protected int textSize = ResourceHelper.getDimen("video_dp_14");
  protected int textColor = ResourceHelper.getColor("video_loading_text_normal");
  protected int smallTextSize = ResourceHelper.getDimen("video_dp_12");
  protected int smallMargin = ResourceHelper.getDimen("video_dp_8");
  protected int regularMargin = ResourceHelper.getDimen("video_dp_12");
  protected int compactMargin = ResourceHelper.getDimen("video_dp_6");

  public PanelBaseView(Context context) {
    super(context);
  }

  public abstract void setAnimationMode(int mode);

  public abstract void setState(int state);

  public abstract void setSubtitle(String subtitle);

  public abstract void setTexts(String title, String retry, String failEnd, String loading);

  public abstract int getLayoutWidth();

  public abstract int getLayoutHeight();

  public abstract void setTopOffset(int offset);

  public abstract void setDisplayMode(int mode);
}
