package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;

/**
 * The window of the pop-up style (2): a frame put into the player container.
 */
public class PopViewContainer extends FrameLayout implements SurfaceContainer {
  ViewRectListener renderer;
  IWindowSurfaceListener windowSurfaceListener;

  public PopViewContainer(Context context) {
    super(context);
  }

  @Override
  public void attachTo(FrameLayout holder) {
    holder.removeView(this);
  }

  @Override
  public void attachWithParams(FrameLayout holder, FrameLayout.LayoutParams params) {
    if (getParent() == null) {
      holder.addView(this, 0, params);
    }
  }

  @Override
  public void detach() {
    setVisibility(View.VISIBLE);
  }

  @Override
  public void setLocked(boolean locked) {
  }

  @Override
  public void setRenderer(ViewRectListener listener) {
    renderer = listener;
  }

  /**
   * INVISIBLE hides the window and keeps its place, GONE takes it out of layout.
   */
  @Override
  public void setSurfaceMode(int visibility) {
    if (visibility == View.INVISIBLE) {
      setVisibility(View.INVISIBLE);
    } else if (visibility == View.GONE) {
      setVisibility(View.GONE);
    }
  }

  @Override
  public void setWindowSurfaceListener(IWindowSurfaceListener listener) {
    windowSurfaceListener = listener;
  }
}
