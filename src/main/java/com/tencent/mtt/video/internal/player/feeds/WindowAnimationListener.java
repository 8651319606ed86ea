/*
 * Listens to the exit animation started by FeedsWindowView.onCloseFeeds. When the animation ends,
 * the window removes itself from its parent, if it has one, and only then notifies its
 * OnRemovedListener. Start and repeat events are ignored.
 */
package com.tencent.mtt.video.internal.player.feeds;

import android.view.ViewGroup;
import android.view.animation.Animation;

class WindowAnimationListener implements Animation.AnimationListener {
	final FeedsWindowView owner;

	WindowAnimationListener(FeedsWindowView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.getParent() != null) {
			((ViewGroup)owner.getParent()).removeView(owner);
			if (owner.listener != null){ 
				owner.listener.onRemoved(); 
			}
		}
	}

}
