package com.tencent.mtt.video.internal.player.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws another drawable and hands its bounds, state, alpha and color filter on to it.
 */
public abstract class WrappedDrawable extends Drawable
{
  protected final Drawable wrapped;

  public WrappedDrawable(Drawable wrapped)
  {
    this.wrapped = wrapped;
  }

  @Override
  public void draw(Canvas canvas)
  {
    this.wrapped.draw(canvas);
  }

  @Override
  protected void onBoundsChange(Rect bounds)
  {
    this.wrapped.setBounds(bounds);
  }

  @Override
  protected boolean onStateChange(int[] stateSet)
  {
    return this.wrapped.setState(stateSet);
  }

  @Override
  public boolean isStateful()
  {
    return this.wrapped.isStateful();
  }

  @Override
  public void setAlpha(int alpha)
  {
    this.wrapped.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter)
  {
    this.wrapped.setColorFilter(colorFilter);
  }

  @Override
  public ColorFilter getColorFilter()
  {
    return this.wrapped.getColorFilter();
  }

  @Override
  public int getOpacity()
  {
    return this.wrapped.getOpacity();
  }

  @Override
  public int getIntrinsicWidth()
  {
    return this.wrapped.getIntrinsicWidth();
  }

  @Override
  public int getIntrinsicHeight()
  {
    return this.wrapped.getIntrinsicHeight();
  }
}
