/*
 * Builds a player top bar: a status strip showing time, battery state and a network icon, and a
 * row holding back, title, spacer, cache, switch-window and menu controls. All buttons share one
 * click listener, which can tell them apart by their ids. setDisplayMode restyles the row for mode
 * 9, mode 10 or any other mode and updates the bar height through heightForMode. setBarHidden
 * collapses the bar to just the status strip. fadeIn and fadeOut animate only the row, and their
 * animation callbacks pass through this view.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.player.ui.base.ButtonTextView;
import com.tencent.mtt.video.internal.player.ui.base.CloseButton;
import com.tencent.mtt.video.internal.player.ui.base.ViewEffects;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A frame holding a status strip of statusBarHeight pinned to the top and a button row pinned to
 * the bottom. It passes the bar's fade animation callbacks on to the listener given to
 * setAnimationListener.
 */
public class TopBarView extends FrameLayout implements Animation.AnimationListener
{
  public final int statusBarHeight = ResourceHelper.getDimen("video_dp_20");
  public final int normalHeight = ResourceHelper.getDimen("video_dp_67");
  /**
   * Row height is the full height minus the strip, e.g. 67 - 20 = 47 pixels at one pixel per dp.
   */
  public final int normalContentHeight = this.normalHeight - this.statusBarHeight;
  public final int expandedHeight = ResourceHelper.getDimen("video_dp_74");
  public final int expandedContentHeight = this.expandedHeight - this.statusBarHeight;
  public final int padding = ResourceHelper.getDimen("video_dp_18");
  public final int smallPadding = ResourceHelper.getDimen("video_dp_15");
  /**
   * Because sidePadding equals padding and innerPadding equals smallPadding, every sidePadding -
   * padding and innerPadding - smallPadding below works out to 0.
   */
  public final int sidePadding = this.padding;
  public final int innerPadding = this.smallPadding;
  ButtonTextView cacheButton;
  CloseButton backButton;
  LinearLayout barLayout;
  ButtonTextView switchWinButton;
  CloseButton menuButton;
  PanelView statusBar;
  /**
   * Formats the strip clock as 24-hour hours and minutes, e.g. 14:05.
   */
  SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
  TextView titleView;
  private Animation.AnimationListener animationListener;
  private AnimationSet animationSet;
  Context context;
  View.OnClickListener clickListener;
  /**
   * -1 matches no mode, so the first setDisplayMode call always passes its early return; until
   * then heightForMode treats the bar as normal height.
   */
  private int displayMode = -1;
  /**
   * When true, heightForMode returns only statusBarHeight, whatever the mode.
   */
  private boolean hidden = false;

  public TopBarView(Context context, View.OnClickListener clickListener)
  {
    super(context);
    this.context = context;
    this.clickListener = clickListener;
    setClickable(true);
    setBackgroundDrawable(ResourceHelper.getDrawable("video_bar_bg"));
    // The strip is added before the row, so it comes first in the frame's drawing order.
    initStatusBar();
    initBar();
  }

  private void initBar()
  {
    int edgePadding = this.sidePadding - this.padding;
    this.barLayout = new LinearLayout(this.context);
    this.barLayout.setOrientation(LinearLayout.HORIZONTAL);

    this.backButton = new CloseButton(this.context);
    this.backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.backButton.setImageName("video_back");
    this.backButton.setOnClickListener(this.clickListener);
    this.backButton.setId(32);
    // The back button's width is its image width plus padding on both sides; onMeasure reads this
    // width back.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.padding * 2 + this.backButton.getImageWidth(), -1);
    this.barLayout.addView(this.backButton, params);

    int textSize = ResourceHelper.getDimen("video_dp_15");
    int textColor = ResourceHelper.getColor("video_topbar_text_title_normal");
    this.titleView = new TextView(this.context);
    this.titleView.setTextSize(0, textSize);
    this.titleView.setTextColor(textColor);
    this.titleView.setEllipsize(TextUtils.TruncateAt.END);
    this.titleView.setSingleLine();
    this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

    // This width is a placeholder, because onMeasure replaces it with half the bar width minus the
    // back button on every measure.
    params = new LinearLayout.LayoutParams(-1, -1);
    params.leftMargin = edgePadding;
    this.barLayout.addView(this.titleView, params);

    View spacer = new View(this.context);

    // A zero-width spacer with weight 1 takes up the leftover space and pushes the cache, switch
    // and menu buttons to the right end.
    params = new LinearLayout.LayoutParams(0, -1);
    params.weight = 1.0F;
    this.barLayout.addView(spacer, params);

    this.cacheButton = new ButtonTextView(this.context);
    this.cacheButton.setText(ResourceHelper.getString("video_cache"));
    this.cacheButton.setTextSize(0, textSize);
    this.cacheButton.setOnClickListener(this.clickListener);
    // Ids 30, 32, 33 and 35 let the shared click listener tell the buttons apart.
    this.cacheButton.setId(30);
    this.cacheButton.setPadding(this.padding, 0, this.padding, 0);
    params = new LinearLayout.LayoutParams(-2, -1);
    this.barLayout.addView(this.cacheButton, params);

    this.switchWinButton = new ButtonTextView(this.context);
    this.switchWinButton.setText(ResourceHelper.getString("video_switch_win"));
    this.switchWinButton.setTextSize(0, textSize);
    this.switchWinButton.setPadding(this.padding, 0, this.padding, 0);
    this.switchWinButton.setOnClickListener(this.clickListener);
    this.switchWinButton.setId(33);
    params = new LinearLayout.LayoutParams(-2, -1);
    this.barLayout.addView(this.switchWinButton, params);

    this.menuButton = new CloseButton(this.context);
    this.menuButton.setImageName("video_menu_btn_fg");
    this.menuButton.setOnClickListener(this.clickListener);
    this.menuButton.setId(35);
    this.menuButton.setPadding(this.padding, 0, this.padding, 0);
    params = new LinearLayout.LayoutParams(-2, -1);
    this.barLayout.addView(this.menuButton, params);

    int rowHeight;
    // displayMode is still -1 during construction, so the row always starts at
    // normalContentHeight; only setDisplayMode(10) makes it taller.
    if (this.displayMode == 10)
      rowHeight = this.expandedContentHeight;
    else
      rowHeight = this.normalContentHeight;
    this.barLayout.setPadding(edgePadding, 0, edgePadding, 0);
    FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(-1, rowHeight);
    // Bottom gravity keeps the row under the top-pinned status strip.
    barParams.gravity = (Gravity.LEFT | Gravity.BOTTOM);
    addView(this.barLayout, barParams);
  }

  private void initStatusBar()
  {
    this.statusBar = new PanelView(this.context);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, this.statusBarHeight);
    params.gravity = (Gravity.LEFT | Gravity.TOP);
    addView(this.statusBar, params);
    // The strip starts at level 50 and not charging until setStatusBarState gives real values.
    this.statusBar.setState(50, false);
    this.statusBar.setTime(currentTime());
    this.statusBar.setNetworkIcon(ResourceHelper.getDrawable("video_network_wifi"));
  }

  private String currentTime()
  {
    return this.timeFormat.format(new Date(System.currentTimeMillis()));
  }

  public int heightForMode(int mode)
  {
    int height;
    // Mode 10 uses expandedHeight and every other mode uses normalHeight, but hidden overrides
    // both; e.g. in mode 10 with hidden true the result is statusBarHeight.
    if (mode == 10)
      height = this.expandedHeight;
    else
      height = this.normalHeight;
    if (this.hidden)
      return this.statusBarHeight;
    return height;
  }

  public void fadeOut()
  {
    // Each call builds a new 100 ms set that animates only the row, so the status strip stays
    // fully opaque.
    this.animationSet = new AnimationSet(true);
    this.animationSet.addAnimation(new AlphaAnimation(1.0F, 0.0F));
    this.animationSet.setDuration(100L);
    this.animationSet.setAnimationListener(this);
    this.barLayout.startAnimation(this.animationSet);
  }

  public void setStatusBarState(int level, boolean charging)
  {
    this.statusBar.setState(level, charging);
  }

  public void setStatusBarIcon(Drawable icon)
  {
    this.statusBar.setNetworkIcon(icon);
  }

  public void setAnimationListener(Animation.AnimationListener listener)
  {
    this.animationListener = listener;
  }

  public void applyButtonStates(TopBarState states)
  {
    this.switchWinButton.setState(states.switchWinState);
    this.menuButton.setState(states.menuState);
    this.cacheButton.setState(states.cacheState);
  }

  public void setTitle(String title, String extra)
  {
    this.titleView.setText(title);
  }

  /**
   * The height is only updated once this view has layout params, meaning
   * it has been added to a parent.
   */
  public void setBarHidden(boolean hidden)
  {
    // hidden is stored first because getCurrentHeight reads it to pick the collapsed height.
    this.hidden = hidden;
    int visibility = hidden ? View.GONE : View.VISIBLE;
    this.barLayout.setVisibility(visibility);
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    if (layoutParams != null)
    {
      layoutParams.height = getCurrentHeight();
      setLayoutParams(layoutParams);
    }
  }

  public void fadeIn()
  {
    this.animationSet = new AnimationSet(true);
    this.animationSet.addAnimation(new AlphaAnimation(0.0F, 1.0F));
    this.animationSet.setDuration(100L);
    this.animationSet.setAnimationListener(this);
    this.barLayout.startAnimation(this.animationSet);
  }

  public void setDisplayMode(int mode)
  {
    // Repeating the current mode returns at once, so paddings, scales and heights are not applied
    // again.
    if (this.displayMode == mode)
      return;

    if (mode == 9)
    {
      ViewEffects.setScaleX(this.cacheButton, 1.0F);
      ViewEffects.setScaleY(this.cacheButton, 1.0F);
      this.backButton.setSidePadding(this.padding, this.padding);
      this.menuButton.setMode(0);
      this.menuButton.setSidePadding(this.padding, this.padding);
      this.cacheButton.setPadding(this.padding, 0, this.padding, 0);
      this.switchWinButton.setPadding(this.padding, 0, this.padding, 0);

      ViewGroup.LayoutParams params = getLayoutParams();
      // The outer height comes from heightForMode, so a hidden bar stays at statusBarHeight even
      // after the mode changes.
      if (params != null)
        params.height = heightForMode(mode);

      params = this.barLayout.getLayoutParams();
      if (params != null)
        params.height = this.normalContentHeight;

      int rowPadding = this.sidePadding - this.padding;
      this.barLayout.setPadding(rowPadding, 0, rowPadding, 0);
    }
    else if (mode == 10)
    {
      this.menuButton.setMode(0);
      // Mode 10 pads the buttons unevenly, 8 dp on the left and 16 dp on the right; the back
      // button gets the same sizes through setSidePadding.
      this.cacheButton.setPadding(ResourceHelper.getDimen("video_dp_8"), 0, ResourceHelper.getDimen("video_dp_16"), 0);
      this.switchWinButton.setPadding(ResourceHelper.getDimen("video_dp_8"), 0, ResourceHelper.getDimen("video_dp_16"), 0);
      this.menuButton.setPadding(ResourceHelper.getDimen("video_dp_8"), 0, ResourceHelper.getDimen("video_dp_16"), 0);
      this.backButton.setSidePadding(ResourceHelper.getDimen("video_dp_16"), ResourceHelper.getDimen("video_dp_8"));

      ViewGroup.LayoutParams params = getLayoutParams();
      if (params != null)
        params.height = heightForMode(mode);

      params = this.barLayout.getLayoutParams();
      if (params != null)
        params.height = this.expandedContentHeight;

      // The row's own padding is 0 here as well, so all spacing comes from the buttons' padding.
      int rowPadding = this.innerPadding - this.smallPadding;
      this.barLayout.setPadding(rowPadding, 0, rowPadding, 0);
    }
    else
    {
      this.menuButton.setMode(0);
      this.switchWinButton.setWidthWithPadding(this.padding, this.padding);
      this.menuButton.setSidePadding(this.padding, this.padding);

      ViewGroup.LayoutParams params = getLayoutParams();
      if (params != null)
        params.height = heightForMode(mode);

      params = this.barLayout.getLayoutParams();
      if (params != null)
        params.height = this.normalContentHeight;

      int rowPadding = this.sidePadding - this.padding;
      this.barLayout.setPadding(rowPadding, 0, rowPadding, 0);

      // Other modes shrink the cache button to 0.85. Mode 10 does not touch its scale, so it keeps
      // whatever scale the previous mode left.
      ViewEffects.setScaleX(this.cacheButton, 0.85F);
      ViewEffects.setScaleY(this.cacheButton, 0.85F);
    }

    // The mode is stored last, which is why the calls above pass mode instead of reading this
    // field.
    this.displayMode = mode;
  }

  public int getCurrentHeight()
  {
    // Before any setDisplayMode call this uses -1, which gives normalHeight, or statusBarHeight if
    // the bar is hidden.
    return heightForMode(this.displayMode);
  }

  // Consumes every touch so it does not reach the views below the bar.
  @Override
  public boolean dispatchTouchEvent(MotionEvent motionEvent)
  {
    // Children still get the event; the result is ignored and true is returned, so the whole bar
    // counts as handled.
    super.dispatchTouchEvent(motionEvent);

    return true;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    // With no listener set, the animation callbacks are simply dropped.
    if (this.animationListener != null)
      this.animationListener.onAnimationEnd(animation);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
    if (this.animationListener != null)
      this.animationListener.onAnimationRepeat(animation);
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    if (this.animationListener != null)
      this.animationListener.onAnimationStart(animation);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // The title is limited to half the offered width minus the back button, e.g. 1080 / 2 - 120 =
    // 420 pixels.
    int width = MeasureSpec.getSize(widthMeasureSpec);

    // The title takes at most half the width, minus the back button.
    int backWidth = this.backButton.getLayoutParams() != null ? this.backButton.getLayoutParams().width : 0;
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.titleView.getLayoutParams();
    // The title's params are LinearLayout params because it was added to barLayout. The width is
    // set before super.onMeasure so this pass already uses it.
    if (layoutParams != null)
      layoutParams.width = width / 2 - backWidth;

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void setVisibility(int visibility)
  {
    // The clock is refreshed only when the bar becomes visible from another state; apart from
    // initStatusBar, nothing in this view sets the time.
    if ((visibility == View.VISIBLE) && (visibility != getVisibility()))
      this.statusBar.setTime(currentTime());

    super.setVisibility(visibility);
  }
}
