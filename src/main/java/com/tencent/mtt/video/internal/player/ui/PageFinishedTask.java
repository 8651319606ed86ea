/*
 * Delayed step run on the LiveSwitchView handler: it marks the page ready and then offers the tip,
 * in that order because showTipIfNeeded checks pageReady.
 */
package com.tencent.mtt.video.internal.player.ui;

class PageFinishedTask implements Runnable {
	final LiveWebViewClient owner;

	PageFinishedTask(LiveWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		owner.owner.pageReady = true;
		owner.owner.showTipIfNeeded();
	}
}
