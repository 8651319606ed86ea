/*
 * Base for the video surface holders and a no-op default for VideoSurfaceHost. It keeps the
 * context, the operation state controller and the surface listener for subclasses to use. Until a
 * subclass overrides them, the surface is never ready, getSurface returns null, and the other
 * operations do nothing.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.Surface;

import com.tencent.mtt.video.internal.media.IMediaPlayer.DecodeType;
import com.tencent.mtt.video.internal.vr.interfaces.VideoSurfaceCreatorBase;

public class PlayerSurfaceBase implements VideoSurfaceHost
{
    /**
     * Subclasses read page mode, full screen, the tag and the active state from this.
     */
    protected OperationStateAccess controller;
    protected ProgressPanel callback;
    protected Context context = null;
    
    public PlayerSurfaceBase(Context ctx, OperationStateAccess controller) 
    {
        context = ctx;
        this.controller = controller;
    }

    @Override
    public void setPlayerSurface(DecodeType decodeType, boolean isFullScreenMode) {
    }

    @Override
    public void setControlListener(ProgressPanel control) {
        // Subclasses tell this listener of the surface's creation, size and destruction; it may
        // stay null, so every use is null-checked.
        callback = control;
    }

    @Override
    public void setSurfaceCreator(VideoSurfaceCreatorBase creator) {
    }

    @Override
    public boolean isSurfaceReady() {
        // Stays false until a subclass supplies a real surface.
        return false;
    }

    @Override
    public void createSurface() {
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public void releaseSurface() {
    }

}
