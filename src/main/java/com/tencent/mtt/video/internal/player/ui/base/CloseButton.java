package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.mtt.video.internal.resource.ResourceHelper;

/**
 * An image button whose picture is a drawable resource given by name. Its state follows
 * ButtonTextView's: 0 normal, 1 disabled, 2 gone, 3 selected.
 */
public class CloseButton extends ImageView {

  public CloseButton(Context context) {
    super(context);
    setBackgroundColor(0);
  }

  public void setImageName(String name) {
    setImageDrawable(ResourceHelper.getDrawable(name));
  }

  public int getImageWidth() {
    Drawable drawable = getDrawable();
    return drawable != null ? drawable.getIntrinsicWidth() : 0;
  }

  public int getImageHeight() {
    Drawable drawable = getDrawable();
    return drawable != null ? drawable.getIntrinsicHeight() : 0;
  }

  public void setState(int state) {
    ButtonTextView.applyState(this, state);
  }

  /**
   * The mode picks the picture's level, for pictures that draw one variant per level.
   */
  public void setMode(int mode) {
    setImageLevel(mode);
  }

  public void setSidePadding(int left, int right) {
    setPadding(left, getPaddingTop(), right, getPaddingBottom());
  }
}
