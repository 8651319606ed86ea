/*
 * Relays main-looper messages to the controller's WebAdPanel: 0 passes msg.obj as a String
 * together with arg1 to onPageChanged, 1 passes arg1 to refreshPanel, and 2 hides the panel; other
 * codes are ignored.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlayerUiHandler extends Handler {
    final PlayerUiController controller;

    PlayerUiHandler(PlayerUiController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            controller.adPanel.onPageChanged((String) msg.obj, msg.arg1);
        } else if (msg.what == 1) {
            controller.adPanel.refreshPanel(msg.arg1);
        } else if (msg.what == 2)
            controller.adPanel.hide();
    }
}
