package com.tencent.mtt.video.internal.media;

import com.tencent.mtt.video.internal.playback.PlaybackController;

/**
 * Captures a controller and a pause flag so the pause call can be handed off as a Runnable and run
 * later, passing the flag to PlaybackController.pause.
 */
class PauseRunnable implements Runnable {
    final WonderPlayer player;
    final PlaybackController controller;
    final boolean paused;

    PauseRunnable(WonderPlayer player, PlaybackController controller, boolean paused) {
        this.player = player;
        this.controller = controller;
        this.paused = paused;
    }

    @Override
    public void run() {
        this.controller.pause(this.paused);
    }
}
