package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.tencent.mtt.video.internal.resource.ResourceHelper;

/**
 * A rounded bar filled from the left to its progress, 0 to 100, in its colour over a pale track.
 */
public class ProgressView extends View {
  private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private float cornerRadius = 0;
  private int progress = 0;

  public ProgressView(Context context) {
    super(context);
    trackPaint.setColor(Color.argb(51, 255, 255, 255));
    fillPaint.setColor(Color.WHITE);
  }

  public void setCornerRadius(float radius) {
    cornerRadius = radius;
    invalidate();
  }

  public void setColor(int color) {
    fillPaint.setColor(color);
    invalidate();
  }

  public void setProgress(int percent) {
    progress = Math.max(0, Math.min(100, percent));
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(resolveSize(ResourceHelper.getDimen("video_dp_80"), widthMeasureSpec),
        resolveSize(ResourceHelper.getDimen("video_dp_16"), heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    rect.set(0, 0, getWidth(), getHeight());
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, trackPaint);
    rect.right = getWidth() * progress / 100f;
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
  }
}
