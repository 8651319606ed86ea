/*
 * Hides the player controls after 3 seconds without touch input, and runs a separate delayed host
 * callback. Touch events restart a hide timer, which is message 0 on an AutoHideHandler. When that
 * message fires, the handler calls hideAll, which cancels every registered controller and asks the
 * host to hide its controls. Message 1 is an independent 3-second timer that ends in
 * host.onDelayedAction. The hide timer only runs between startAutoHide and stopAutoHide, and
 * release cancels both timers and forgets the controllers.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.video.browser.export.player.ui.VideoMediaAbilityControllerBase;

import java.util.ArrayList;

public class AutoHideController implements View.OnTouchListener
{
  PlayerHost host;
  ArrayList<VideoMediaAbilityControllerBase> controllers = new ArrayList<>();
  private Handler handler = new AutoHideHandler(this);
  /**
   * The value -1 means no reset has happened yet, so the first move event always passes the
   * 1.5-second throttle in onTouch.
   */
  private long lastTouchTime = -1L;
  private boolean autoHideEnabled = false;

  public AutoHideController(PlayerHost host)
  {
    this.host = host;
  }

  public void addController(VideoMediaAbilityControllerBase controller)
  {
    this.controllers.add(controller);
  }

  public void cancelAll()
  {
    for (VideoMediaAbilityControllerBase controller : this.controllers)
      controller.cancel();
  }

  public void cancelHideTimer()
  {
    this.handler.removeMessages(0);
  }

  public void cancelOtherControllers(VideoMediaAbilityControllerBase except)
  {
    for (VideoMediaAbilityControllerBase other : this.controllers)
    {
      if (other != except)
        other.cancel();
    }
  }

  public void hideAll()
  {
    cancelAll();
    this.host.hideControls();
  }

  public void hideOtherControllers(VideoMediaAbilityControllerBase except)
  {
    // Unlike hideAll, this only cancels the other controllers and leaves the host's controls
    // visible.
    cancelOtherControllers(except);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // down and up restart the timer, and so does a move now and then; other actions leave it alone
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      resetHideTimer();
    else if (event.getAction() == MotionEvent.ACTION_MOVE)
    {
      // while moving, restart the timer at most every 1.5 seconds
      if (System.currentTimeMillis() - this.lastTouchTime >= 1500L)
        resetHideTimer();
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
      resetHideTimer();
    // Returning false leaves the touch unconsumed, so the view still handles it.
    return false;
  }

  public void release()
  {
    cancelAll();
    cancelHideTimer();
    this.handler.removeMessages(1);
    // After clearing, a later cancelAll finds nothing to cancel until controllers are added again.
    this.controllers.clear();
  }

  public void resetHideTimer()
  {
    if (this.autoHideEnabled)
    {
      // This timestamp is what onTouch compares against to throttle restarts during moves.
      this.lastTouchTime = System.currentTimeMillis();
      // A touch also cancels a pending delayed action (message 1), and that action is not
      // rescheduled here.
      this.handler.removeMessages(1);
      this.handler.removeMessages(0);
      this.handler.sendEmptyMessageDelayed(0, 3000L);
    }
  }

  public void scheduleDelayedAction()
  {
    this.handler.removeMessages(1);
    this.handler.sendEmptyMessageDelayed(1, 3000L);
  }

  public void startAutoHide()
  {
    this.autoHideEnabled = true;
    resetHideTimer();
  }

  public void stopAutoHide()
  {
    this.autoHideEnabled = false;
    cancelHideTimer();
  }
}
