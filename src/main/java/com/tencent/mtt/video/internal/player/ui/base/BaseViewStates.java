package com.tencent.mtt.video.internal.player.ui.base;

public class BaseViewStates {

  /**
   * The empty state set, which matches every state: the fallback entry of a state list.
   */
  public static final int[] DEFAULT_STATES = new int[0];
}
