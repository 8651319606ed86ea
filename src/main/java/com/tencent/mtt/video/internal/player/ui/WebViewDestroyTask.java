/*
 * When run, destroys the old web view kept by WebAdvBar; closeAdv posts it one second after
 * releasing the dialog.
 */
package com.tencent.mtt.video.internal.player.ui;

class WebViewDestroyTask
  implements Runnable
{
  final WebAdvBar bar;

  WebViewDestroyTask(WebAdvBar bar)
  {
    this.bar = bar;
  }

  @Override
  public void run()
  {
    if (this.bar.oldWebProxy != null)
      this.bar.oldWebProxy.destroy();
  }
}
