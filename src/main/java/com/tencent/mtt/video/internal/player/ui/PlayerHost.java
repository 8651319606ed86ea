package com.tencent.mtt.video.internal.player.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.browser.export.player.OnPlayConfirmListener;
import com.tencent.mtt.video.browser.export.player.VideoWebViewProxy;
import com.tencent.mtt.video.browser.export.player.ui.IBottomBarAdvController;
import com.tencent.mtt.video.browser.export.player.ui.IPopAdvController;
import com.tencent.mtt.video.browser.export.player.ui.VideoAdvProvider;
import com.tencent.mtt.video.internal.engine.PlayerManager;
import com.tencent.mtt.video.internal.engine.VideoEngine;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.engine.WakeLockManager;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.event.PlayerEventBus;
import com.tencent.mtt.video.internal.player.feeds.FeedsController;
import com.tencent.mtt.video.internal.player.ui.floatelement.AbilityDownloader;
import com.tencent.mtt.video.internal.player.ui.floatelement.ClarityController;
import com.tencent.mtt.video.internal.player.ui.floatelement.DownloadDialogHelper;
import com.tencent.mtt.video.internal.player.ui.floatelement.FloatVolumeController;
import com.tencent.mtt.video.internal.player.ui.floatelement.PlayerMenuController;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;
import com.tencent.mtt.video.internal.player.ui.panel.LoadFailedView;
import com.tencent.mtt.video.internal.player.ui.panel.QQBrowserTipView;
import com.tencent.mtt.video.internal.player.ui.panel.VideoBottomDownloadView;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.utils.StatUtils;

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
  private boolean actionBarHidden = false;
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
    // The pop-up ad is sized from the player and the screen, so it is laid out again after the player
    // takes a new size, as on a rotation.
    rootLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
      if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
        v.post(popAdvController::pauseAdv);
      }
    });
    videoPlayer = new VideoPlayer(this, activity, videoUrls[0]);
    rootLayout.addView(videoPlayer.getContainer(), new FrameLayout.LayoutParams(-1, -1));
    panelHost = new PanelHost(this, videoPlayer);
    controlPanel = panelHost.controlPanel;
    panelHelper = new PlayerPanelHelper(this, controlPanel);
    autoHideController = new AutoHideController(this);
    playConfirmController = new PlayConfirmController(this);
    productController = createProductController();
    createMenus();
    createAdv();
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
        if (downloadHelper.canPlay(2)) {
          switchWindow();
        }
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
      case 30:
        downloadHelper.downloadApp(getVideoUrl(), 1);
        break;
      case ControlPanel.ID_RECOMMEND:
      case ControlPanel.ID_RECOMMEND_ENTRY:
        onProductClick(view);
        break;
      case 35:
        onMenuClick();
        break;
      case ControlPanel.ID_CLARITY:
        showClarities(view);
        break;
      case 14:
        retryPlay();
        break;
      case ControlPanel.ID_BOTTOM_ADV:
        openAdv(view);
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
    if (event.getAction() == MotionEvent.ACTION_DOWN && panelEnabled) {
      restoreControls(true);
    }
    return autoHideController.onTouch(view, event)
        | (getPlayerScreenMode() == VideoPlayer.MODE_LIVE ? onLivePull(event) : onVolumeDrag(event));
  }

  /** While the seek bar is held the controls stay; its release restarts their 3 s timer. */
  public void onSeekTracking(boolean tracking) {
    if (tracking) {
      autoHideController.cancelHideTimer();
    } else {
      autoHideController.resetHideTimer();
    }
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
    onProductStateChanged(oldState, newState);
    onAdvStateChanged(oldState, newState);
    onFeedsStateChanged(newState);
    String[] names = { "idle", "preparing", "prepared", "playing", "paused", "stopped", "completed", "buffering", "error" };
    report(names[newState], null);
  }

  public void onPlayProgress(int position, int duration) {
    controlPanel.onPlayProgress(position, duration);
    productController.onPlayProgress(position, duration);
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
    showLoadFailed();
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
      params.gravity = small ? Gravity.BOTTOM | Gravity.RIGHT : Gravity.TOP;
      rootLayout.setLayoutParams(params);
    }
    if (VideoPlayer.isFullScreenMode(newMode)) {
      switchToLandscapeScreen();
      setWindowFullScreen(true);
    } else if (VideoPlayer.isFullScreenMode(oldMode)) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      setWindowFullScreen(false);
    }
    panelHelper.onPanelEvent(oldMode, newMode);
    panelHost.onScreenModeChanged(newMode);
    onProductScreenModeChanged(oldMode, newMode);
    onLiveScreenModeChanged(newMode);
    popAdvController.pauseAdv();
    Bundle extra = new Bundle();
    extra.putInt("mode", newMode);
    report("screenMode", extra);
  }

  /**
   * Full screen covers the whole screen: the status bar and the host's action bar are hidden, and
   * shown again on leaving it.
   */
  private void setWindowFullScreen(boolean full) {
    ActionBar actionBar = activity.getActionBar();
    if (full) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      actionBarHidden |= actionBar != null && actionBar.isShowing();
      if (actionBarHidden) {
        actionBar.hide();
      }
    } else {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      if (actionBarHidden) {
        actionBar.show();
        actionBarHidden = false;
      }
    }
  }

  /**
   * Hands a player event to the host through the event bus, under this player's key.
   */
  public void report(String event, Bundle extra) {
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
      panelEnabled = true;
      controlPanel.showPanel();
      productController.onPanelShown();
    }
  }

  public void onDelayedAction() {
    if (isVideoPaused()) {
      productController.onPauseDialog();
    }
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
    autoHideController.cancelOtherControllers(menuController);
    menuController.request(null);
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
    if (isFullScreen()) {
      setWindowFullScreen(false);
    }
    productController.destory();
    videoPlayer.destroy();
    panelHost.release();
    autoHideController.release();
    playConfirmController.dismiss();
    AbilityDownloader.getInstance().removeListener(tipView, downloadView);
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

  // Product: the product hub, the dialogs over the video and what they ask of the player.

  final VideoProductController productController;
  private boolean panelEnabled = true;
  private boolean advBlocked = false;
  private boolean recommendBlocked = false;
  private boolean pausedForDialog = false;

  private VideoProductController createProductController() {
    VideoProductController controller = new VideoProductController(activity, this);
    controller.setFloatAdvController(new FloatAdvContainer(activity, this));
    controller.onPanelChanged(controlPanel);
    autoHideController.addController(controller);
    return controller;
  }

  /**
   * Tells the hub the play state: a new video starting, a replay, a resume, a pause (whose
   * delayed action may bring the pause dialog), the end, a stop.
   */
  private void onProductStateChanged(int oldState, int newState) {
    if (newState == VideoPlayer.STATE_PLAYING && oldState == VideoPlayer.STATE_PREPARED) {
      productController.reportStatistics(getWebUrl(), getVideoUrl(), getDuration());
      productController.onVideoStartShowing();
      productController.onPanelStarted();
    } else if (newState == VideoPlayer.STATE_PLAYING && oldState == VideoPlayer.STATE_COMPLETED) {
      productController.onPanelRefreshed();
    } else if (newState == VideoPlayer.STATE_PLAYING && oldState == VideoPlayer.STATE_PAUSED) {
      productController.onPanelResumed();
    } else if (newState == VideoPlayer.STATE_PAUSED) {
      productController.onPanelPaused();
      autoHideController.scheduleDelayedAction();
    } else if (newState == VideoPlayer.STATE_COMPLETED) {
      productController.onPanelReleased();
    } else if (newState == VideoPlayer.STATE_STOPPED || newState == VideoPlayer.STATE_ERROR) {
      productController.onPanelCleared();
      productController.onPanelHiddenState();
    }
  }

  private void onProductScreenModeChanged(int oldMode, int newMode) {
    productController.onScreenModeChanged(newMode);
    if (VideoPlayer.isFullScreenMode(newMode)) {
      productController.onFullScreenEnter();
    } else if (VideoPlayer.isFullScreenMode(oldMode)) {
      productController.onFullScreenExit();
    }
  }

  /**
   * The recommended video on the bottom bar opens its page, its entry the recommendations float.
   */
  private void onProductClick(View view) {
    if (view.getId() == ControlPanel.ID_RECOMMEND_ENTRY) {
      productController.showStaticDialog();
    } else if (view.getTag() instanceof Bundle) {
      Bundle video = (Bundle) view.getTag();
      productController.onRecommendVideoPlayed(video.getLong("vid"));
      productController.openUrl(video.getString("webUrl"), 0, null, -1);
    }
  }

  /**
   * The host tells the product hub of its page's index, which offers the download dialog.
   */
  public void onIndexChanged(int index) {
    productController.onIndexChanged(index);
  }

  /**
   * The host hands the info of the page the video plays in, a quoted URL-encoded JSON object; on
   * web pages the recommendations wait for it.
   */
  public void onGetPageInfo(String pageInfo) {
    productController.onGetPageInfo(pageInfo);
  }

  public void onRecommendVideoShown(long vid) {
    productController.onRecommendVideoShown(vid);
  }

  /**
   * The host blocks ads (the product pages over the video) for this player.
   */
  public void setAdvBlocked(boolean blocked) {
    advBlocked = blocked;
  }

  public boolean isAdvBlocked() {
    return advBlocked;
  }

  /**
   * The host blocks recommendations for this player.
   */
  public void setRecommendBlocked(boolean blocked) {
    recommendBlocked = blocked;
  }

  public boolean isRecommendBlocked() {
    return recommendBlocked;
  }

  /**
   * Ads go with videos of web pages, unless the host blocks them.
   */
  public boolean isAdEnabled() {
    return !isAdvBlocked() && !isLocalVideo();
  }

  /**
   * The player's own ads need a video that ends and room for them: no live stream, no lite window.
   */
  public boolean isAdSupported() {
    return isAdEnabled() && !isLiveStreaming() && !isFloatMode();
  }

  public boolean canShowWebAd() {
    return isAdSupported();
  }

  /**
   * The float ad bar lies along the bottom of the screen, in full screen only.
   */
  public boolean canShowFloatBar() {
    return isAdSupported() && isFullScreen();
  }

  /**
   * An end-of-video ad is on display.
   */
  public boolean isAdPlaying() {
    return productController.stopPanel.hasLoadedAdv() || productController.hasLoadedStopInPageAdv();
  }

  /**
   * The recommendation config is asked for with the video's length, so once that is known.
   */
  public boolean canRequestRecommend() {
    return videoPlayer.isPlayerReady() && getDuration() > 0;
  }

  /**
   * The lite window has no room for recommendations.
   */
  public boolean canShowRecommend() {
    return !isFloatMode();
  }

  /**
   * Whether the recommendations float may show.
   */
  public boolean getRecommendConfig() {
    return !isRecommendBlocked() && !StatUtils.isRecommendDisabled();
  }

  public void onRecommendShown() {
    report("recommendShown", null);
  }

  public IVideoWebViewProxy createWebViewProxy() {
    return new VideoWebViewProxy(activity);
  }

  /**
   * Out of the page (full screen, lite window) a page opens beside the player, which goes on;
   * in the page it opens in the page's window and the player leaves.
   */
  public boolean shouldOpenUrlInternally() {
    return !VideoPlayer.isPageMode(getPlayerScreenMode());
  }

  public void openProductUrl(String url) {
    VideoManager.getInstance().getVideoHost().openUrl(url, true);
  }

  /**
   * The page over the video asked to hide the panel.
   */
  public void refreshOperationState() {
    hideControls();
  }

  /**
   * The page over the video asked to play the video again from the start.
   */
  public void handleOperationAction() {
    if (!getIsCompletioned()) {
      seekTo(0);
    }
    videoPlayer.startPlay(1);
  }

  /**
   * An id of the video, from its URL.
   */
  public long getVideoId() {
    return getVideoUrl().hashCode() & 0xffffffffL;
  }

  /**
   * The size the video shows at, "width*height".
   */
  public String getVideoSize() {
    return videoRect.width() + "*" + videoRect.height();
  }

  public int getTopInset() {
    return controlPanel.getTopBarHeight();
  }

  public int getBottomInset() {
    return controlPanel.getVisibility() == View.VISIBLE ? getBottomBarHeight() : 0;
  }

  public int getBottomBarHeight() {
    return controlPanel.getBottomBarHeight();
  }

  /**
   * Dialogs that pop up from the player sit above the bottom bar while it shows; 0 is no anchor.
   */
  public int getAnchorY() {
    return getBottomInset() > 0 ? getPlayerHeight() - getBottomInset() : 0;
  }

  public int getAnchorHeight() {
    return getBottomInset();
  }

  public int getPlayerHeight() {
    return rootLayout.getHeight();
  }

  public View getHostView() {
    return rootLayout;
  }

  public void addFloatView(View view, FrameLayout.LayoutParams params) {
    rootLayout.addView(view, params);
  }

  /**
   * A view over the player that takes the player's keys.
   */
  public void addOverlayView(View view, FrameLayout.LayoutParams params, View.OnKeyListener keyListener) {
    rootLayout.addView(view, params);
    rootLayout.setOnKeyListener(keyListener);
  }

  /**
   * While disabled the controls stay hidden and a touch does not bring them; restoring the
   * controls enables them again.
   */
  public void setPanelEnabled(boolean enabled) {
    panelEnabled = enabled;
    if (!enabled) {
      hideControls();
    }
  }

  public void setControllerVisible(boolean visible) {
    ControlPanel.setHidden(controlPanel, !visible);
  }

  /**
   * A dialog over the video hides the controls, and a playing video waits for it.
   */
  public void onDialogShown() {
    hideControls();
    if (isPlaying()) {
      pausedForDialog = true;
      pause();
    }
  }

  public void onDialogDismissed() {
    if (!isVideoPaused()) {
      resumePlayback();
    }
  }

  /**
   * The video was paused by the user, not by a dialog over it.
   */
  public boolean isVideoPaused() {
    return isPaused() && !pausedForDialog;
  }

  /**
   * Plays on a video that a dialog paused.
   */
  public void resumePlayback() {
    if (pausedForDialog && isPaused()) {
      videoPlayer.startPlay(1);
    }
    pausedForDialog = false;
  }

  public void onDialogAction(int action) {
    Bundle extra = new Bundle();
    extra.putInt("action", action);
    report("dialogAction", extra);
  }

  /**
   * The component always decodes with the system's media player.
   */
  public boolean isNativePlayer() {
    return true;
  }

  public boolean isPositionValid() {
    return videoPlayer.isPlayerReady();
  }

  public int getPositionValue() {
    return getCurrentPosition();
  }

  // Menus, clarity, volume, share, download prompt and status panels. Items whose work lies
  // outside the player (favourite, comments, DLNA, VR, the host's own item) go to the host through
  // report().
  private PlayerMenuController menuController;
  private ClarityController clarityController;
  private FloatVolumeController volumeController;
  private DownloadDialogHelper downloadHelper;
  private PopAdvController popAdvController;
  private QQBrowserTipView tipView;
  private VideoBottomDownloadView downloadView;
  private LoadFailedView loadFailedView;
  /** Menu features off, one bit each: the host's own item (6) and VR (13, 14) until it turns them on. */
  private int featuresOff = 1 << 6 | 1 << 13 | 1 << 14;
  private boolean favorite = false;
  private int subtitleCount = 0;
  private int currentSubtitle = 0;
  private float dragX;
  private float dragY;

  private void createMenus() {
    menuController = new PlayerMenuController(activity, this);
    clarityController = new ClarityController(activity, this);
    autoHideController.addController(menuController);
    autoHideController.addController(clarityController);
    volumeController = new FloatVolumeController(this, activity);
    downloadHelper = new DownloadDialogHelper(this, activity.getApplicationContext());
    popAdvController = new PopAdvController(this, activity);
    tipView = new QQBrowserTipView(activity);
    tipView.setTipText(title);
    tipView.onStateChanged(0);
    rootLayout.addView(tipView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    downloadView = new VideoBottomDownloadView(activity);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, controlPanel.getBottomBarHeight(), Gravity.BOTTOM);
    params.bottomMargin = controlPanel.getBottomBarHeight();
    rootLayout.addView(downloadView, params);
    AbilityDownloader.getInstance().addListener(tipView, downloadView);
  }

  /** The host's menu features: 6 its own item, 13 and 14 VR; the player's own ones are on. */
  public void setFeatureEnabled(int feature, boolean enabled) {
    featuresOff = enabled ? featuresOff & ~(1 << feature) : featuresOff | 1 << feature;
  }

  /**
   * Menu features: 0 aspect ratio, 1 share (with a page to share), 2 subtitles (when there are
   * any), 3 favourite, 4 comments, 5 DLNA, 6 the host's item, 13 VR settings, 14 VR exit.
   */
  public boolean isFeatureEnabled(int feature) {
    if ((featuresOff & 1 << feature) != 0) {
      return false;
    }
    if (feature == 1) {
      return !TextUtils.isEmpty(webUrl);
    }
    return feature != 2 || subtitleCount > 0;
  }

  private void reportFlag(String event, String key, boolean value) {
    Bundle extra = new Bundle();
    extra.putBoolean(key, value);
    extra.putString("url", webUrl);
    report(event, extra);
  }

  public boolean isFavorite() {
    return favorite;
  }

  public void toggleFavorite() {
    favorite = !favorite;
    reportFlag("favorite", "favorite", favorite);
  }

  /**
   * An SDK host's comment switch is the component's own; another host's is the host's, which the
   * report asks it to turn.
   */
  public void toggleDanmu() {
    VideoSettings settings = VideoSettings.getInstance();
    boolean open;
    if (VideoManager.getInstance().getVideoHostType() == VideoManager.HOST_TYPE_SDK) {
      open = !settings.isSdkDanmuSwitch();
      settings.setSdkDanmuSwitch(open);
    } else {
      open = !settings.isDanmuSwitch();
    }
    reportFlag("danmuSwitch", "open", open);
  }

  public void share() {
    new SharePopupView(activity, this, panelHost, controlPanel.getTopBarHeight(), 0).show();
  }

  /** Timeline shares send a picture: some app must take one. */
  public boolean canShareToTimeline() {
    Intent image = new Intent(Intent.ACTION_SEND).setType("image/*");
    return !activity.getPackageManager().queryIntentActivities(image, 0).isEmpty();
  }

  public String getFrameSourceUrl() {
    return getVideoUrl();
  }

  /** The host tells how many subtitles the video has; it shows the one chosen. */
  public void setSubtitleCount(int count) {
    subtitleCount = count;
  }

  public int getSubtitleCount() {
    return subtitleCount;
  }

  /** 0 is off, i the i-th subtitle. */
  public int getCurrentSubtitle() {
    return currentSubtitle;
  }

  /** id is the menu item's: -64000 is off, -64000 + i the i-th subtitle. */
  public void selectSubtitle(int id) {
    currentSubtitle = id + 64000;
    Bundle extra = new Bundle();
    extra.putInt("subtitle", currentSubtitle);
    report("subtitle", extra);
  }

  public void onSubtitleMenuShown() {
    report("subtitleMenu", null);
  }

  /** PlayerContainer's SCALE_* modes. */
  public int getVideoScaleMode() {
    return videoPlayer.getContainer().getScaleMode();
  }

  public void setVideoScaleMode(int mode) {
    videoPlayer.getContainer().setScaleMode(mode);
  }

  public void startDlna() {
    reportFlag("dlna", "start", true);
  }

  public boolean isVrEnabled() {
    return isFeatureEnabled(13);
  }

  public void showVrSettings() {
    report("vrSettings", null);
  }

  public void exitVr() {
    report("vrExit", null);
  }

  public void onExtraItemClick() {
    report("menuItem", null);
  }

  /** A menu click keeps the controls, and so the menu, up. */
  public void notifyMenuClick() {
    autoHideController.resetHideTimer();
  }

  private int[] screenLocation() {
    int[] at = new int[2];
    rootLayout.getLocationOnScreen(at);
    return at;
  }

  /** Menus drop from below the top bar at the player's right edge, in screen pixels. */
  public int getMenuTop() {
    return screenLocation()[1] + controlPanel.getTopBarHeight();
  }

  public int getMenuRight() {
    return screenLocation()[0] + rootLayout.getWidth();
  }

  public Context getHostContext() {
    return VideoManager.getInstance().getApplicationContext();
  }

  /** Volume and brightness tips show over a player in the page or full screen. */
  public boolean isTipAllowed() {
    return videoPlayer.isActive() && !isFloatMode();
  }

  /** The host hands its pop-up ads to the player here. */
  public IPopAdvController getPopAdvController() {
    return popAdvController;
  }

  private void showClarities(View button) {
    int[] at = new int[2];
    button.getLocationOnScreen(at);
    autoHideController.cancelOtherControllers(clarityController);
    clarityController.request(new Rect(at[0], at[1], at[0] + button.getWidth(), at[1] + button.getHeight()));
  }

  /**
   * A vertical drag steps the volume on the player's right half and the brightness on its left,
   * one step each video_dp_20 moved.
   */
  private boolean onVolumeDrag(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      float dy = event.getY() - dragY;
      if (Math.abs(dy) < ResourceHelper.getDimen("video_dp_20") || Math.abs(dy) < Math.abs(event.getX() - dragX)) {
        return true;
      }
      if (dragX > rootLayout.getWidth() / 2) {
        volumeController.stepVolume(dy < 0);
      } else {
        volumeController.setPlayerBrightness(dy < 0 ? 10 : -10);
      }
    }
    dragX = event.getX();
    dragY = event.getY();
    return true;
  }

  private void showLoadFailed() {
    if (loadFailedView == null) {
      loadFailedView = new LoadFailedView(activity, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onPanelClick(v);
        }
      }, 14);
      loadFailedView.setTexts(ResourceHelper.getString("video_download_so_failed_text"),
          ResourceHelper.getString("video_download_so_failed_retry"), ResourceHelper.getString("video_download_so_failed_end"), null);
      rootLayout.addView(loadFailedView, new FrameLayout.LayoutParams(loadFailedView.getLayoutWidth(), loadFailedView.getLayoutHeight(), Gravity.CENTER));
    }
    loadFailedView.setVisibility(View.VISIBLE);
  }

  private void retryPlay() {
    loadFailedView.setVisibility(View.GONE);
    videoPlayer.startPlay(1);
  }

  // Ads: the host hands in its ad delivery, whose ads start with the video: the float ad
  // bar near the end, the bottom bar ad and the web ad panel. The host changes or hides the bottom
  // bar ad through getBottomBarAdvController.
  private VideoAdvProvider advProvider;
  private BottomBarAdvController bottomBarAdv;
  WebAdPanel webAdPanel;
  private boolean advStarted = false;

  private void createAdv() {
    bottomBarAdv = new BottomBarAdvController(controlPanel);
    webAdPanel = new WebAdPanel(activity, this, controlPanel);
  }

  /** The host's ads for this player's video, handed in before the video starts. */
  public void setAdvProvider(VideoAdvProvider provider) {
    advProvider = provider;
  }

  public IBottomBarAdvController getBottomBarAdvController() {
    return bottomBarAdv;
  }

  /**
   * The ads start once, when the video first plays and ads go with it; the web ad leaves the panel
   * when playback stops.
   */
  private void onAdvStateChanged(int oldState, int newState) {
    webAdPanel.onPlayerStateChanged(oldState, newState);
    if (oldState != VideoPlayer.STATE_PREPARED || newState != VideoPlayer.STATE_PLAYING || advStarted
        || advProvider == null || !isAdEnabled()) {
      return;
    }
    advStarted = true;
    if (advProvider.floatAdv) {
      // the hub's start took the bar off for a new url: the bar starts afresh for this video
      productController.advPanel.destroyAdv();
      productController.advPanel.setAdvEnabled(true);
      productController.advPanel.startSchedule();
    }
    bottomBarAdv.setBottomBarAdv(advProvider.bottomBarLink, advProvider.bottomBarImageUrl);
    if (!TextUtils.isEmpty(advProvider.webAdUrl)) {
      webAdPanel.load(advProvider.webAdUrl, advProvider.webAdShowTime);
    }
  }

  /** The bottom bar ad opens its link. */
  private void openAdv(View view) {
    if (view.getTag() instanceof String) {
      productController.openUrl((String) view.getTag(), 0, null, -1);
    }
  }

  // Feeds window: a video (not a live stream, which gets no recommendations) that ends in
  // full screen, with no end page over it, opens the videos recommended for it in a window over the
  // Activity; the player hides until the window goes, when ShowPlayerListener brings it back.
  private void onFeedsStateChanged(int newState) {
    if (newState != VideoPlayer.STATE_COMPLETED || !isFullScreen() || !getRecommendConfig() || isLocalVideo()
        || isLiveStreaming() || isAdPlaying()) {
      return;
    }
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("url", webUrl);
    // 2: opened at the end of the video
    args.putInt("from", 2);
    if (FeedsController.show(activity, args, new ShowPlayerListener(this))) {
      rootLayout.setVisibility(View.GONE);
    }
  }

  // Live page: in the live mode (full screen on a live stream) the hub's live page lies
  // over the video; a drag down the player pulls it in, and it takes the player's keys.
  private float livePullY;

  /** The live page follows the mode at once, not only at the next progress tick. */
  private void onLiveScreenModeChanged(int newMode) {
    productController.liveDialog.onScreenChanged(getCurrentPosition(), getDuration());
    if (newMode == VideoPlayer.MODE_LIVE) {
      rootLayout.setFocusableInTouchMode(true);
      rootLayout.requestFocus();
    }
  }

  /** A drag down the player reaches the live page as a page pulled past its top by that much. */
  private boolean onLivePull(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      livePullY = event.getY();
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      productController.onLivePageScrolled(0, (int) (livePullY - event.getY()), 0, 0, 0, 0, 0, 0, true);
    }
    return true;
  }
}
