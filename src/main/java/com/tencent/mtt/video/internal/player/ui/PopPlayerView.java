package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;

/**
 * The surface of the pop-up style (2): a texture view, as its window needs.
 */
public class PopPlayerView extends TexturePlayerView {

  public PopPlayerView(Context context, OperationStateAccess controller) {
    super(context, controller);
  }
}
