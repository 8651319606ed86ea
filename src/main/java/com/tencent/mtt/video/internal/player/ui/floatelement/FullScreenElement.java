/*
 * Runs the float element in a container that fills its parent. Base computeSize does nothing, so
 * width and height stay MATCH_PARENT, and base computePosition puts the window at offset 0,0 on
 * each refresh. The web view is destroyed together with the dialog.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.VideoProductController;

public class FullScreenElement extends BaseFloatElement {
	public FullScreenElement(PlayerHost player, VideoProductController controller, Context context, IVideoWebViewProxy videoWebView, String url) {
		super(player, controller, context, videoWebView, 2, url);
	}

	@Override
	protected void onPostInit() {

	}

	@Override
	protected FrameLayout.LayoutParams createLayoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Creates the container here because initViews uses it as soon as this returns.
		container = new FrameLayout(context);
		return params;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the base teardown so the element does not leave its web view alive.
		destroyWebView();
	}
}
