package com.tencent.mtt.video.internal.player.ui;

public interface OperationStateAccess
{

    public abstract void hideState();

    public abstract boolean isEnabled();

    public abstract boolean isFullScreen();

    public abstract boolean isLocked();

    public abstract boolean isShowing();

    public abstract String getTag();
}
