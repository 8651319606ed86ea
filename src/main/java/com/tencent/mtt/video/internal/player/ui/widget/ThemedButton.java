/*
 * A centered text button whose background and text colors come from named theme resources, with
 * separate looks for normal, pressed or selected, and disabled. Button types 7, 8 and 11 pick a
 * preset look, and setBackgroundNames and setTextColorNames store names and rebuild at once. On
 * API 16 and above refreshState loads only the normal drawable, and drawableStateChanged loads the
 * pressed or disabled drawable when that state appears. updateBackground then installs either one
 * plain drawable or an AlphaStateDrawable, which also varies alpha by state. Type 11 also paints a
 * progress fill and repaints the covered text in white.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.utils.DisplayUtils;
import com.tencent.mtt.video.internal.utils.DrawableUtils;
import com.tencent.mtt.video.internal.player.ui.base.BaseViewStates;

public class ThemedButton extends TextView
{
  public static int defaultMode = 0;
  /**
   * Background sources per state, with UNSET meaning none; for normal and pressed a drawable name
   * beats a color name, which beats gradient colors, and a color name given with a drawable name
   * tints that drawable.
   */
  String normalBgName = UNSET;
  String normalBgColorName = UNSET;
  String pressedBgName = UNSET;
  String pressedBgColorName = UNSET;
  /**
   * Alpha that AlphaStateDrawable uses while pressed unless fadeOnPress is set; 255 leaves the
   * alpha unchanged.
   */
  int pressAlpha = 255;
  String pressedMaskName = UNSET;
  String pressedMaskColorName = UNSET;
  /**
   * Stays Integer.MAX_VALUE until loadPressedDrawable reads a color from pressedMaskColorName.
   */
  int pressedMaskColor = Integer.MAX_VALUE;
  /**
   * Integer.MAX_VALUE means no color filter; any other value is applied with SRC_ATOP in
   * updateBackground.
   */
  int backgroundColorFilter = Integer.MAX_VALUE;
  String disabledBgName = UNSET;
  /**
   * Alpha used while disabled; setBackgroundNames sets it, and 128 gives about half opacity.
   */
  int disabledAlpha = 255;
  /**
   * Set once a load was attempted, so each load runs at most once per refreshState even when every
   * name is UNSET.
   */
  boolean pressedLoaded = false;
  boolean disabledLoaded = false;
  /**
   * When true the pressed drawable is also registered for the selected state.
   */
  boolean selectedUsesPressed = true;
  Drawable normalDrawable;
  Drawable pressedDrawable;
  Drawable disabledDrawable;
  StateListDrawable backgroundStates;
  /**
   * When true, pressing sets a 200 ms exit fade on the state list instead of changing its alpha.
   */
  boolean fadeOnPress;
  Drawable pressedMaskDrawable;
  String[] normalGradientColors;
  String[] pressedGradientColors;
  protected Drawable progressDrawable;
  /**
   * Bounds copied from the previous state list so that its replacement keeps the same position.
   */
  Rect savedBounds = null;
  
  private String textColorName = UNSET;
  private String pressedTextColorName = UNSET;
  private String disabledTextColorName = UNSET;
  private String extraColorName = UNSET;
  private String spareColorName = UNSET;
  private int pressedTextAlpha = 255;
  private int disabledTextAlpha = 255;
  private int[] normalStates = BaseViewStates.DEFAULT_STATES;
  private ColorStateList textColors;
  /**
   * Starts at -1, so any other type passed to the constructor counts as a change and triggers
   * applyButtonStyle.
   */
  private int buttonType = -1;
  public static String UNSET = "UNDEFINED";
  /**
   * Pressed and selected both require enabled, so a disabled button that is pressed falls through
   * to DISABLED_STATES.
   */
  public static int[] PRESSED_STATES = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
  public static int[] DISABLED_STATES = new int[] { -android.R.attr.state_enabled };
  public static int[] SELECTED_STATES = new int[] { android.R.attr.state_selected, android.R.attr.state_enabled };
  /**
   * Fill percentage from 0 to 100 that onDraw uses for type 11; 0 draws no fill.
   */
  private int progress = 0;
  protected Rect progressRect = new Rect();
  private String progressColorName = UNSET;
  
  /**
   * Type -1 equals the initial buttonType, so no preset and no padding are applied.
   */
  public ThemedButton(Context context)
  {
    this(context, -1);
  }
  
  public ThemedButton(Context context, int type)
  {
    super(context);
    setGravity(Gravity.CENTER);
    setButtonType(type);
  }
  
  public void applyButtonStyle()
  {
    switch (this.buttonType)
    {
    // Sets the background drawable directly, bypassing the state drawables, and drops any progress
    // fill.
    case 7: 
      this.progressColorName = UNSET;
      this.progressDrawable = null;
      
      setBackgroundDrawable(ResourceHelper.getDrawable("video_hollow_blue_button_press_bg"));
      setTextColor(ResourceHelper.getColor("video_common_color_a5"));
      setTextSize(14.0F);
      break;
    // Grey hollow look: a separate pressed drawable and a disabled background at alpha 128. The
    // text is a5 while pressed, c2 otherwise, and c2 at alpha 128 while disabled.
    case 8: 
      setBackgroundNames("video_hollow_grey_button_bg", UNSET, "video_hollow_grey_button_press_bg", UNSET, UNSET, 128);
      
      setTextColorNames("video_common_color_c2", "video_common_color_a5", UNSET, 128);
      
      setTextSize(14.0F);
      break;
    // Progress look: onDraw paints a fill in the loading color under the text, and normal and
    // pressed share one drawable.
    case 11: 
      this.progressColorName = "video_progress_button_loading_color";
      this.progressDrawable = new ColorDrawable(ResourceHelper.getColor(this.progressColorName));
      
      setBackgroundNames("video_hollow_blue_button_bg", UNSET, "video_hollow_blue_button_bg", UNSET, UNSET, 128);
      
      setTextColorName("video_common_color_b1");
      
      setTextSize(14.0F);
      break;
    default: 
      break;
    }
    // Runs for every type that reaches this method, unknown ones included; the padding also insets
    // the progress fill and the white-text clip.
    setPadding(1, 1, 1, 1);
  }
  
  /**
   * Restyles only on a real change, so setting the same type again keeps any names set since.
   */
  public void setButtonType(int type)
  {
    if (this.buttonType != type)
    {
      this.buttonType = type;
      applyButtonStyle();
    }
  }
  
  public void setTextColorName(String colorName)
  {
    // Only the normal entry is built, because the other names are UNSET and the alpha is 255.
    setTextColorNames(colorName, UNSET, UNSET, 255);
  }
  
  public void setTextColorNames(String colorName, String pressedColorName, String disabledColorName, int disabledAlpha)
  {
    this.textColorName = colorName;
    this.pressedTextColorName = pressedColorName;
    this.disabledTextColorName = disabledColorName;
    this.disabledTextAlpha = disabledAlpha;
    updateTextColor();
  }
  
  public void setBackgroundNames(String normalName, String normalColorName, String pressedName, String pressedColorName, String disabledName, int disabledAlpha)
  {
    this.normalBgName = normalName;
    this.normalBgColorName = normalColorName;
    this.pressedBgName = pressedName;
    this.pressedBgColorName = pressedColorName;
    // Mask names are cleared, so a mask never outlives a new set of background names.
    this.pressedMaskName = UNSET;
    this.pressedMaskColorName = UNSET;
    this.disabledBgName = disabledName;
    this.disabledAlpha = disabledAlpha;
    refreshState();
  }
  
  /**
   * Drops all cached drawables and rebuilds them. Below API 16 every state is loaded up front.
   * Otherwise pressed and disabled drawables load when the view is in that state, now or later.
   */
  public void refreshState()
  {
    this.pressedLoaded = false;
    this.disabledLoaded = false;
    this.normalDrawable = null;
    this.pressedDrawable = null;
    this.disabledDrawable = null;
    loadNormalDrawable();
    // Selected shares the pressed drawable, so the drawable must be present in either state.
    if ((isPressed()) || (isSelected()) || (DisplayUtils.getSdkVersion() < 16)) {
      loadPressedDrawable();
    }
    if ((!isEnabled()) || (DisplayUtils.getSdkVersion() < 16)) {
      loadDisabledDrawable();
    }
    updateBackground();
  }
  
  /**
   * Loads the pressed or disabled drawable the first time the view enters that state.
   */
  @Override
  protected void drawableStateChanged()
  {
    super.drawableStateChanged();
    boolean loaded = false;
    if ((isPressed()) || (isSelected())) {
      loaded |= loadPressedDrawable();
    }
    if (!isEnabled()) {
      loaded |= loadDisabledDrawable();
    }
    // Rebuilds only when a drawable was newly loaded; other state changes are handled by the state
    // list already installed.
    if (loaded) {
      updateBackground();
    }
  }
  
  /**
   * Installs one of three backgrounds: the bare normal drawable, a new AlphaStateDrawable holding
   * every loaded drawable, or none when nothing loaded. It then applies or clears
   * backgroundColorFilter on whichever was chosen.
   */
  void updateBackground()
  {
    if ((this.normalDrawable != null) || (this.pressedDrawable != null) || (this.disabledDrawable != null))
    {
      // The plain normal drawable is used only on API 16+ while idle and when no other state drawable exists
      boolean useStateList = false;
      if (DisplayUtils.getSdkVersion() < 16) {
        useStateList = true;
      }
      if (!useStateList) {
        useStateList |= !((isEnabled()) && (!isPressed()) && (!isSelected()));
      }
      if (!useStateList) {
        useStateList |= !((this.normalDrawable != null) && (this.pressedDrawable == null) && (this.disabledDrawable == null));
      }
      // Once a state list exists it keeps being used, so returning to idle does not swap back to
      // the bare drawable.
      if (!useStateList) {
        useStateList |= this.backgroundStates != null;
      }
      if (useStateList)
      {
        if (this.backgroundStates != null) {
          this.savedBounds = this.backgroundStates.getBounds();
        }
        this.backgroundStates = new AlphaStateDrawable();
        if (this.savedBounds != null) {
          this.backgroundStates.setBounds(this.savedBounds);
        }
        // A StateListDrawable uses the first entry that matches, so the order is pressed,
        // selected, disabled and then normal. A pressed but disabled button fails PRESSED_STATES
        // and matches DISABLED_STATES.
        if (this.pressedDrawable != null)
        {
          this.backgroundStates.addState(PRESSED_STATES, this.pressedDrawable);
          if (this.selectedUsesPressed) {
            this.backgroundStates.addState(SELECTED_STATES, this.pressedDrawable);
          }
        }
        if (this.disabledDrawable != null) {
          this.backgroundStates.addState(DISABLED_STATES, this.disabledDrawable);
        }
        if (this.normalDrawable != null) {
          this.backgroundStates.addState(BaseViewStates.DEFAULT_STATES, this.normalDrawable);
        }
      }
      // The branch without a list is reached only when normalDrawable is set, because of the check
      // above, so it is safe to dereference here.
      if (this.backgroundColorFilter == Integer.MAX_VALUE)
      {
        if (useStateList) {
          this.backgroundStates.clearColorFilter();
        } else {
          this.normalDrawable.clearColorFilter();
        }
      }
      else if (useStateList) {
        this.backgroundStates.setColorFilter(this.backgroundColorFilter, PorterDuff.Mode.SRC_ATOP);
      } else {
        this.normalDrawable.setColorFilter(this.backgroundColorFilter, PorterDuff.Mode.SRC_ATOP);
      }
      if (useStateList) {
        setBackgroundDrawable(this.backgroundStates);
      } else {
        setBackgroundDrawable(this.normalDrawable);
      }
    }
    else
    {
      // With no drawables at all the stale state list is dropped and the background is cleared.
      this.backgroundStates = null;
      setBackgroundDrawable(null);
    }
  }
  
  /**
   * Returns true only on the first call after refreshState, even if nothing was found. The first
   * source that is set wins: drawable name (tinted by a color name if present), color name,
   * gradient, mask drawable, then mask color. Mask results are only stored in their fields and are
   * not added to any background here.
   */
  boolean loadPressedDrawable()
  {
    boolean loaded = false;
    if (!this.pressedLoaded)
    {
      loaded = true;
      if (!this.pressedBgName.equals(UNSET))
      {
        this.pressedDrawable = ResourceHelper.getDrawable(this.pressedBgName);
        if (!UNSET.equals(this.pressedBgColorName)) {
          this.pressedDrawable = DrawableUtils.tint(this.pressedDrawable, ResourceHelper.getColor(this.pressedBgColorName));
        }
      }
      else if (!this.pressedBgColorName.equals(UNSET))
      {
        this.pressedDrawable = new ColorDrawable(ResourceHelper.getColor(this.pressedBgColorName));
      }
      else if ((this.pressedGradientColors != null) && (this.pressedGradientColors.length > 0))
      {
        // Gradient colors run top to bottom in array order, so two names give a two-stop vertical
        // gradient.
        int[] colors = new int[this.pressedGradientColors.length];
        for (int i = 0; i < this.pressedGradientColors.length; i++) {
          colors[i] = ResourceHelper.getColor(this.pressedGradientColors[i]);
        }
        this.pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
      }
      else if (!this.pressedMaskName.equals(UNSET))
      {
        this.pressedMaskDrawable = ResourceHelper.getDrawable(this.pressedMaskName);
      }
      else if (!this.pressedMaskColorName.equals(UNSET))
      {
        this.pressedMaskColor = ResourceHelper.getColor(this.pressedMaskColorName);
      }
      this.pressedLoaded = true;
    }
    return loaded;
  }
  
  /**
   * Uses the same order as the pressed load but has no mask step; with no source set,
   * normalDrawable keeps the null that refreshState gave it.
   */
  void loadNormalDrawable()
  {
    if (!this.normalBgName.equals(UNSET))
    {
      this.normalDrawable = ResourceHelper.getDrawable(this.normalBgName);
      if (!UNSET.equals(this.normalBgColorName)) {
        this.normalDrawable = DrawableUtils.tint(this.normalDrawable, ResourceHelper.getColor(this.normalBgColorName));
      }
    }
    else if (!this.normalBgColorName.equals(UNSET))
    {
      this.normalDrawable = new ColorDrawable(ResourceHelper.getColor(this.normalBgColorName));
    }
    else if ((this.normalGradientColors != null) && (this.normalGradientColors.length > 0))
    {
      int[] colors = new int[this.normalGradientColors.length];
      for (int i = 0; i < this.normalGradientColors.length; i++) {
        colors[i] = ResourceHelper.getColor(this.normalGradientColors[i]);
      }
      this.normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }
  }
  
  /**
   * Only a drawable name is read for the disabled look; its fading comes from disabledAlpha in
   * AlphaStateDrawable. It returns true only on the first call after refreshState.
   */
  boolean loadDisabledDrawable()
  {
    boolean loaded = false;
    if (!this.disabledLoaded)
    {
      loaded = true;
      if (this.disabledBgName != UNSET) {
        this.disabledDrawable = ResourceHelper.getDrawable(this.disabledBgName);
      }
      this.disabledLoaded = true;
    }
    return loaded;
  }
  
  /**
   * Builds a ColorStateList in the order pressed, selected, disabled, normal. ColorStateList takes
   * the first matching entry, so the normal entry must stay last.
   */
  public void updateTextColor()
  {
    ArrayList stateList = new ArrayList();
    ArrayList colorList = new ArrayList();
    if ((!this.pressedTextColorName.equals(UNSET)) || (this.pressedTextAlpha != 255))
    {
      int color;
      // A pressed alpha overrides the pressed name and reuses the normal color with that alpha:
      // alpha 128 on 0xFF336699 gives 0x80336699.
      if (this.pressedTextAlpha != 255)
      {
        color = ResourceHelper.getColor(this.textColorName);
        color = Color.argb(this.pressedTextAlpha, Color.red(color), Color.green(color), Color.blue(color));
      }
      else
      {
        color = ResourceHelper.getColor(this.pressedTextColorName);
      }
      stateList.add(PRESSED_STATES);
      colorList.add(Integer.valueOf(color));
      
      stateList.add(SELECTED_STATES);
      colorList.add(Integer.valueOf(color));
    }
    if ((!this.disabledTextColorName.equals(UNSET)) || (this.disabledTextAlpha != 255))
    {
      // A disabled name wins; otherwise the normal color gets disabledTextAlpha, so type 8 yields
      // c2 at alpha 128.
      if (!this.disabledTextColorName.equals(UNSET))
      {
        stateList.add(DISABLED_STATES);
        colorList.add(Integer.valueOf(ResourceHelper.getColor(this.disabledTextColorName)));
      }
      else if (this.disabledTextAlpha != 255)
      {
        stateList.add(DISABLED_STATES);
        int color = ResourceHelper.getColor(this.textColorName);
        colorList.add(Integer.valueOf(Color.argb(this.disabledTextAlpha, Color.red(color), Color.green(color), Color.blue(color))));
      }
    }
    // Without a normal name no default entry is added, and only the pressed and disabled entries
    // remain.
    if (!this.textColorName.equals(UNSET))
    {
      stateList.add(this.normalStates);
      colorList.add(Integer.valueOf(ResourceHelper.getColor(this.textColorName)));
    }
    int[][] states = new int[stateList.size()][];
    for (int i = 0; i < stateList.size(); i++) {
      states[i] = ((int[])stateList.get(i));
    }
    int[] colors = new int[colorList.size()];
    for (int j = 0; j < stateList.size(); j++) {
      colors[j] = ((Integer)colorList.get(j)).intValue();
    }
    this.textColors = new ColorStateList(states, colors);
    setTextColor(this.textColors);
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    // The fill width is intrinsic width + (content width − intrinsic width) × progress / 100. A
    // ColorDrawable reports −1, so with width 200, padding 1 and progress 50 the result is −1 +
    // (int)(199 × 0.5) = 98.
    if ((this.buttonType == 11) && (this.progressDrawable != null) && (this.progress > 0))
    {
      int progressWidth = this.progressDrawable.getIntrinsicWidth() + 
        (int)((getWidth() - this.progressDrawable.getIntrinsicWidth() - getPaddingLeft() - getPaddingRight()) * (this.progress / 100.0F));
      
      // The type is 11 inside this branch, so each conditional picks the padding and the fill is
      // inset on the left, top and bottom.
      this.progressRect.set(this.buttonType == 11 ? getPaddingLeft() : 0, this.buttonType == 11 ? getPaddingTop() : 0, progressWidth + (this.buttonType == 11 ? getPaddingLeft() : 0), getHeight() - (this.buttonType == 11 ? getPaddingBottom() : 0));
      this.progressDrawable.setBounds(this.progressRect);
      this.progressDrawable.draw(canvas);
      this.progressRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }
    // The regular text is drawn after the fill so that it sits on top of it.
    super.onDraw(canvas);
    if (this.buttonType == 11)
    {
      // The same width is worked out again; at progress 0 it is just the intrinsic width, such as
      // −1, so the clip is empty and no white text appears.
      int progressWidth = this.progressDrawable.getIntrinsicWidth() + 
        (int)((getWidth() - this.progressDrawable.getIntrinsicWidth() - getPaddingLeft() - getPaddingRight()) * (this.progress / 100.0F));
      Paint paint = getPaint();
      // The TextView's own paint is borrowed, so its color is saved here and put back after
      // drawing.
      int color = paint.getColor();
      paint.setColor(Color.WHITE);
      float textWidth = paint.measureText(String.valueOf(getText()));
      Paint.FontMetrics fontMetrics = paint.getFontMetrics();
      float fontHeight = fontMetrics.bottom - fontMetrics.top;
      
      // Redraw the text in white over the filled part of the progress
      canvas.save(Canvas.CLIP_SAVE_FLAG);
      canvas.clipRect(getPaddingLeft(), 0, progressWidth, getMeasuredHeight());
      // Centers the text horizontally from the left padding and vertically on the font box: top
      // padding + half the height − bottom + half the font height.
      canvas.drawText(String.valueOf(getText()), 
        getPaddingLeft() + (getMeasuredWidth() - textWidth) / 2.0F, 
        getPaddingTop() + getMeasuredHeight() / 2 - fontMetrics.bottom + fontHeight / 2.0F, paint);
      paint.setColor(color);
      canvas.restore();
    }
  }
  
  /**
   * A state list whose alpha follows the state. It uses the base alpha normally and pressAlpha, or
   * a 200 ms exit fade, while pressed. It uses disabledAlpha while disabled, and any other state
   * sets the enter fade to 0.
   */
  public class AlphaStateDrawable
    extends StateListDrawable
  {
    int baseAlpha = 255;
    
    @Override
    protected boolean onStateChange(int[] stateSet)
    {
      // Resets to the base alpha first so that a pressed or disabled alpha does not linger after
      // leaving that state.
      super.setAlpha(this.baseAlpha);
      if ((stateSet != null) && (stateSet.length > 0) && (StateSet.stateSetMatches(ThemedButton.PRESSED_STATES, stateSet)))
      {
        if (ThemedButton.this.fadeOnPress) {
          setExitFadeDuration(200);
        } else if (ThemedButton.this.pressAlpha != 255) {
          super.setAlpha(ThemedButton.this.pressAlpha);
        }
      }
      else if ((stateSet != null) && (stateSet.length > 0) && (StateSet.stateSetMatches(ThemedButton.DISABLED_STATES, stateSet)))
      {
        if (ThemedButton.this.disabledAlpha != 255) {
          super.setAlpha(ThemedButton.this.disabledAlpha);
        }
      }
      else {
        setEnterFadeDuration(0);
      }
      return super.onStateChange(stateSet);
    }
    
    /**
     * Records alpha set by a caller as the base; onStateChange calls super.setAlpha directly, so
     * per-state alphas leave the base unchanged.
     */
    @Override
    public void setAlpha(int alpha)
    {
      super.setAlpha(alpha);
      this.baseAlpha = alpha;
    }
  }
}
