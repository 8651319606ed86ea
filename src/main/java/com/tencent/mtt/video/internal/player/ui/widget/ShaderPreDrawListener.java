/*
 * One-shot pre-draw hook that rebuilds the owning WebImageView's shader just before the next
 * frame, then unregisters itself so later frames skip the rebuild.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import android.view.ViewTreeObserver;

class ShaderPreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final WebImageView imageView;

  ShaderPreDrawListener(WebImageView webImageView)
  {
    this.imageView = webImageView;
  }

  public boolean onPreDraw()
  {
    this.imageView.updateShader();
    this.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
    return true;
  }
}
