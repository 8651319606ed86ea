package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.ui.IFloatAdvController;
import com.tencent.mtt.video.browser.export.player.ui.IFloatAdvProvider;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.engine.VideoManager;

/**
 * hosts one provider's bar in a lazily created FrameLayout on the player's float layer; only the
 * provider that last asked to show can hide it
 */
public class FloatAdvContainer
  implements IFloatAdvController, ViewRectListener, VisibilityListener
{
  private FrameLayout container;
  int barTopMargin = -1;
  private int lastBottom = -1;
  private int lastTop;
  PlayerHost parent;
  private IFloatAdvProvider provider;

  public FloatAdvContainer(Context paramContext, PlayerHost paramPlayerHost)
  {
    this.parent = paramPlayerHost;
  }

  private void addBarView(View paramView, IFloatAdvProvider paramIFloatAdvProvider)
  {
    if ((paramView != null) && (this.container != null))
    {
      if (!(paramView instanceof ViewGroup))
        this.container.setBackgroundDrawable(ResourceHelper.getDrawable("video_bar_bg"));
      // one bar at a time: the previous view is removed first
      this.container.removeAllViews();
      // full width, height taken from the provider
      FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, paramIFloatAdvProvider.getFloatBarHeight());
      this.container.addView(paramView, localLayoutParams);
    }
  }

  // type 1 pins the bar to the screen bottom, type 2 places it by the last reported rect
  private void computePosition()
  {
    if (this.provider != null)
    {
      int i = this.provider.getFloatBarHeight();
      if (this.provider.getBarShowPosType() == 1)
      {
        // e.g. screen height 1920 and bar 150 give a top margin of 1770
        this.barTopMargin = (VideoManager.getInstance().getHeight() - i);
      }
      else if (this.provider.getBarShowPosType() == 2)
      {
        int j = this.parent.getPlayerHeight();
        // e.g. player height 600 and bar 150: rect 0..600 spans the player, so margin 450; rect
        // 100..400 gives 400, below the rect; rect 200..500 gives 500, clamped to 450 so the bar
        // stays inside. other types keep the previous margin
        if (this.lastBottom - this.lastTop >= j)
          this.barTopMargin = (this.lastBottom - i);
        else
          this.barTopMargin = this.lastBottom;
        if (j - this.barTopMargin < i)
          this.barTopMargin = (j - i);
      }
    }
  }

  private void ensureContainer()
  {
    if (this.container == null)
    {
      this.container = new FrameLayout(this.parent.getAppContext());
      this.container.setId(61);
      // transparent until addBarView sets a background
      this.container.setBackgroundColor(0);
    }
    // re-adds a detached container, keeping its earlier params when present, otherwise full width
    // and wrap height
    if (this.container.getParent() == null)
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.container.getLayoutParams();
      if (localLayoutParams == null)
        localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
      this.parent.addFloatView(this.container, localLayoutParams);
    }
  }

  private void hideContainer()
  {
    // only hidden; the view stays attached and the provider stays recorded
    if ((this.container != null) && (this.container.getParent() != null))
      this.container.setVisibility(8);
  }

  private void showContainer()
  {
    ensureContainer();
    this.container.setVisibility(0);
    // layout runs after becoming visible so the margin uses the current provider
    updateLayout();
  }

  private void updateLayout()
  {
    if (this.container != null)
    {
      computePosition();
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.container.getLayoutParams();
      // params are set only when the margin changes, avoiding a needless re-layout
      if ((localLayoutParams != null) && (localLayoutParams.topMargin != this.barTopMargin))
      {
        localLayoutParams.topMargin = this.barTopMargin;
        this.container.setLayoutParams(localLayoutParams);
      }
    }
  }

  @Override
  public void onRectChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // stored even with no provider so a later show is placed from it
    this.lastBottom = paramInt4;
    this.lastTop = paramInt2;
    if (this.provider != null)
      updateLayout();
  }

  @Override
  public void onVisibilityChanged(boolean paramBoolean)
  {
  }

  @Override
  public void reqHideAdv(IFloatAdvProvider paramIFloatAdvProvider)
  {
    // requests from any other provider are ignored
    if (this.provider == paramIFloatAdvProvider)
      hideContainer();
  }

  @Override
  public void reqShowFloatAdv(IFloatAdvProvider paramIFloatAdvProvider)
  {
    if (paramIFloatAdvProvider != null)
    {
      this.provider = paramIFloatAdvProvider;
      View localView = paramIFloatAdvProvider.getFloatAdvView();
      // a null view still records the provider but shows nothing
      if (localView != null)
      {
        showContainer();
        addBarView(localView, paramIFloatAdvProvider);
      }
    }
  }
}
