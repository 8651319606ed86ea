/*
 * Export API stand-in: the base of the player's ability controllers (menus, clarity, product
 * dialogs). The player asks one to act with request, and cancels or destroys it.
 */
package com.tencent.mtt.video.browser.export.player.ui;

import android.content.Context;

import com.tencent.mtt.video.internal.engine.VideoEngine;

public abstract class VideoMediaAbilityControllerBase {
  protected Context mContext;
  protected VideoEngine mVideoEngine;

  public VideoMediaAbilityControllerBase(Context context, VideoEngine engine) {
    mContext = context;
    mVideoEngine = engine;
  }

  public void request(Object arg) {
  }

  public void cancel() {
  }

  public void destory() {
  }
}
