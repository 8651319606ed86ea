package com.tencent.mtt.video.internal.player.ui.floatelement;

/**
 * Posted by setVolume to the main looper: shows the volume (or mute) tip, which hides after 2 s.
 */
class PercentTextTask implements Runnable {
  private final FloatVolumeController owner;
  private final int tipType;
  private final int percent;

  PercentTextTask(FloatVolumeController controller, int tipType, int percent) {
    this.owner = controller;
    this.tipType = tipType;
    this.percent = percent;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }
    owner.showTip(tipType, percent + "%", false);
    owner.hideAfterDelay(2000);
  }
}
