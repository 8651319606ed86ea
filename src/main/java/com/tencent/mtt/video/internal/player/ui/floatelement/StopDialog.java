/*
 * Shows the end page in a BaseFloatElement that covers the whole target area; DownloadDialog
 * reuses it and overrides only the size and position.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.VideoProductController;

/**
 * The page at the end of the video, over the whole player. The web view is destroyed after the
 * base teardown.
 */
public class StopDialog extends BaseFloatElement {

	public StopDialog(PlayerHost player, VideoProductController controller, Context context,
			IVideoWebViewProxy videoWebView, String url) {
		super(player, controller, context, videoWebView, 0, url);
	}

	@Override
	protected FrameLayout.LayoutParams createLayoutParams() {
		// Uses the width and height set by computeSize, and also creates the container while
		// building the params.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		container = new FrameLayout(context);
		return params;
	}

	@Override
	protected void layoutWebView() {
		refresh();
	}

	@Override
	protected void computeSize() {
		// DownloadDialog overrides this to shrink the page into a card.
		width = getTargetWidth();
		height = getTargetHeight();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyWebView();
	}
}
