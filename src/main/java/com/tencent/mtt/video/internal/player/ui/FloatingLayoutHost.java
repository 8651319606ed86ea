/*
 * Sets a floating layer's visibility, full-screen flag, position, size and FrameLayout parameters,
 * and reads those parameters back.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.widget.FrameLayout;

/**
 * 
 * 浮层相关接口
 *
 */
public interface FloatingLayoutHost
{

    FrameLayout.LayoutParams getLayerParams();

    void hideLayer();

    void setLayerFullScreen(boolean fullscreen);

    void setLayerParams(FrameLayout.LayoutParams params);

    void setLayerPosition(int width, int height);

    void setLayerSize(int width, int height);

    void showLayer();

    void updateLayerParams(FrameLayout.LayoutParams params);
}
