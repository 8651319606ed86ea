/*
 * Forwards player state changes to the ControlPanel. Mode changes switch its full-screen layout,
 * and show, hide, pause and resume each just refresh the layout.
 */
package com.tencent.mtt.video.internal.player.ui;

import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.event.PlayerEventBus;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;

public class PlayerPanelHelper
{
  private PlayerHost parent;
  private ControlPanel panel;

  PlayerPanelHelper(PlayerHost parent, ControlPanel panel)
  {
    this.parent = parent;
    this.panel = panel;
  }

  public void onPanelEvent(int oldMode, int newMode)
  {
    // Entering full screen also refreshes the layout; leaving it only exits the full-screen
    // layout.
    if (VideoPlayer.isFullScreenMode(newMode))
    {
      this.panel.enterFullScreenLayout();
      this.panel.refreshLayout();
    }
    else
      this.panel.exitFullScreenLayout();
  }

  public void onPanelHidden()
  {
    this.panel.refreshLayout();
  }

  public void onPanelPaused()
  {
    this.panel.refreshLayout();
  }

  public void onPanelResumed()
  {
    this.panel.refreshLayout();
  }

  public void onPanelShown()
  {
    this.panel.refreshLayout();
  }

  void resetPlayerState()
  {
    PlayerEventBus.getInstance().dispatch(null);
  }
}
