/*
 * Runs WebAdvBar's messages on the given looper and ignores all of them once the bar is destroyed.
 * Message 1 polls scheduleAdv, message 2 is onVideoStarted's delayed show, and message 3 reports
 * the show to the adv helper.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WebAdvBarHandler extends Handler
{
  final WebAdvBar bar;

  WebAdvBarHandler(WebAdvBar bar, Looper looper)
  {
    super(looper);
    this.bar = bar;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if (!this.bar.destroyed)
    {
      switch (msg.what)
      {
      case 1:
        this.bar.scheduleAdv();
        break;
      case 2:
      {
        Bundle urls = (Bundle)msg.obj;
        urls.getString("web_url");
        urls.getString("video_url");
        this.bar.showAdv();
        break;
      }
      // sent by showLoadedAdv right after the dialog is displayed
      case 3:
        this.bar.adHelper.onAdvShow();
        break;
      default:
        break;
      }
    }
  }
}
