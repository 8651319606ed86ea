package com.tencent.mtt.video.internal.player.feeds;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Opens the feeds window over the Activity's content, one at a time: another may open once the
 * player is shown again.
 */
public class FeedsController {
  private static FeedsWindowView window;

  /**
   * args: the "title" and "url" of the video the feeds recommend for, and "from". False when a
   * window is open already.
   */
  public static boolean show(Activity activity, Bundle args, FeedsWindowView.OnRemovedListener listener) {
    if (window != null) {
      return false;
    }
    window = new FeedsWindowView(activity, args);
    window.setListener(listener);
    // A black ground, as the player's full screen has, under the status strip's white text.
    window.setBackgroundColor(Color.BLACK);
    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(window,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    window.requestFocusForKeys();
    return true;
  }

  public static void onPlayerShown() {
    window = null;
  }
}
