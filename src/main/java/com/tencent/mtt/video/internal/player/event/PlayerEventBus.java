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
    if (host != null) {
      host.onPlayerEvent(playerKey, event);
    }
  }
}
