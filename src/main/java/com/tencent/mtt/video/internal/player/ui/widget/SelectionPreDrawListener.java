package com.tencent.mtt.video.internal.player.ui.widget;

import android.view.ViewTreeObserver;

class SelectionPreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final QBViewPager pager;
  
  SelectionPreDrawListener(QBViewPager pager)
  {
    this.pager = pager;
  }
  
  @Override
  public boolean onPreDraw()
  {
    this.pager.post(new PostDrawRunnable(this));
    this.pager.getViewTreeObserver().removeOnPreDrawListener(this);
    return true;
  }
}
