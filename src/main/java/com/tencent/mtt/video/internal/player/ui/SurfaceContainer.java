package com.tencent.mtt.video.internal.player.ui;

import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;

public interface SurfaceContainer
{

    public abstract void attachTo(FrameLayout framelayout);

    public abstract void attachWithParams(FrameLayout framelayout, android.widget.FrameLayout.LayoutParams layoutparams);

    public abstract void detach();

    public abstract void setLocked(boolean flag);

    public abstract void setRenderer(ViewRectListener viewrectiangle);

    public abstract void setSurfaceMode(int i);

    public abstract void setWindowSurfaceListener(IWindowSurfaceListener iwindowsurfacelistener);
}
