package com.tencent.mtt.video.internal.player.ui.base;

/**
 * Base of the web ads on the player's panels: the client of their ad page.
 */
public abstract class WebAdBase extends BaseVideoWebViewClient {
}
