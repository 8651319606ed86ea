/*
 * Hides the panel by clearing panelVisible and calling ControlPanel.setHidden, but only when it
 * lacks focus, allows auto-hide, is not kept showing, and is attached and shown.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

class AutoHideTask
  implements Runnable
{
  final ControlPanel panel;

  AutoHideTask(ControlPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void run()
  {
    if ((!this.panel.hasFocus()) && (this.panel.isAutoHideEnabled()) && (!this.panel.keepShowing) && (this.panel.getParent() != null) && (this.panel.isShown()))
    {
      this.panel.panelVisible = false;
      ControlPanel.setHidden(this.panel, true);
    }
  }
}
