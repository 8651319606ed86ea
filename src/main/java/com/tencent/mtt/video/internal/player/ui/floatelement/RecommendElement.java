/*
 * Shows a recommendation web view as a card near the bottom of the player, with a 1.25
 * width-to-height ratio, and animates it in and out. Its layoutWebView calls refresh, so the
 * card's size and position are computed during base construction. computeSize has to run before
 * computePosition, which uses the final height.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.VideoProductController;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

public class RecommendElement extends BaseFloatElement {

	public RecommendElement(PlayerHost player, VideoProductController controller, Context context,
			IVideoWebViewProxy videoWebView, String url) {
		super(player, controller, context, videoWebView, 1, url);
		// These run after super, so they replace what initViews set: outside taps are consumed and
		// close the card.
		setAnimations(createEnterAnimation(), createExitAnimation());
		setConsumeTouchOutside(true);
		setCanceledOnTouchOutside(true);
	}

	private Animation createEnterAnimation() {
		Animation animation = ResourceHelper.getAnimation("video_static_recommend_enter_anim");
		// A repeat count of 0 makes each animation play once.
		animation.setRepeatCount(0);
		return animation;
	}

	private Animation createExitAnimation() {
		Animation animation = ResourceHelper.getAnimation("video_static_recommend_exit_anim");
		animation.setRepeatCount(0);
		return animation;
	}

	@Override
	protected FrameLayout.LayoutParams createLayoutParams() {
		// width and height still hold MATCH_PARENT here; the later refresh copies the computed
		// size in through applyLayoutSize.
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

		int topInset = player.getTopInset(), bottomInset = player.getBottomInset();
		int targetWidth = getTargetWidth(), targetHeight = getTargetHeight();

		// Landscape takes 38% of the width, capped to the height minus insets and two dp_6
		// margins, with width recomputed from a capped height; 1920 by 1080 gives 729 by 583
		// unless the cap applies. Portrait takes 68%, so 1080 wide gives 734 by 587.
		if (targetWidth > targetHeight) {
			width = (int) (targetWidth * 0.38f);
			height = (int) (width / 1.25f);
			if (height > targetHeight - bottomInset - topInset - ResourceHelper.getDimen("video_dp_6") * 2) {
				height = targetHeight - bottomInset - topInset - ResourceHelper.getDimen("video_dp_6") * 2;
				width = (int) (height * 1.25f);
			}
		} else {
			width = (int) (targetWidth * 0.68f);
			height = (int) (width / 1.25f);
		}

	}

	@Override
	protected void computePosition() {

		int anchorY = player.getAnchorY();
		player.getAnchorHeight();
		int bottomInset = player.getBottomInset();
		int targetWidth = getTargetWidth(), targetHeight = getTargetHeight();

		// In landscape, and in portrait when anchorY is 0, the card's bottom sits dp_1 above the
		// bottom inset; otherwise it sits dp_1 above the anchor. Example: height 1080, no inset,
		// card 583 and dp_1 of 3 px give offsetY 494.
		if (targetWidth > targetHeight) {
			offsetY = targetHeight - bottomInset - height - ResourceHelper.getDimen("video_dp_1");
		} else {
			if (anchorY == 0) {
				offsetY =  targetHeight - bottomInset - height - ResourceHelper.getDimen("video_dp_1");
            } else {
				offsetY = anchorY - height - ResourceHelper.getDimen("video_dp_1");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyWebView();
	}
}
