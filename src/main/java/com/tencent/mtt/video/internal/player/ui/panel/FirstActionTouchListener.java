package com.tencent.mtt.video.internal.player.ui.panel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the view to 0.5 on press and sets playButton to 0.7 on release. Returns false, so
 * click handling still runs.
 */
class FirstActionTouchListener
  implements View.OnTouchListener
{
  final ControlPanel panel;

  FirstActionTouchListener(ControlPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent)
  {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        view.setAlpha(0.5F);
    else
      if (motionEvent.getAction() == MotionEvent.ACTION_UP)
      {
          panel.playButton.setAlpha(0.7F);
      }
    return false;
  }
}
