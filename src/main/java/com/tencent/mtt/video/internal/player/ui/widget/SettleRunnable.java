/*
 * Posted task that sets the pager's scroll state to idle and then calls populate on it.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

class SettleRunnable
  implements Runnable
{
  final QBViewPager pager;
  
  SettleRunnable(QBViewPager pager)
  {
    this.pager = pager;
  }
  
  @Override
  public void run()
  {
    this.pager.setScrollState(QBViewPager.SCROLL_STATE_IDLE);
    this.pager.populate();
  }
}
