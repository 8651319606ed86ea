/*
 * Gives read access to the player's page, full-screen and active state, a tag, and a way to hide
 * controls.
 */
package com.tencent.mtt.video.internal.player.ui;

public interface OperationStateAccess
{

    public abstract void hideControls();

    public abstract boolean isPageMode();

    public abstract boolean isFullScreen();

    public abstract boolean isPlayerActive();

    public abstract boolean isPlainFullScreen();

    public abstract String getTag();
}
