package com.tencent.mtt.video.internal.player.ui;

import android.view.View;

class AdLongClickBlocker implements View.OnLongClickListener {
	final WebAdPanel owner;

	AdLongClickBlocker(WebAdPanel web_adpanel) {
		owner = web_adpanel;
	}

	@Override
	public boolean onLongClick(View view) {
		return true;
	}
}
