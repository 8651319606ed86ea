/*
 * Runnable posted by FeedsContentView.hideDelayed; when it runs, it closes the feeds without
 * animation.
 */
package com.tencent.mtt.video.internal.player.feeds;

class HideFeedsTask implements Runnable {
	final FeedsContentView owner;

	HideFeedsTask(FeedsContentView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.closeWithoutAnimation();
	}

}
