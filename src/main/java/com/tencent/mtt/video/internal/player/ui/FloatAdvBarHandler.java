/*
 * Runs on the given looper and turns message 1 into FloatAdvBarProvider.scheduleShow. Both the
 * provider's 3-second retry and sendShowMessage use this path.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FloatAdvBarHandler extends Handler
{
  final FloatAdvBarProvider provider;

  FloatAdvBarHandler(FloatAdvBarProvider provider, Looper looper)
  {
    super(looper);
    this.provider = provider;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      this.provider.scheduleShow();
      break;
    default:
      break;
    }
  }
}
