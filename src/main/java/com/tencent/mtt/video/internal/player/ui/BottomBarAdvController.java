/*
 * Shows a bottom-bar adv on the ControlPanel. setBottomBarAdv stores the target url and either
 * downloads the image through a PictureTask or, when there is no image, posts message 100
 * directly. The handler, which runs on the main looper, then shows the bar with the url and
 * whatever bitmap has been loaded.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;

import com.tencent.mtt.video.browser.export.player.ui.IBottomBarAdvController;
import com.tencent.mtt.video.internal.engine.PictureTask;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;
import com.tencent.tbs.common.task.TaskManager;

public class BottomBarAdvController
  implements IBottomBarAdvController
{
  Bitmap advBitmap;
  String advUrl;
  /**
   * Because this handler is bound to the main looper, message 100 updates the panel on the main
   * thread, whichever thread posts it.
   */
  Handler handler = new BottomBarAdvHandler(this, Looper.getMainLooper());
  ControlPanel panel = null;

  public BottomBarAdvController(ControlPanel panel)
  {
    this.panel = panel;
  }

  public void hideBottomBarAdv()
  {
    this.panel.hideBottomBar();
  }

  public void loadAdvImage(String imageUrl)
  {
    TaskManager.getInstance().addTask(new PictureTask(imageUrl, new AdvImageTaskObserver(this)));
  }

  @Override
  public void setBottomBarAdv(SpannableString text)
  {
    this.panel.setBottomBarText(text);
  }

  public void setBottomBarAdv(String advUrl, String imageUrl)
  {
    this.advUrl = advUrl;
    // If both urls are empty, nothing happens. Without an image url, advBitmap keeps any earlier
    // value, and the show uses that value.
    if (TextUtils.isEmpty(imageUrl))
    {
      if (!TextUtils.isEmpty(this.advUrl))
      {
        this.handler.sendMessage(this.handler.obtainMessage(100));
      }
    }
    else
      loadAdvImage(imageUrl);
  }
}
