package com.tencent.mtt.video.internal.player.ui;

import android.view.View;

class AdLongClickBlocker implements View.OnLongClickListener {
	final WebAdPanel owner;

	AdLongClickBlocker(WebAdPanel panel) {
		owner = panel;
	}

	@Override
	public boolean onLongClick(View view) {
		return true;
	}
}
