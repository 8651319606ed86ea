package com.tencent.mtt.video.internal.vr.interfaces;

/**
 * Told when the video surface is created, resized and destroyed.
 */
public interface IVideoSurfaceListener {

  void onSurfaceCreated();

  void onSurfaceChanged(int width, int height);

  void onSurfaceDestroyed();
}
