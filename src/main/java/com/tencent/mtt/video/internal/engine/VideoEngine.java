/*
 * Abstract face of the playing video that controllers and dialogs program against. It covers three
 * kinds of Context, length and position, clarity count and switching, controller button state, the
 * video's title and URLs, live and local flags, exit, full screen and orientation, and view size.
 * Callers depend on these methods alone, not on the concrete player.
 */
package com.tencent.mtt.video.internal.engine;

import android.content.Context;

/**
 * What the ability controllers and dialogs ask of a playing video; PlayerHost is the one engine.
 */
public abstract class VideoEngine {

  /**
   * Three separate Context getters let callers choose which Context a piece of UI needs.
   */
  public abstract Context getContext();

  public abstract Context getActivityContext();

  public abstract Context getAppContext();

  public abstract long getTotalTime();

  public abstract int getCurrentPosition();

  public abstract boolean getIsCompletioned();

  public abstract int getCurrentClarity();

  public abstract int getClarityCount();

  public abstract void switchClarity(int clarity);

  public abstract void setControllerBtnStatus(int buttonId, int status);

  public abstract int getMenuMaxHeight();

  public abstract boolean isLocalVideo();

  public abstract boolean isLiveStreaming();

  public abstract String getVideoTitle();

  public abstract String getWebUrl();

  public abstract String getVideoUrl();

  public abstract void doExitPlay(boolean keepPosition);

  public abstract boolean isFullScreen();

  public abstract void switchToPortraitScreen();

  public abstract void switchToLandscapeScreen();

  public abstract int getWidth();

  public abstract int getHeight();
}
