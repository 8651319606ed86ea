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
import com.tencent.mtt.video.internal.player.ui.base.ButtonImageView;
import com.tencent.mtt.video.internal.player.ui.base.ViewEffects;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A frame holding a status strip of topBarHeight pinned to the top and a button row pinned to the
 * bottom. It passes the bar's fade animation callbacks on to the listener given to
 * setAnimationListener.
 */
public class TopBarView extends FrameLayout implements Animation.AnimationListener
{
  public final int topBarHeight = ResourceHelper.getDimen("video_dp_20");
  public final int normalHeight = ResourceHelper.getDimen("video_dp_67");
  /**
   * The row gets the total height minus the status strip, so the two stack without overlapping.
   */
  public final int normalContentHeight = this.normalHeight - this.topBarHeight;
  public final int expandedHeight = ResourceHelper.getDimen("video_dp_74");
  public final int expandedContentHeight = this.expandedHeight - this.topBarHeight;
  public final int padding = ResourceHelper.getDimen("video_dp_18");
  public final int smallPadding = ResourceHelper.getDimen("video_dp_15");
  /**
   * sidePadding equals padding, so every "sidePadding - padding" below comes out as 0.
   */
  public final int sidePadding = this.padding;
  /**
   * innerPadding equals smallPadding, so "innerPadding - smallPadding" comes out as 0.
   */
  public final int innerPadding = this.smallPadding;
  ButtonTextView cacheButton;
  ButtonImageView backButton;
  LinearLayout barLayout;
  ButtonTextView switchWinButton;
  ButtonImageView menuButton;
  StatusBarView statusBar;
  SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
  TextView titleView;
  private Animation.AnimationListener animationListener;
  private AnimationSet animationSet;
  Context context;
  View.OnClickListener clickListener;
  /**
   * -1 means no mode has been applied yet. The first setDisplayMode call therefore always runs,
   * and heightForMode(-1) falls back to normalHeight.
   */
  private int displayMode = -1;
  private boolean hidden = false;

  public TopBarView(Context paramContext, View.OnClickListener paramOnClickListener)
  {
    super(paramContext);
    this.context = paramContext;
    this.clickListener = paramOnClickListener;
    setClickable(true);
    setBackgroundDrawable(ResourceHelper.getDrawable("video_bar_bg"));
    initStatusBar();
    initBar();
  }

  private void initBar()
  {
    int i = this.sidePadding - this.padding;
    this.barLayout = new LinearLayout(this.context);
    this.barLayout.setOrientation(LinearLayout.HORIZONTAL);

    this.backButton = new ButtonImageView(this.context);
    this.backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.backButton.setImageName("video_back");
    this.backButton.setOnClickListener(this.clickListener);
    this.backButton.setId(32);
    // The back button is its image width plus padding on both sides. onMeasure subtracts this
    // width from the title's share.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(this.padding * 2 + this.backButton.getImageWidth(), -1);
    this.barLayout.addView(this.backButton, localLayoutParams);

    int j = ResourceHelper.getDimen("video_dp_15");
    int k = ResourceHelper.getColor("video_topbar_text_title_normal");
    this.titleView = new TextView(this.context);
    this.titleView.setTextSize(0, j);
    this.titleView.setTextColor(k);
    this.titleView.setEllipsize(TextUtils.TruncateAt.END);
    this.titleView.setSingleLine();
    this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

    // The width of -1 is only a starting value. onMeasure sets it to half the bar width minus the
    // back button before every measure.
    localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    localLayoutParams.leftMargin = i;
    this.barLayout.addView(this.titleView, localLayoutParams);

    // This weighted spacer takes the leftover width, which pushes the three buttons to the right
    // edge.
    View localView = new View(this.context);

    localLayoutParams = new LinearLayout.LayoutParams(0, -1);
    localLayoutParams.weight = 1.0F;
    this.barLayout.addView(localView, localLayoutParams);

    this.cacheButton = new ButtonTextView(this.context);
    this.cacheButton.setText(ResourceHelper.getString("video_cache"));
    this.cacheButton.setTextSize(0, j);
    this.cacheButton.setOnClickListener(this.clickListener);
    this.cacheButton.setId(30);
    this.cacheButton.setPadding(this.padding, 0, this.padding, 0);
    localLayoutParams = new LinearLayout.LayoutParams(-2, -1);
    this.barLayout.addView(this.cacheButton, localLayoutParams);

    this.switchWinButton = new ButtonTextView(this.context);
    this.switchWinButton.setText(ResourceHelper.getString("video_switch_win"));
    this.switchWinButton.setTextSize(0, j);
    this.switchWinButton.setPadding(this.padding, 0, this.padding, 0);
    this.switchWinButton.setOnClickListener(this.clickListener);
    this.switchWinButton.setId(33);
    localLayoutParams = new LinearLayout.LayoutParams(-2, -1);
    this.barLayout.addView(this.switchWinButton, localLayoutParams);

    this.menuButton = new ButtonImageView(this.context);
    this.menuButton.setImageName("video_menu_btn_fg");
    this.menuButton.setOnClickListener(this.clickListener);
    this.menuButton.setId(35);
    this.menuButton.setPadding(this.padding, 0, this.padding, 0);
    localLayoutParams = new LinearLayout.LayoutParams(-2, -1);
    this.barLayout.addView(this.menuButton, localLayoutParams);

    // initBar runs only from the constructor while displayMode is still -1, so this always picks
    // normalContentHeight.
    int l;
    if (this.displayMode == 10)
      l = this.expandedContentHeight;
    else
      l = this.normalContentHeight;
    this.barLayout.setPadding(i, 0, i, 0);
    FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(-1, l);
    // Bottom gravity keeps the row under the status strip, which is pinned to the top.
    localLayoutParams1.gravity = (Gravity.LEFT | Gravity.BOTTOM);
    addView(this.barLayout, localLayoutParams1);
  }

  private void initStatusBar()
  {
    this.statusBar = new StatusBarView(this.context);
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, this.topBarHeight);
    localLayoutParams.gravity = (Gravity.LEFT | Gravity.TOP);
    addView(this.statusBar, localLayoutParams);
    this.statusBar.setState(50, false);
    this.statusBar.setTime(currentTime());
    this.statusBar.setNetworkIcon(ResourceHelper.getDrawable("video_network_wifi"));
  }

  private String currentTime()
  {
    return this.timeFormat.format(new Date(System.currentTimeMillis()));
  }

  /**
   * Mode 10 uses the expanded height and any other value uses the normal height. While the bar is
   * hidden, only the status strip height is returned, whatever the mode.
   */
  public int heightForMode(int paramInt)
  {
    int i;
    if (paramInt == 10)
      i = this.expandedHeight;
    else
      i = this.normalHeight;
    boolean bool = this.hidden;
    int j = this.topBarHeight;
    if (bool)
      return j;
    return i;
  }

  /**
   * Only the button row fades; the status strip stays. Visibility is not changed here, so callers
   * react through the forwarded onAnimationEnd. Each call replaces the previous AnimationSet.
   */
  public void fadeOut()
  {
    this.animationSet = new AnimationSet(true);
    this.animationSet.addAnimation(new AlphaAnimation(1.0F, 0.0F));
    this.animationSet.setDuration(100L);
    this.animationSet.setAnimationListener(this);
    this.barLayout.startAnimation(this.animationSet);
  }

  public void setStatusBarState(int paramInt, boolean paramBoolean)
  {
    this.statusBar.setState(paramInt, paramBoolean);
  }

  public void setStatusBarIcon(Drawable paramDrawable)
  {
    this.statusBar.setNetworkIcon(paramDrawable);
  }

  public void setAnimationListener(Animation.AnimationListener paramAnimationListener)
  {
    this.animationListener = paramAnimationListener;
  }

  public void applyButtonStates(TopBarState paramTopBarState)
  {
    this.switchWinButton.setState(paramTopBarState.switchWinState);
    this.menuButton.setState(paramTopBarState.menuState);
    this.cacheButton.setState(paramTopBarState.cacheState);
  }

  public void setTitle(String title, String extra)
  {
    this.titleView.setText(title);
  }

  /**
   * The value 8 is View.GONE. The height is only updated once this view has layout params, meaning
   * it has been added to a parent.
   */
  public void setBarHidden(boolean paramBoolean)
  {
    this.hidden = paramBoolean;
    int height = paramBoolean ? 8 : View.VISIBLE;
    this.barLayout.setVisibility(height);
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    if (layoutParams != null)
    {
      layoutParams.height = getCurrentHeight();
      // Setting the params again requests a new layout; changing the height field alone would not.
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

  /**
   * Calling again with the current mode returns at once, so nothing is re-applied. Modes 9 and
   * "other" use the normal row height, and 10 uses the expanded one. Here the height fields are
   * changed on the existing params without calling setLayoutParams.
   */
  public void setDisplayMode(int paramInt)
  {
    if (this.displayMode == paramInt)
      return;

    if (paramInt == 9)
    {
      ViewEffects.setScaleX(this.cacheButton, 1.0F);
      ViewEffects.setScaleY(this.cacheButton, 1.0F);
      this.backButton.setSidePadding(this.padding, this.padding);
      this.menuButton.setMode(0);
      this.menuButton.setSidePadding(this.padding, this.padding);
      this.cacheButton.setPadding(this.padding, 0, this.padding, 0);
      this.switchWinButton.setPadding(this.padding, 0, this.padding, 0);

      // heightForMode already returns only the strip height while the bar is hidden.
      ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
      if (localLayoutParams != null)
        localLayoutParams.height = heightForMode(paramInt);

      localLayoutParams = this.barLayout.getLayoutParams();
      if (localLayoutParams != null)
        localLayoutParams.height = this.normalContentHeight;

      int j = this.sidePadding - this.padding;
      this.barLayout.setPadding(j, 0, j, 0);
    }
    else if (paramInt == 10)
    {
      this.menuButton.setMode(0);
      this.cacheButton.setPadding(ResourceHelper.getDimen("video_dp_8"), 0, ResourceHelper.getDimen("video_dp_16"), 0);
      this.switchWinButton.setPadding(ResourceHelper.getDimen("video_dp_8"), 0, ResourceHelper.getDimen("video_dp_16"), 0);
      this.menuButton.setPadding(ResourceHelper.getDimen("video_dp_8"), 0, ResourceHelper.getDimen("video_dp_16"), 0);
      this.backButton.setSidePadding(ResourceHelper.getDimen("video_dp_16"), ResourceHelper.getDimen("video_dp_8"));

      ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
      if (localLayoutParams != null)
        localLayoutParams.height = heightForMode(paramInt);

      localLayoutParams = this.barLayout.getLayoutParams();
      if (localLayoutParams != null)
        localLayoutParams.height = this.expandedContentHeight;

      int j = this.innerPadding - this.smallPadding;
      this.barLayout.setPadding(j, 0, j, 0);
    }
    else
    {
      this.menuButton.setMode(0);
      this.switchWinButton.setWidthWithPadding(this.padding, this.padding);
      this.menuButton.setSidePadding(this.padding, this.padding);

      ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
      if (localLayoutParams != null)
        localLayoutParams.height = heightForMode(paramInt);

      localLayoutParams = this.barLayout.getLayoutParams();
      if (localLayoutParams != null)
        localLayoutParams.height = this.normalContentHeight;

      int j = this.sidePadding - this.padding;
      this.barLayout.setPadding(j, 0, j, 0);

      // In these modes the cache button is shrunk to 85%; mode 9 sets it back to 100%.
      ViewEffects.setScaleX(this.cacheButton, 0.85F);
      ViewEffects.setScaleY(this.cacheButton, 0.85F);
    }

    // The mode is stored last, which is why the calls above pass paramInt instead of reading this
    // field.
    this.displayMode = paramInt;
  }

  public int getCurrentHeight()
  {
    return heightForMode(this.displayMode);
  }

  // Consumes every touch so it does not reach the views below the bar.
  @Override
  public boolean dispatchTouchEvent(MotionEvent motionEvent)
  {
    super.dispatchTouchEvent(motionEvent);

    return true;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    if (this.animationListener != null)
      this.animationListener.onAnimationEnd(paramAnimation);
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
    if (this.animationListener != null)
      this.animationListener.onAnimationRepeat(paramAnimation);
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
    if (this.animationListener != null)
      this.animationListener.onAnimationStart(paramAnimation);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int i = MeasureSpec.getSize(widthMeasureSpec);

    // The title takes at most half the width, minus the back button.
    int j = this.backButton.getLayoutParams() != null ? this.backButton.getLayoutParams().width : 0;
    // The cast relies on titleView having been added to the LinearLayout barLayout.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.titleView.getLayoutParams();
    if (layoutParams != null)
      layoutParams.width = i / 2 - j;

    // Called after the title width is set, so the children are measured with the new value.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void setVisibility(int paramInt)
  {
    // The clock text is refreshed only when the bar changes to visible; at other times it keeps
    // the last value.
    if ((paramInt == View.VISIBLE) && (paramInt != getVisibility()))
      this.statusBar.setTime(currentTime());

    super.setVisibility(paramInt);
  }
}
