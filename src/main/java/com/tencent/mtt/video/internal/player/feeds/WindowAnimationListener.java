package com.tencent.mtt.video.internal.player.feeds;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Removes the window from its parent once the exit animation ends.
 */
class WindowAnimationListener implements Animation.AnimationListener {
	final FeedsWindowView owner;

	WindowAnimationListener(FeedsWindowView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// This is the same guard as the non-animated close: onRemoved is called only if the window
		// was still attached.
		if (owner.getParent() != null) {
			((ViewGroup)owner.getParent()).removeView(owner);
			if (owner.listener != null){ 
				owner.listener.onRemoved(); 
			}
		}
	}

}
