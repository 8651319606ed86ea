/*
 * Consumes each long click by returning true, so no default long-press action runs.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
	final WebAdPanel owner;

	LongClickBlocker(WebAdPanel panel) {
		owner = panel;
	}

	@Override
	public boolean onLongClick(View view) {
		return true;
	}
}
