/*
 * Callback pair reporting when a panel is shown or hidden.
 */
package com.tencent.mtt.video.internal.player.ui;

public interface PanelVisibilityListener {

    void onPanelShow();
    void onPanelHide();
}
