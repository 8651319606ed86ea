/*
 * One-shot pre-draw hook: before the next draw it posts a PostDrawRunnable to the pager,
 * unregisters itself and lets the draw go ahead.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import android.view.ViewTreeObserver;

class PreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final QBViewPager pager;
  
  PreDrawListener(QBViewPager pager)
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
