/*
 * Handles message 100 on the given looper by showing the controller's bottom-bar adv with its url
 * and bitmap.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

class BottomBarAdvHandler extends Handler
{
  final BottomBarAdvController controller;

  BottomBarAdvHandler(BottomBarAdvController controller, Looper looper)
  {
    super(looper);
    this.controller = controller;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 100:
      // The url is read when the message runs, not when it was sent, so a url that became empty in
      // the meantime suppresses the show.
      if (!TextUtils.isEmpty(this.controller.advUrl))
        this.controller.panel.showBottomBarAdv(this.controller.advUrl, this.controller.advBitmap);
      break;
    default:
      break;
    }
  }
}
