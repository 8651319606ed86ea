/*
 * Web view client for the live page. It forwards over-scroll events to LiveSwitchView, and one
 * second after each page finish it posts a PageFinishedTask on the view's handler, which marks the
 * page ready and may show the tip.
 */
package com.tencent.mtt.video.internal.player.ui;

import com.tencent.mtt.video.internal.player.ui.base.BaseVideoWebViewClient;

class LiveWebViewClient extends BaseVideoWebViewClient {


	final LiveSwitchView owner;

	LiveWebViewClient(LiveSwitchView owner) {
		this.owner = owner;
	}


	@Override
	public boolean onOverScroll(int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
								int maxOverScrollX, int maxOverScrollY, int deltaX, int deltaY, boolean isTouchEvent){
		// The result of onWebOverScroll, always true, is passed straight back.
		return owner.onWebOverScroll(scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, deltaX, deltaY, isTouchEvent);
	}

	@Override
	public void onPageFinished(String url) {
		super.onPageFinished(url);
		// wait a bit then show tip
		owner.handler.postDelayed(new PageFinishedTask(this), 1000);
	}

}
