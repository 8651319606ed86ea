/*
 * Reports the selected page to the pager's listener, naming the pending item if one exists and
 * otherwise the current item; does nothing without a listener.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

class PostDrawRunnable
  implements Runnable
{
  final PreDrawListener listener;
  
  PostDrawRunnable(PreDrawListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    if (this.listener.pager.pageChangeListener != null) {
      this.listener.pager.pageChangeListener.onPageSelected(this.listener.pager.hasPendingItem() ? this.listener.pager.pendingItem : this.listener.pager.currentItem);
    }
  }
}
