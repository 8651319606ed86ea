package com.tencent.mtt.video.internal.player.ui;

public interface ProgressPanel
{

    public abstract void hidePanel();

    public abstract void resetPanel();

    public abstract void setProgress(int i, int j);

    public abstract void showPanel();
}
