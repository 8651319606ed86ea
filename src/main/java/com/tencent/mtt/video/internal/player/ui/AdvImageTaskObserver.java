package com.tencent.mtt.video.internal.player.ui;

import android.os.Message;

import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.video.internal.engine.PictureTask;
import com.tencent.tbs.common.task.Task;
import com.tencent.tbs.common.task.TaskObserverBase;

class AdvImageTaskObserver extends TaskObserverBase
{
  final BottomBarAdvController controller;

  AdvImageTaskObserver(BottomBarAdvController paramBottomBarAdvController)
  {
    this.controller = paramBottomBarAdvController;
  }

  @Override
  public void onTaskCompleted(Task paramTask)
  {
    if (paramTask != null)
    {
      byte[] arrayOfByte = ((PictureTask)paramTask).getResponseData();
      // if decoding runs out of memory the message is not sent and advBitmap keeps its previous
      // value, so nothing new is shown
      try
      {
        this.controller.advBitmap = BitmapUtils.getBitmaptemp(arrayOfByte);
        Message localMessage = this.controller.handler.obtainMessage(100);
        this.controller.handler.sendMessage(localMessage);
        return;
      }
      catch (OutOfMemoryError localOutOfMemoryError)
      {
      }
    }
  }
}
