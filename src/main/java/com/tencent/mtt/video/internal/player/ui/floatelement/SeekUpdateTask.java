package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

/**
 * Moves the player window's brightness by a step in percent points, from the window's own value or
 * else the system's, within 1 to 100 percent.
 */
class SeekUpdateTask implements Runnable {
  private final FloatVolumeController owner;
  private final float stepPercent;

  SeekUpdateTask(FloatVolumeController controller, float stepPercent) {
    this.owner = controller;
    this.stepPercent = stepPercent;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }
    Context context = owner.player.getActivityContext();
    if (!(context instanceof Activity)) {
      return;
    }
    float current = ((Activity) context).getWindow().getAttributes().screenBrightness;
    if (current < 0) {
      current = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
    }
    float brightness = Math.max(0.01f, Math.min(1f, current + stepPercent / 100f));
    owner.handler.post(new StepAdjustTask(owner, brightness));
  }
}
