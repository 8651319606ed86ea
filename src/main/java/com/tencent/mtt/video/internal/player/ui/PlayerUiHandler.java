package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * what 0 calls onPageChanged with obj and arg1, so obj must be a String or the cast throws. what 1
 * calls refreshPanel(arg1), and what 2 calls hide. Other values are ignored.
 */
class PlayerUiHandler extends Handler {
    final PlayerUiController controller;

    PlayerUiHandler(PlayerUiController paramPlayerUiController, Looper paramLooper) {
        super(paramLooper);
        controller = paramPlayerUiController;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        if (paramMessage.what == 0) {
            int i = paramMessage.arg1;
            String str = (String) paramMessage.obj;
            controller.callback.onPageChanged(str, i);
        } else if (paramMessage.what == 1) {
            int i = paramMessage.arg1;
            controller.callback.refreshPanel(i);
        } else if (paramMessage.what == 2)
            controller.callback.hide();
    }
}
