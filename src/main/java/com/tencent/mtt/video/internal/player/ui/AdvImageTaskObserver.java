/*
 * Receives a finished picture download, decodes its bytes into the BottomBarAdvController's
 * advBitmap and posts message 100 to the controller's main-looper handler, which shows the
 * bottom-bar adv.
 */
package com.tencent.mtt.video.internal.player.ui;

import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.video.internal.engine.PictureTask;
import com.tencent.tbs.common.task.Task;
import com.tencent.tbs.common.task.TaskObserverBase;

class AdvImageTaskObserver extends TaskObserverBase
{
  final BottomBarAdvController controller;

  AdvImageTaskObserver(BottomBarAdvController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onTaskCompleted(Task task)
  {
    if (task != null)
    {
      // The task is assumed to be a PictureTask; any other task type fails this cast.
      byte[] data = ((PictureTask)task).getResponseData();
      try
      {
        // If decoding runs out of memory, advBitmap is not assigned and message 100 is not sent,
        // so the bar stays as it was.
        this.controller.advBitmap = BitmapUtils.getBitmaptemp(data);
        this.controller.handler.sendMessage(this.controller.handler.obtainMessage(100));
        return;
      }
      catch (OutOfMemoryError e)
      {
      }
    }
  }
}
