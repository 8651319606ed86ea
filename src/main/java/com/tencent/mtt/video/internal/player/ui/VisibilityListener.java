/*
 * Callback that receives one flag whenever a visibility change is reported.
 */
package com.tencent.mtt.video.internal.player.ui;

public interface VisibilityListener
{

    public void onVisibilityChanged(boolean visible);
}
