package com.tencent.mtt.video.internal.vr.interfaces;

import android.os.Bundle;
import android.view.Surface;

import com.tencent.mtt.video.internal.media.IMediaPlayer.DecodeType;

/**
 * Creates the surface the video is drawn on and tells its listener about it.
 */
public abstract class VideoSurfaceCreatorBase {

  public abstract void requestCreateSurface(DecodeType decodeType, boolean hasAudio, int mode);

  public abstract void reset();

  public abstract Bundle reqExtraData(int pos, Bundle extra);

  public abstract void discardSurface();

  public abstract Surface getSurface();

  public abstract void setSurfaceListener(IVideoSurfaceListener listener);

  public abstract boolean isSurfaceValid();
}
