/*
 * Process-wide singleton that remembers the single player treated as active and answers network
 * questions. For those it compares the code from BroadcastReceiverManager: 0 none, 3 mobile, 4
 * wifi. The network checks go through VideoManager's receiver manager, so VideoManager.init must
 * have run before they are called.
 */
package com.tencent.mtt.video.internal.engine;

import com.tencent.mtt.video.internal.player.VideoPlayer;

/**
 * Knows the active player and the network the device is on.
 */
public class PlayerManager {
  private static PlayerManager instance = null;
  private VideoPlayer activePlayer;

  public static synchronized PlayerManager getInstance() {
    if (instance == null) {
      instance = new PlayerManager();
    }
    return instance;
  }

  public void setActivePlayer(VideoPlayer player) {
    activePlayer = player;
  }

  public void removePlayer(VideoPlayer player) {
    // Removing a player that is not the active one leaves the active player in place.
    if (activePlayer == player) {
      activePlayer = null;
    }
  }

  /**
   * The active player's play state, or 0 (idle) without one.
   */
  public int getPlayerState() {
    return activePlayer != null ? activePlayer.getPlayState() : VideoPlayer.STATE_IDLE;
  }

  private int networkType() {
    return VideoManager.getInstance().getBroadcastReceiverManager().getNetworkType();
  }

  public boolean isWifiNetwork() {
    return networkType() == 4;
  }

  public boolean isMobileNetwork() {
    return networkType() == 3;
  }

  /**
   * Every nonzero code counts as connected, including 5 for a network that is neither wifi nor
   * mobile.
   */
  public boolean isNetworkConnected() {
    return networkType() != 0;
  }
}
