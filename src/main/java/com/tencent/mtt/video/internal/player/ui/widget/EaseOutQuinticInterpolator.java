/*
 * Eases an animation out as (t − 1)^5 + 1, so motion slows near the end: 0.5 maps to 0.96875.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import android.view.animation.Interpolator;

final class EaseOutQuinticInterpolator
  implements Interpolator
{
  @Override
  public float getInterpolation(float input)
  {
    input -= 1.0F;
    return input * (input * input * input * input) + 1.0F;
  }
}
