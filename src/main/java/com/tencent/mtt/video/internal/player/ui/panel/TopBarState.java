package com.tencent.mtt.video.internal.player.ui.panel;

/**
 * The states of the top bar's buttons, as ButtonTextView reads them (0 normal, 1 disabled, 2 gone,
 * 3 selected).
 */
public class TopBarState {
  public int switchWinState = 0;
  public int menuState = 0;
  public int cacheState = 0;
}
