package com.tencent.mtt.video.internal.vr.interfaces;

/**
 * Handed to the surface that the video's window shows through.
 */
public interface IWindowSurfaceListener {
}
