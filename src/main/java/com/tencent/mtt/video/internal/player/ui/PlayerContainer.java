package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * The black frame that holds the video surface. The surface is laid out centred at the video's
 * aspect ratio, as large as the frame allows.
 */
public class PlayerContainer extends FrameLayout {
  private int videoWidth = 0;
  private int videoHeight = 0;
  boolean fullScreen = false;
  boolean surfaceReady = false;
  private FloatingLayoutHost surface;

  public PlayerContainer(Context context) {
    super(context);
    setBackgroundColor(Color.BLACK);
  }

  public void setSurface(FloatingLayoutHost surface) {
    this.surface = surface;
  }

  public void setVideoSize(int width, int height) {
    videoWidth = width;
    videoHeight = height;
    prepareSurface();
  }

  /**
   * Fits the video inside the frame: a 1280x720 video in a 1000x1000 frame gets 1000x562. Before
   * the video's size is known the surface fills the frame.
   */
  public FrameLayout.LayoutParams getSurfaceLayoutParams() {
    int width = getWidth();
    int height = getHeight();
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
    if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0 && scaleMode != SCALE_FILL) {
      if (scaleMode == SCALE_ORIGINAL) {
        params.width = videoWidth;
        params.height = videoHeight;
      } else if (width * videoHeight > height * videoWidth == (scaleMode != SCALE_CROP)) {
        params.width = height * videoWidth / videoHeight;
        params.height = height;
      } else {
        params.width = width;
        params.height = width * videoHeight / videoWidth;
      }
    }
    return params;
  }

  /**
   * Takes every view off the frame; the surface creator attaches the active surface again.
   */
  public void detachAll() {
    removeAllViews();
    surfaceReady = false;
  }

  public void setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }

  /**
   * Lays the surface out again at the video's aspect ratio.
   */
  public void prepareSurface() {
    if (surface != null && surface.getLayerParams() != null) {
      surface.updateLayerParams(getSurfaceLayoutParams());
    }
  }

  public void notifySurfaceReady() {
    surfaceReady = true;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Posted: a layout request made during layout waits for the next pass.
    post(new Runnable() {
      @Override
      public void run() {
        prepareSurface();
      }
    });
  }

  // Scale modes, the menu's aspect ratios: the video at its own size, fitted inside the frame,
  // stretched over it, or filling it at its aspect ratio and cropped.
  public static final int SCALE_ORIGINAL = 1;
  public static final int SCALE_FIT = 2;
  public static final int SCALE_FILL = 3;
  public static final int SCALE_CROP = 4;
  private int scaleMode = SCALE_FIT;

  public int getScaleMode() {
    return scaleMode;
  }

  public void setScaleMode(int mode) {
    scaleMode = mode;
    prepareSurface();
  }
}
