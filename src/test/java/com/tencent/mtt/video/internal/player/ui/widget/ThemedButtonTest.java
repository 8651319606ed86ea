/*
 * Robolectric tests for ThemedButton and TintDrawable, each run against the context that
 * TestApp.init() sets up. The first two tests build a button, read its text color states and its
 * background colors, and check them against named resources and the pressed and enabled states.
 * The third test drives TintDrawable directly. It shows how a filter color combines with the
 * drawable's base tint, and that clearing a filter falls back to that base tint, or to no filter
 * when there is none.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.tencent.mtt.video.internal.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemedButtonTest {
  /**
   * State attributes used to build the state sets passed to getColorForState.
   */
  private static final int ENABLED = android.R.attr.state_enabled;
  private static final int PRESSED = android.R.attr.state_pressed;
  // Colors from src/main/res, resolved through the APK that aapt builds.
  private static final int GREY_TEXT = 0xFF616161;
  /**
   * Serves as both the pressed text color and the tint that setBackgroundNames applies.
   */
  private static final int BLUE = 0xFF1E88E5;

  private Context context;

  @Before
  public void setUp() {
    context = TestApp.init();
  }

  /**
   * Reads the solid color of a GradientDrawable; any other drawable type fails the cast, so this
   * also checks that the background is a GradientDrawable.
   */
  private static int fill(Drawable d) {
    return ((GradientDrawable) d).getColor().getDefaultColor();
  }

  @Test
  public void themedButtonColorsFromNamedResourcesWithATintThatSurvivesClearing() {
    ThemedButton button = new ThemedButton(context, 8);
    ColorStateList text = button.getTextColors();
    assertEquals(GREY_TEXT, text.getColorForState(new int[] {ENABLED}, 0));
    assertEquals(BLUE, text.getColorForState(new int[] {PRESSED, ENABLED}, 0));
    // Disabled text is the normal color at alpha 128, also while pressed.
    assertEquals(0x80616161, text.getColorForState(new int[] {PRESSED}, 0));
    assertEquals(0xFFF5F5F5, fill(button.getBackground()));

    // The second name resolves to BLUE, which the next lines find as a SRC_ATOP filter on the new
    // background.
    button.setBackgroundNames("video_hollow_grey_button_bg", "video_common_color_a5", ThemedButton.UNSET,
        ThemedButton.UNSET, ThemedButton.UNSET, 255);
    Drawable background = button.getBackground();
    PorterDuffColorFilter tint = new PorterDuffColorFilter(BLUE, PorterDuff.Mode.SRC_ATOP);
    assertEquals(tint, background.getColorFilter());
    // Another filter is set and then cleared; clearing brings back the tint filter rather than
    // leaving no filter.
    background.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY));
    background.clearColorFilter();
    assertEquals(tint, background.getColorFilter());
  }

  @Test
  public void pressingLoadsThePressedImageAndDisablingDimsTheNormalOne() {
    ThemedButton button = new ThemedButton(context, 8);
    button.setPressed(true);
    // getCurrent returns the state child that is showing, so its fill tells which image was
    // loaded.
    assertEquals(0xFFD6D6D6, fill(button.getBackground().getCurrent()));
    button.setPressed(false);
    assertEquals(0xFFF5F5F5, fill(button.getBackground().getCurrent()));
    // Disabled without a disabled image: the normal one at the disabled alpha.
    button = new ThemedButton(context, 8);
    button.setEnabled(false);
    assertEquals(0xFFF5F5F5, fill(button.getBackground().getCurrent()));
    assertEquals(128, button.getBackground().getAlpha());
    button.setEnabled(true);
    // Enabling again restores full alpha.
    assertEquals(255, button.getBackground().getAlpha());
  }

  @Test
  public void filterColorsBlendOverTheBaseTintAndWithoutABaseClearingClears() {
    // The base tint is opaque red 100, and this TintDrawable starts from it.
    TintDrawable tint = new TintDrawable(new ColorDrawable(Color.WHITE), Color.argb(255, 100, 0, 0));
    // A filter alpha of 0 leaves the base fully showing, so the channels add up: red 100+10=110,
    // green 0+20, blue 0+30 and alpha 0+255.
    tint.setColorFilter(Color.argb(0, 10, 20, 30), PorterDuff.Mode.SRC_ATOP);
    assertEquals(new PorterDuffColorFilter(Color.argb(255, 110, 20, 30), PorterDuff.Mode.SRC_ATOP),
        tint.getColorFilter());
    // An opaque filter color covers the base, so the result is BLUE with no part of the base red
    // left in it.
    tint.setColorFilter(BLUE, PorterDuff.Mode.SRC_ATOP);
    assertEquals(new PorterDuffColorFilter(BLUE, PorterDuff.Mode.SRC_ATOP), tint.getColorFilter());
    // White blended over a white base would go past 255 in every channel, and the assertion shows
    // the result held at plain white.
    TintDrawable white = new TintDrawable(new ColorDrawable(Color.WHITE), Color.WHITE);
    white.setColorFilter(Color.argb(128, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
    assertEquals("sums stop at 255", new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), white.getColorFilter());

    // A base tint of 0 means there is no base, so both setColorFilter(null) and clearColorFilter
    // leave no filter at all.
    TintDrawable untinted = new TintDrawable(new ColorDrawable(Color.WHITE), 0);
    untinted.setColorFilter(BLUE, PorterDuff.Mode.MULTIPLY);
    untinted.setColorFilter(null);
    assertNull(untinted.getColorFilter());
    untinted.setColorFilter(BLUE, PorterDuff.Mode.MULTIPLY);
    untinted.clearColorFilter();
    assertNull(untinted.getColorFilter());
  }
}
