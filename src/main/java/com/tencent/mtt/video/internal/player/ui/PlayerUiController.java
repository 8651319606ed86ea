package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds a main-looper handler that forwards messages to the WebAdPanel in adPanel.
 */
public class PlayerUiController {
    private Handler handler;
    private PlayerHost player;
    WebAdPanel adPanel;

    public PlayerUiController(PlayerHost player, WebAdPanel adPanel) {
        this.player = player;
        this.adPanel = adPanel;
        handler = new PlayerUiHandler(this, Looper.getMainLooper());
    }
}
