package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds a main-looper handler that forwards messages to the WebAdPanel in callback.
 */
public class PlayerUiController {
    private Handler handler;
    private PlayerHost playerContext;
    WebAdPanel callback;

    public PlayerUiController(PlayerHost paramPlayerHost, WebAdPanel paramWebAdPanel) {
        playerContext = paramPlayerHost;
        callback = paramWebAdPanel;
        handler = new PlayerUiHandler(this, Looper.getMainLooper());
    }
}
