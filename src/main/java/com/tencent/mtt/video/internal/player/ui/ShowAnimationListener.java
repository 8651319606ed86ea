/*
 * Completes the slide-in of a LiveSwitchView by calling the page's videoPageShow script, but only
 * when the animation ran to its end.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.animation.Animator;

class ShowAnimationListener implements Animator.AnimatorListener {
	final LiveSwitchView owner;
	private boolean cancelled;

	ShowAnimationListener(LiveSwitchView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Android still calls onAnimationEnd after a cancel, so this flag keeps the script from
		// running in that case.
		cancelled = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (!cancelled)
			owner.webView.loadUrl("javascript:window.videoPageShow()");
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
