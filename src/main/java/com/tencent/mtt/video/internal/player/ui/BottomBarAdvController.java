package com.tencent.mtt.video.internal.player.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.tencent.mtt.video.browser.export.player.ui.IBottomBarAdvController;
import com.tencent.mtt.video.internal.engine.PictureTask;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;
import com.tencent.tbs.common.task.TaskManager;

public class BottomBarAdvController
  implements IBottomBarAdvController
{
  /**
   * written by AdvImageTaskObserver after decoding and read when message 100 is handled
   */
  Bitmap advBitmap;
  String advUrl;
  /**
   * bound to the main looper, so message 100 is handled there whichever thread sends it
   */
  Handler handler = new BottomBarAdvHandler(this, Looper.getMainLooper());
  ControlPanel panel = null;

  public BottomBarAdvController(ControlPanel paramControlPanel)
  {
    this.panel = paramControlPanel;
  }

  public void hideBottomBarAdv()
  {
    this.panel.hideBottomBar();
  }

  public void loadAdvImage(String paramString)
  {
    TaskManager.getInstance().addTask(new PictureTask(paramString, new AdvImageTaskObserver(this)));
  }

  @Override
  public void setBottomBarAdv(SpannableString paramSpannableString)
  {
    this.panel.setBottomBarText(paramSpannableString);
  }

  /**
   * with no image url the bar is shown at once with whatever bitmap is held, otherwise only after
   * the image loads; an empty link url shows nothing
   */
  public void setBottomBarAdv(String paramString1, String paramString2)
  {
    this.advUrl = paramString1;
    if (TextUtils.isEmpty(paramString2))
    {
      if (!TextUtils.isEmpty(this.advUrl))
      {
        Message localMessage = this.handler.obtainMessage(100);
        this.handler.sendMessage(localMessage);
      }
    }
    else
      loadAdvImage(paramString2);
  }
}
