package com.tencent.mtt.video.internal.player.event;

import android.os.Bundle;

import com.tencent.mtt.video.browser.export.player.IVideoHost;
import com.tencent.mtt.video.internal.engine.VideoManager;

/**
 * Carries the player's events to the host.
 */
public class PlayerEventBus {
  private static PlayerEventBus instance = null;

  public static synchronized PlayerEventBus getInstance() {
    if (instance == null) {
      instance = new PlayerEventBus();
    }
    return instance;
  }

  public void dispatch(Bundle event) {
    dispatch(null, event);
  }

  public void dispatch(String playerKey, Bundle event) {
    IVideoHost host = VideoManager.getInstance().getVideoHost();
    downloadState = event != null && EVENT_DOWNLOAD.equals(event.getString("event")) ? DOWNLOAD_REQUESTED : downloadState;
    if (host != null) {
      host.onPlayerEvent(playerKey, event);
    }
  }

  // The download tasks that the dialogs' pages ask the host for.

  public static final String EVENT_DOWNLOAD = "download";
  public static final int DOWNLOAD_REQUESTED = 1;
  private int downloadState = 0;

  /**
   * 0 until a download task has been handed to the host, then DOWNLOAD_REQUESTED.
   */
  public int getDownloadState() {
    return downloadState;
  }

  /**
   * The event that asks the host to download: the URL, the ability it brings, the screen mode it
   * was asked in and, when valid, the player's position.
   */
  public static Bundle buildDownloadTask(String url, int abilityType, int screenMode, boolean positionValid,
      int position) {
    Bundle task = new Bundle();
    task.putString("event", EVENT_DOWNLOAD);
    task.putString("url", url);
    task.putInt("abilityType", abilityType);
    task.putInt("screenMode", screenMode);
    if (positionValid) {
      task.putInt("position", position);
    }
    return task;
  }
}
