/*
 * Creates, exposes and releases the Surface a media player renders into. It also reports whether
 * that surface is ready and attaches it for a decode type and zoom.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.view.Surface;

import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.vr.interfaces.VideoSurfaceCreatorBase;

/**
 * 
 * 视频显示相关
 *
 */
public interface VideoSurfaceHost
{

    public abstract void createSurface();

    public abstract Surface getSurface();

    boolean isSurfaceReady();

    void releaseSurface();

    void setControlListener(ProgressPanel panel);

    public abstract void setPlayerSurface(IMediaPlayer.DecodeType decodeType, boolean isZoomed);

    public abstract void setSurfaceCreator(VideoSurfaceCreatorBase creator);
}
