/*
 * Dims the drawn image to half opacity whenever its state matches WebImageView's disabled state
 * set. It remembers the alpha set from outside, so the original opacity comes back once the view
 * leaves that state.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

class AlphaStateDrawable extends StateListDrawable
{
  final WebImageView owner;
  int baseAlpha = 255;

  AlphaStateDrawable(WebImageView webImageView)
  {
    this.owner = webImageView;
  }

  protected boolean onStateChange(int[] stateSet)
  {
    // Reset to the stored alpha before every state check, so a dimming from an earlier disabled
    // state is undone when the view is enabled again.
    super.setAlpha(this.baseAlpha);
    // Draw at half opacity while the view is disabled.
    if ((stateSet != null) && (stateSet.length > 0) && (StateSet.stateSetMatches(WebImageView.disabledStates, stateSet))) {
      super.setAlpha(128);
    }
    return super.onStateChange(stateSet);
  }

  public void setAlpha(int alpha)
  {
    super.setAlpha(alpha);
    this.baseAlpha = alpha;
  }
}
