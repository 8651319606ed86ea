package com.tencent.mtt.video.internal.engine;

import android.app.Activity;
import android.content.Context;

import com.tencent.mtt.video.browser.export.player.IVideoHost;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;

/**
 * The entry the host calls: it is initialised with the host's Context and video host, answers the
 * application context and screen size to the component, and creates the player for a video.
 */
public class VideoManager {
  /** The host type of an SDK host, whose danmu switch is its own. */
  public static final int HOST_TYPE_SDK = 3;

  private static VideoManager instance = null;
  private Context appContext;
  private IVideoHost videoHost;
  private int videoHostType;
  private BroadcastReceiverManager receiverManager;

  private VideoManager() {}

  public static synchronized VideoManager getInstance() {
    if (instance == null) {
      instance = new VideoManager();
    }
    return instance;
  }

  public void init(Context context) {
    init(context, null, 0);
  }

  public void init(Context context, IVideoHost host, int hostType) {
    appContext = context.getApplicationContext();
    videoHost = host;
    videoHostType = hostType;
    receiverManager = new BroadcastReceiverManager(appContext);
  }

  public Context getApplicationContext() {
    return appContext;
  }

  public IVideoHost getVideoHost() {
    return videoHost;
  }

  public int getVideoHostType() {
    return videoHostType;
  }

  public BroadcastReceiverManager getBroadcastReceiverManager() {
    return receiverManager;
  }

  public int getWidth() {
    return appContext.getResources().getDisplayMetrics().widthPixels;
  }

  public int getHeight() {
    return appContext.getResources().getDisplayMetrics().heightPixels;
  }

  public void setCheck2g3gConfirmTime(long time) {
    VideoSettings.getInstance().set2g3gConfirmTime(time);
  }

  /**
   * When the settings say so, the host opens the URL in a window of its own; false leaves the URL
   * to the caller.
   */
  public boolean openUrlByMiniQb(Context context, String url) {
    if (videoHost == null || !VideoSettings.getInstance().shouldOpenUrlByMiniQb()) {
      return false;
    }
    videoHost.openUrl(url, true);
    return true;
  }

  /**
   * Creates the player for a video in the host's Activity and plays it; videoUrls are its
   * clarities, the first one plays.
   */
  public PlayerHost playVideo(Activity activity, String webUrl, String title, String... videoUrls) {
    PlayerHost player = new PlayerHost(activity, webUrl, title, videoUrls);
    player.play();
    return player;
  }
}
