package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;

/**
 * Sets the brightness (0 to 1) of the player's window and shows the brightness tip, which hides
 * after 2 s. Run off the main thread, it posts itself to the main looper first.
 */
class StepAdjustTask implements Runnable {
  private final FloatVolumeController owner;
  private final float brightness;

  StepAdjustTask(FloatVolumeController controller, float brightness) {
    this.owner = controller;
    this.brightness = brightness;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }
    if (Looper.myLooper() != Looper.getMainLooper()) {
      owner.handler.post(this);
      return;
    }
    Context context = owner.player.getActivityContext();
    if (context instanceof Activity) {
      WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
      params.screenBrightness = brightness;
      ((Activity) context).getWindow().setAttributes(params);
    }
    owner.showTip(2, Math.round(brightness * 100) + "%", false);
    owner.hideAfterDelay(2000);
  }
}
