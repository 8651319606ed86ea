package com.tencent.mtt.video.internal.player.ui;

class ResetFlagRunnable implements Runnable {
    final LiveSwitchView switchView;

    ResetFlagRunnable(LiveSwitchView liveswitchview) {
        switchView = liveswitchview;
    }

    @Override
    public void run() {
        switchView.animating = false;
    }
}
