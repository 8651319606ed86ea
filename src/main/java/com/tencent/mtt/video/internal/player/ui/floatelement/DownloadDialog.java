package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.VideoProductController;

/**
 * The download page: built like the end page, but in a 4:3 card at the middle of the player,
 * three quarters of its shorter side wide.
 */
public class DownloadDialog extends StopDialog {

	public DownloadDialog(PlayerHost player, VideoProductController controller, Context context,
			IVideoWebViewProxy videoWebView, String url) {
		super(player, controller, context, videoWebView, url);
	}

	@Override
	protected void computeSize() {
		width = Math.min(getTargetWidth(), getTargetHeight()) * 3 / 4;
		height = width * 3 / 4;
	}

	@Override
	protected void computePosition() {
		offsetX = 0;
		offsetY = (getTargetHeight() - height) / 2;
	}
}
