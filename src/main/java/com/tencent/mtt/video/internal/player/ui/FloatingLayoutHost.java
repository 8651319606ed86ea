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

    public abstract void setLayerFullScreen(boolean flag);

    public abstract void setLayerParams(
            android.widget.FrameLayout.LayoutParams layoutparams);

    public abstract void setLayerPosition(int i, int j);

    public abstract void setLayerSize(int i, int j);

    public abstract void showLayer();

    public abstract void updateLayerParams(
            android.widget.FrameLayout.LayoutParams layoutparams);
}
