package com.tencent.mtt.video.internal.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.mtt.video.browser.export.player.OnPlayConfirmListener;
import com.tencent.mtt.video.internal.engine.PlayerManager;
import com.tencent.mtt.video.internal.engine.VideoEngine;
import com.tencent.mtt.video.internal.engine.WakeLockManager;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.event.PlayerEventBus;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;

/**
 * The player as the host sees it: it joins the video player, the surface, the panels and the
 * controllers in one root layout, follows the player's state and reports it to the host.
 */
public class PlayerHost extends VideoEngine implements OnPlayConfirmListener, View.OnTouchListener, ViewRectListener {
  private static int playerCount = 0;

  public final VideoPlayer videoPlayer;
  public final FrameLayout rootLayout;
  private final Activity activity;
  private final String webUrl;
  private final String title;
  private final String[] videoUrls;
  private final String playerKey;
  private int currentClarity = 0;
  final PanelHost panelHost;
  final ControlPanel controlPanel;
  final AutoHideController autoHideController;
  final PlayerPanelHelper panelHelper;
  final PlayConfirmController playConfirmController;
  private boolean playConfirmed = false;
  private Toast tip;
  /** Where the video's surface lies in the player. */
  final Rect videoRect = new Rect();

  /**
   * videoUrls are the video's clarities, in the order of the clarity names; the first plays.
   */
  public PlayerHost(Activity activity, String webUrl, String title, String... videoUrls) {
    this.activity = activity;
    this.webUrl = webUrl;
    this.title = title;
    this.videoUrls = videoUrls;
    this.playerKey = "player" + (++playerCount);
    rootLayout = new FrameLayout(activity);
    rootLayout.setBackgroundColor(Color.BLACK);
    rootLayout.setOnTouchListener(this);
    videoPlayer = new VideoPlayer(this, activity, videoUrls[0]);
    rootLayout.addView(videoPlayer.getContainer(), new FrameLayout.LayoutParams(-1, -1));
    panelHost = new PanelHost(this, videoPlayer);
    controlPanel = panelHost.controlPanel;
    panelHelper = new PlayerPanelHelper(this, controlPanel);
    autoHideController = new AutoHideController(this);
    playConfirmController = new PlayConfirmController(this);
  }

  public String getPlayerKey() {
    return playerKey;
  }

  /**
   * Shows the player in the page, at the top of the Activity's content at 16:9, and plays.
   */
  public void play() {
    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
    if (rootLayout.getParent() == null) {
      content.addView(rootLayout, new FrameLayout.LayoutParams(-1, pageHeight()));
    }
    videoPlayer.startPlay(0);
  }

  private int pageHeight() {
    return Math.min(activity.getResources().getDisplayMetrics().widthPixels,
        activity.getResources().getDisplayMetrics().heightPixels) * 9 / 16;
  }

  /**
   * True when the video may play now; on a mobile network the user is asked first, once.
   */
  public boolean confirmPlay(VideoPlayer player) {
    if (playConfirmed || !PlayerManager.getInstance().isMobileNetwork()) {
      return true;
    }
    playConfirmController.showConfirmDlg(1, getVideoUrl(), activity);
    return false;
  }

  @Override
  public void onPlayConfirmed(int how) {
    playConfirmed = true;
    videoPlayer.startPlay(how);
  }

  @Override
  public void onPlayCanceled() {
    report("canceled", null);
  }

  public void pause() {
    videoPlayer.pause();
  }

  public void seekTo(int msec) {
    videoPlayer.seekTo(msec);
  }

  public void onPanelClick(View view) {
    switch (view.getId()) {
      case 32:
        doExitPlay(true);
        break;
      case 33:
        switchWindow();
        break;
      case ControlPanel.ID_PLAY:
        if (isPlaying()) {
          pause();
        } else {
          videoPlayer.startPlay(1);
        }
        break;
      case ControlPanel.ID_FULL_SCREEN:
        videoPlayer.switchScreen(videoPlayer.getSwitchTargetMode());
        break;
      default:
        break;
    }
  }

  /**
   * A touch brings the controls back and restarts their hide timer.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      restoreControls(true);
    }
    return autoHideController.onTouch(view, event);
  }

  public void onPlayStateChanged(int oldState, int newState) {
    panelHost.onPlayStateChanged(oldState, newState);
    WakeLockManager wakeLock = WakeLockManager.getInstance(activity);
    if (newState == VideoPlayer.STATE_PLAYING) {
      wakeLock.register(this, activity);
      autoHideController.startAutoHide();
    } else if (newState != VideoPlayer.STATE_BUFFERING) {
      wakeLock.unregister(this, activity);
      autoHideController.stopAutoHide();
    }
    String[] names = { "idle", "preparing", "prepared", "playing", "paused", "stopped", "completed", "buffering", "error" };
    report(names[newState], null);
  }

  public void onPlayProgress(int position, int duration) {
    controlPanel.onPlayProgress(position, duration);
    Bundle extra = new Bundle();
    extra.putInt("position", position);
    extra.putInt("duration", duration);
    report("position", extra);
  }

  public void onPlayError(int what, int extra) {
    Bundle info = new Bundle();
    info.putInt("what", what);
    info.putInt("extra", extra);
    report("error", info);
  }

  public void onBufferingUpdate(int percent) {
    panelHost.onBufferingUpdate(percent);
  }

  public void onScreenModeChanged(int oldMode, int newMode) {
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
    if (params != null) {
      boolean small = newMode == VideoPlayer.MODE_LITE_WINDOW;
      params.width = small ? activity.getResources().getDisplayMetrics().widthPixels / 2 : -1;
      params.height = VideoPlayer.isPageMode(newMode) || small ? pageHeight() / (small ? 2 : 1) : -1;
      params.gravity = small ? android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT : android.view.Gravity.TOP;
      rootLayout.setLayoutParams(params);
    }
    if (VideoPlayer.isFullScreenMode(newMode)) {
      switchToLandscapeScreen();
    } else if (VideoPlayer.isFullScreenMode(oldMode)) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    panelHelper.onPanelEvent(oldMode, newMode);
    panelHost.onScreenModeChanged(newMode);
    Bundle extra = new Bundle();
    extra.putInt("mode", newMode);
    report("screenMode", extra);
  }

  /**
   * Hands a player event to the host through the event bus, under this player's key.
   */
  void report(String event, Bundle extra) {
    Bundle bundle = extra != null ? extra : new Bundle();
    bundle.putString("event", event);
    PlayerEventBus.getInstance().dispatch(playerKey, bundle);
  }

  @Override
  public void onRectChanged(int left, int top, int right, int bottom) {
    videoRect.set(left, top, right, bottom);
  }

  public void hideControls() {
    ControlPanel.setHidden(controlPanel, true);
  }

  public void restoreControls(boolean show) {
    if (show) {
      controlPanel.showPanel();
    }
  }

  public void onDelayedAction() {
  }

  public void makeText(String text) {
    dismissTips();
    tip = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
    tip.show();
  }

  public void dismissTips() {
    if (tip != null) {
      tip.cancel();
      tip = null;
    }
  }

  public void switchWindow() {
    videoPlayer.switchScreen(isFloatMode() ? VideoPlayer.MODE_PAGE : VideoPlayer.MODE_LITE_WINDOW);
  }

  public void onMenuClick() {
  }

  public int getPlayerScreenMode() {
    return videoPlayer.getScreenMode();
  }

  public boolean isFloatMode() {
    return videoPlayer.getScreenMode() == VideoPlayer.MODE_LITE_WINDOW;
  }

  public int getOrientation() {
    return activity.getResources().getConfiguration().orientation;
  }

  public boolean isPlaying() {
    int state = videoPlayer.getPlayState();
    return state == VideoPlayer.STATE_PLAYING || state == VideoPlayer.STATE_BUFFERING;
  }

  public boolean isPaused() {
    return videoPlayer.getPlayState() == VideoPlayer.STATE_PAUSED;
  }

  public boolean isStopped() {
    return videoPlayer.isPlayStopped();
  }

  public boolean isPlayerActive() {
    return videoPlayer.isActive();
  }

  @Override
  public Context getContext() {
    return activity;
  }

  @Override
  public Context getActivityContext() {
    return activity;
  }

  @Override
  public Context getAppContext() {
    return activity.getApplicationContext();
  }

  @Override
  public long getTotalTime() {
    return getDuration();
  }

  public int getDuration() {
    return videoPlayer.getDuration();
  }

  @Override
  public int getCurrentPosition() {
    return videoPlayer.getCurrentPosition();
  }

  @Override
  public boolean getIsCompletioned() {
    return videoPlayer.getPlayState() == VideoPlayer.STATE_COMPLETED;
  }

  @Override
  public int getCurrentClarity() {
    return currentClarity;
  }

  @Override
  public int getClarityCount() {
    return videoUrls.length;
  }

  /**
   * Plays the clarity's source from the current position.
   */
  @Override
  public void switchClarity(int clarity) {
    if (clarity != currentClarity && clarity >= 0 && clarity < videoUrls.length) {
      currentClarity = clarity;
      videoPlayer.switchSource(videoUrls[clarity], getCurrentPosition());
      controlPanel.refreshClarity();
    }
  }

  @Override
  public void setControllerBtnStatus(int buttonId, int status) {
    controlPanel.setButtonStatus(buttonId, status);
  }

  /**
   * Menus may take the player's height below the top bar.
   */
  @Override
  public int getMenuMaxHeight() {
    return rootLayout.getHeight() - controlPanel.getTopBarHeight();
  }

  @Override
  public boolean isLocalVideo() {
    String scheme = Uri.parse(getVideoUrl()).getScheme();
    return scheme == null || "file".equals(scheme) || "content".equals(scheme);
  }

  /**
   * A prepared source without a duration is a live stream.
   */
  @Override
  public boolean isLiveStreaming() {
    return videoPlayer.isPlayerReady() && videoPlayer.getDuration() <= 0;
  }

  @Override
  public String getVideoTitle() {
    return title;
  }

  @Override
  public String getWebUrl() {
    return webUrl;
  }

  @Override
  public String getVideoUrl() {
    return videoPlayer.getVideoUrl();
  }

  /**
   * Back from full screen only leaves full screen when asked to; otherwise the player stops and
   * leaves the page.
   */
  @Override
  public void doExitPlay(boolean fullScreenOnly) {
    if (fullScreenOnly && !VideoPlayer.isPageMode(getPlayerScreenMode())) {
      videoPlayer.switchScreen(VideoPlayer.MODE_PAGE);
      return;
    }
    videoPlayer.destroy();
    panelHost.release();
    autoHideController.release();
    playConfirmController.dismiss();
    WakeLockManager.getInstance(activity).unregister(this, activity);
    if (rootLayout.getParent() != null) {
      ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
    }
    report("exit", null);
  }

  @Override
  public boolean isFullScreen() {
    return videoPlayer.isFullScreenState();
  }

  @Override
  public void switchToPortraitScreen() {
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
  }

  @Override
  public void switchToLandscapeScreen() {
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
  }

  @Override
  public int getWidth() {
    return rootLayout.getWidth();
  }

  @Override
  public int getHeight() {
    return rootLayout.getHeight();
  }
}
