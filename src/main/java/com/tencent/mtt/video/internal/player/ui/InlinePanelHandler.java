/*
 * Main-looper handler for InlinePanel: message 1 dims the full-screen icon to alpha 153 of 255,
 * and message 2 forgets a pending first tap by resetting lastTapTime to -1.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InlinePanelHandler extends Handler {
    final InlinePanel panel;

    InlinePanelHandler(InlinePanel panel, Looper looper) {
        super(looper);
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            panel.fullScreenIcon.setAlpha(153);
            break;
        case 2:
            panel.lastTapTime = -1L;
            break;
        default:
            break;
        }
    }
}
