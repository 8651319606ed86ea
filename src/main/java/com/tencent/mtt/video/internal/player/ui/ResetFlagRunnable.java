/*
 * Runnable that clears the animating flag of its LiveSwitchView when run.
 */
package com.tencent.mtt.video.internal.player.ui;

class ResetFlagRunnable implements Runnable {
    final LiveSwitchView switchView;

    ResetFlagRunnable(LiveSwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public void run() {
        switchView.animating = false;
    }
}
