/*
 * Holds the video surface. It can be attached to a FrameLayout holder, optionally with layout
 * params, and detached again. It also takes a lock flag, a renderer listener, a surface mode and a
 * window surface listener.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;

public interface SurfaceContainer
{

    public abstract void attachTo(FrameLayout holder);

    public abstract void attachWithParams(FrameLayout holder, FrameLayout.LayoutParams params);

    public abstract void detach();

    public abstract void setLocked(boolean locked);

    public abstract void setRenderer(ViewRectListener listener);

    public abstract void setSurfaceMode(int visibility);

    public abstract void setWindowSurfaceListener(IWindowSurfaceListener listener);
}
