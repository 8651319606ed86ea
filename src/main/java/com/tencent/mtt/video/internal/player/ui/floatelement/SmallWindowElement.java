/*
 * Shows a web view as a thin bar, 5.2 times wider than tall, sitting directly on top of the
 * player's bottom bar. It follows the same refresh path as RecommendElement but with its own size
 * and position rules for landscape and portrait.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.VideoProductController;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.utils.DeviceUtils;

public class SmallWindowElement extends BaseFloatElement {
    /**
     * Resolved once when the class loads and shared by all instances.
     */
    private static final int videoDp8Margin = ResourceHelper.getDimen("video_dp_8");

	public SmallWindowElement(PlayerHost player, VideoProductController controller,
			Context context, IVideoWebViewProxy videoWebView, String url) {
		super(player, controller, context, videoWebView, 1, url);
	}

	@Override
	protected FrameLayout.LayoutParams createLayoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		container = new FrameLayout(context);
		return params;
	}

	@Override
	protected void layoutWebView() {
		container.setBackgroundColor(0);
		refresh();
	}

	@Override
	protected void computeSize() {
		int targetWidth = getTargetWidth();

		// Example: landscape 1920 by 1080 gives 896 by 172; portrait 1080 wide gives the full 1080
		// by 207.
		if (targetWidth > getTargetHeight()) {
			width = (int) (targetWidth * 0.467f);
			height = (int) (width / 5.2f);
		} else {
			width = targetWidth;
			height = (int) (width / 5.2f);
		}
	}

	@Override
	protected void computePosition() {
		int targetWidth = getTargetWidth();
        int targetHeight = getTargetHeight();

		// Both orientations put the bar's bottom edge on the top of the bottom bar. In landscape,
		// 1920 wide with an 896 bar gives offsetX 512 minus the dp_8 margin and the status bar
		// height.
		if (targetWidth > targetHeight) {
            offsetY = targetHeight - player.getBottomBarHeight() - height;
			offsetX = (targetWidth - width) / 2 - videoDp8Margin - DeviceUtils.getStatusBarHeight(context);
		} else {
            offsetY = targetHeight - player.getBottomBarHeight() - height;
			offsetX = 0;
		}
	}

	@Override
	protected void onDestroy() {
		// Runs after the base teardown so the element does not leave its web view alive.
		super.onDestroy();
		destroyWebView();
	}
}
