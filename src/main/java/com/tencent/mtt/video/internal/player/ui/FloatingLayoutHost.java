package com.tencent.mtt.video.internal.player.ui;

import android.widget.FrameLayout;

/**
 * 
 * 浮层相关接口
 *
 */
public interface FloatingLayoutHost
{

    public abstract FrameLayout.LayoutParams getLayerParams();

    public abstract void hideLayer();

    public abstract void setLayerFullScreen(boolean fullscreen);

    public abstract void setLayerParams(
            android.widget.FrameLayout.LayoutParams params);

    public abstract void setLayerPosition(int width, int height);

    public abstract void setLayerSize(int width, int height);

    public abstract void showLayer();

    public abstract void updateLayerParams(
            android.widget.FrameLayout.LayoutParams params);
}
