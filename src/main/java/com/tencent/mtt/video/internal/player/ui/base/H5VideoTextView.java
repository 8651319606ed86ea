/*
 * Text view that paints one-pixel divider rules over its drawn text, at the edges last chosen
 * through setDividerLines.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * A menu item's text, with a thin divider line along its top and/or bottom edge.
 */
public class H5VideoTextView extends TextView {
  private final Paint dividerPaint = new Paint();
  private boolean topLine = false;
  private boolean bottomLine = false;

  public H5VideoTextView(Context context) {
    super(context);
    // Alpha 51 of 255 makes the divider white at about 20% opacity.
    dividerPaint.setColor(Color.argb(51, 255, 255, 255));
  }

  public void setDividerLines(boolean top, boolean bottom) {
    topLine = top;
    bottomLine = bottom;
    // Redraws at once, so changed lines show without waiting for another change.
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Text draws first, so the lines lie above it.
    super.onDraw(canvas);
    if (topLine) {
      canvas.drawRect(0, 0, getWidth(), 1, dividerPaint);
    }
    if (bottomLine) {
      // For a height of 48, this fills rows 47 to 48, the last pixel row.
      canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
    }
  }
}
