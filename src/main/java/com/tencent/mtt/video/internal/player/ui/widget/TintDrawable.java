/*
 * Wraps another drawable and tints it with a base color in SRC_ATOP mode, applied at construction.
 * Filters set later are blended over that base tint. Clearing or nulling the filter falls back to
 * the base tint rather than removing all tint, and a base color of 0 means there is no base tint.
 * setState calls the parent's setState and then lets the state-color step decide whether the
 * drawable changed.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class TintDrawable extends WrappedDrawable
{
  private final ColorStateList colorList;
  private final PorterDuff.Mode tintMode;
  private int currentColor;
  private int baseColor;

  public TintDrawable(Drawable wrapped, int tintColor)
  {
    super(wrapped);
    this.baseColor = tintColor;

    this.colorList = null;
    this.tintMode = PorterDuff.Mode.SRC_ATOP;

    super.setColorFilter(this.baseColor, this.tintMode);
  }

  /**
   * Returns whether the drawable should count as changed. With a color list, a new state color is
   * applied as a filter (0 falls back through clearColorFilter) and reported as a change.
   * Otherwise the result is whether a base tint is set.
   */
  private boolean applyStateColor(int[] stateSet)
  {
    if (this.colorList != null) {
      int color = this.colorList.getColorForState(stateSet, this.currentColor);

      if (color != this.currentColor) {
        if (color != 0)
          setColorFilter(color, this.tintMode);
        else {
          clearColorFilter();
        }
        this.currentColor = color;

        return true;
      }
    }

    return this.baseColor != 0;
  }

  /**
   * Clearing falls back to the base tint instead of removing all tint; without one it clears.
   */
  public void clearColorFilter()
  {
    if (this.baseColor != 0)
      super.setColorFilter(this.baseColor, this.tintMode);
    else
      super.clearColorFilter();
  }

  public boolean isStateful()
  {
    return ((this.colorList != null) && (this.colorList.isStateful())) || (super.isStateful());
  }

  public void setColorFilter(int color, PorterDuff.Mode mode)
  {
    // Blend the requested color over the base tint (source-over compositing).
    if ((this.baseColor != 0) && (mode == PorterDuff.Mode.SRC_ATOP)) {
      // For example, an alpha-0 color (0,10,20,30) over a base of (255,100,0,0) gives
      // (255,110,20,30). A fully opaque color replaces the base outright. Each channel stops at 255.
      color = Color.argb((int)(255.0F * (1.0F - (1.0F - Color.alpha(this.baseColor) / 255.0F) * (1.0F - Color.alpha(color) / 255.0F))), Math.min(255, (int)(Color.red(color) + Color.red(this.baseColor) * (1.0F - Color.alpha(color) / 255.0F))), Math.min(255, (int)(Color.green(color) + Color.green(this.baseColor) * (1.0F - Color.alpha(color) / 255.0F))), Math.min(255, (int)(Color.blue(color) + Color.blue(this.baseColor) * (1.0F - Color.alpha(color) / 255.0F))));
    }

    super.setColorFilter(color, mode);
  }

  public void setColorFilter(ColorFilter colorFilter)
  {
    // A null filter would drop the base tint, so the base tint is reapplied instead.
    if ((colorFilter == null) && (this.baseColor != 0))
      super.setColorFilter(this.baseColor, this.tintMode);
    else
      super.setColorFilter(colorFilter);
  }

  public boolean setState(int[] stateSet)
  {
    boolean result = super.setState(stateSet);

    // The state-color step is on the left of ||, so it runs even when the parent already reported
    // a change.
    result = applyStateColor(stateSet) || result;
    return result;
  }
}
