/*
 * Routes AutoHideController's timer messages: message 0 hides everything through the owner, and
 * message 1 runs the host's delayed action.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Message;

class AutoHideHandler extends Handler
{
  final AutoHideController owner;

  AutoHideHandler(AutoHideController owner)
  {
    this.owner = owner;
  }

  @Override
  public void dispatchMessage(Message msg)
  {
    // The base dispatch runs first, so any message callback is handled before the switch.
    super.dispatchMessage(msg);
    // 0: hide timeout, 1: delayed action
    switch (msg.what)
    {
    case 0:
      this.owner.hideAll();
      break;
    case 1:
      this.owner.host.onDelayedAction();
      break;
    default:
      break;
    }
  }
}
