package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Message;

class AutoHideHandler extends Handler
{
  final AutoHideController owner;

  AutoHideHandler(AutoHideController paramAutoHideController)
  {
    this.owner = paramAutoHideController;
  }

  @Override
  public void dispatchMessage(Message paramMessage)
  {
    // the base dispatch runs first, so any posted callback or handleMessage runs before the switch
    // below acts on the same message
    super.dispatchMessage(paramMessage);
    // 0: hide timeout, 1: delayed action
    switch (paramMessage.what)
    {
    case 0:
      this.owner.hideAll();
      break;
    case 1:
      this.owner.controller.onDelayedAction();
      break;
    default:
      break;
    }
  }
}
