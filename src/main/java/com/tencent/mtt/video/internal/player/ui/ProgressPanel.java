/*
 * Callbacks for a video surface being created, resized, destroyed or dismissed.
 */
package com.tencent.mtt.video.internal.player.ui;

public interface ProgressPanel
{

    public abstract void onSurfaceCreated();

    public abstract void dismissSurface();

    public abstract void onSurfaceChanged(int width, int height);

    public abstract void onSurfaceDestroyed();
}
