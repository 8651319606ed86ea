/*
 * Hosts the float adv bar in a FrameLayout that is added to the player through
 * PlayerHost.addFloatView, and serves one IFloatAdvProvider at a time. reqShowFloatAdv remembers
 * the provider, makes sure the container is attached and visible, positions it and replaces its
 * child with the provider's view. reqHideAdv hides the container only when asked by that same
 * provider. The vertical position is a top margin derived from the provider's position type, the
 * bar height and the last rect passed to onRectChanged.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.ui.IFloatAdvController;
import com.tencent.mtt.video.browser.export.player.ui.IFloatAdvProvider;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.engine.VideoManager;

public class FloatAdvContainer
  implements IFloatAdvController, ViewRectListener, VisibilityListener
{
  private FrameLayout container;
  /**
   * Stays -1 until computePosition runs with a provider of type 1 or 2.
   */
  int barTopMargin = -1;
  /**
   * lastTop and lastBottom hold the latest reported rect; lastBottom is -1 before any report.
   */
  private int lastBottom = -1;
  private int lastTop;
  PlayerHost parent;
  private IFloatAdvProvider provider;

  public FloatAdvContainer(Context context, PlayerHost parent)
  {
    this.parent = parent;
  }

  private void addBarView(View view, IFloatAdvProvider provider)
  {
    if ((view != null) && (this.container != null))
    {
      // Only views that are not a ViewGroup set the bar background drawable on the container.
      if (!(view instanceof ViewGroup))
        this.container.setBackgroundDrawable(ResourceHelper.getDrawable("video_bar_bg"));
      // Removing earlier views keeps a single bar child in the container.
      this.container.removeAllViews();
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, provider.getFloatBarHeight());
      this.container.addView(view, params);
    }
  }

  // type 1 pins the bar to the screen bottom, type 2 places it by the last reported rect
  private void computePosition()
  {
    if (this.provider != null)
    {
      int barHeight = this.provider.getFloatBarHeight();
      if (this.provider.getBarShowPosType() == 1)
      {
        // Type 1 uses the full screen height from VideoManager, not the player height.
        this.barTopMargin = (VideoManager.getInstance().getHeight() - barHeight);
      }
      else if (this.provider.getBarShowPosType() == 2)
      {
        int playerHeight = this.parent.getPlayerHeight();
        // Example with player height 600 and bar height 56: a rect from 0 to 600 spans the player,
        // so the margin is 544. A rect from 0 to 300 puts the bar just below it, at 300.
        if (this.lastBottom - this.lastTop >= playerHeight)
          this.barTopMargin = (this.lastBottom - barHeight);
        else
          this.barTopMargin = this.lastBottom;
        // This clamp keeps the bar inside the player. With a rect from 0 to 580, the margin would
        // be 580, but 600 - 580 = 20 is less than 56, so the margin becomes 544.
        if (playerHeight - this.barTopMargin < barHeight)
          this.barTopMargin = (playerHeight - barHeight);
      }
    }
  }

  private void ensureContainer()
  {
    if (this.container == null)
    {
      this.container = new FrameLayout(this.parent.getAppContext());
      this.container.setId(61);
      this.container.setBackgroundColor(0);
    }
    // A detached container is reattached and keeps its earlier layout params if it has them.
    if (this.container.getParent() == null)
    {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.container.getLayoutParams();
      if (params == null)
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      this.parent.addFloatView(this.container, params);
    }
  }

  private void hideContainer()
  {
    if ((this.container != null) && (this.container.getParent() != null))
      this.container.setVisibility(View.GONE);
  }

  private void showContainer()
  {
    ensureContainer();
    this.container.setVisibility(View.VISIBLE);
    updateLayout();
  }

  private void updateLayout()
  {
    if (this.container != null)
    {
      computePosition();
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.container.getLayoutParams();
      // Params are only reapplied when the margin changes; a container without params is left
      // unpositioned.
      if ((params != null) && (params.topMargin != this.barTopMargin))
      {
        params.topMargin = this.barTopMargin;
        this.container.setLayoutParams(params);
      }
    }
  }

  @Override
  public void onRectChanged(int left, int top, int right, int bottom)
  {
    this.lastBottom = bottom;
    this.lastTop = top;
    // Rect changes reposition the bar only after some provider has asked to show it.
    if (this.provider != null)
      updateLayout();
  }

  @Override
  public void onVisibilityChanged(boolean visible)
  {
  }

  @Override
  public void reqHideAdv(IFloatAdvProvider provider)
  {
    // Requests from any other provider are ignored.
    if (this.provider == provider)
      hideContainer();
  }

  @Override
  public void reqShowFloatAdv(IFloatAdvProvider provider)
  {
    if (provider != null)
    {
      this.provider = provider;
      View view = provider.getFloatAdvView();
      // With a null view nothing is shown, but the provider is still recorded.
      if (view != null)
      {
        showContainer();
        addBarView(view, provider);
      }
    }
  }
}
