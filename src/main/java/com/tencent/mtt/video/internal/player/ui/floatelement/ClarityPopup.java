/*
 * Dialog that lists clarity items in a fixed-width MenuListView, wrapped in a FrameLayout as the
 * dialog content. The caller stores a position with setOffset, and showPopup copies it and the
 * width into the window parameters, so setOffset must come before showPopup. getPopupWidth and
 * getContentHeight give the caller the size it needs to compute that position.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.engine.VideoEngine;
import com.tencent.mtt.video.internal.player.ui.base.BaseDialog;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

import java.util.ArrayList;

public class ClarityPopup extends BaseDialog {

	public Point popupOffset = new Point(0, 0);

	private MenuListView menuView;
	private int popupWidth = 0;
	private FrameLayout container;

	/**
	 * Full height of all items, not capped by the menu's max height.
	 */
	public int getContentHeight() {
		return menuView.getContentHeight();
	}

	public ClarityPopup(VideoEngine engine, Context context, int selectedId,
			ArrayList<String> titles, ArrayList<Integer> ids,
			View.OnClickListener listener, int maxHeight) {
		super(engine, context);

		popupWidth = ResourceHelper.getDimen("video_dp_75");
		menuView = new MenuListView(context, titles, ids, listener, maxHeight);
		// resetItemLayout centers every item and clears its padding, overriding the left-padded
		// layout the items were built with.
		menuView.highlightSelected(selectedId);
		menuView.resetItemLayout();

		menuView.setBackgroundDrawable(ResourceHelper
				.getDrawable("video_pop_clarity_bg"));
		container = new FrameLayout(context);
		container.addView(menuView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentLayout(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setAnimations(createEnterAnimation(), createExitAnimation());
		setMenuView(menuView);
	}

	private Animation createEnterAnimation() {
		Animation animation = ResourceHelper
				.getAnimation("video_clarity_showing_enter_anim");

		// Plays the enter animation once.
		animation.setRepeatCount(0);
		return animation;
	}

	private Animation createExitAnimation() {
		return ResourceHelper
				.getAnimation("video_clarity_showing_exit_anim");
	}

	public void setSelectedId(int id) {
		menuView.highlightSelected(id);
	}

	public void setOffset(Point point) {
		popupOffset = point;
	}

	public int getPopupWidth() {
		return popupWidth;
	}

	@Override
	public void showPopup() {
		WindowManager.LayoutParams params = getWindowParams();
		// TOP|LEFT makes params.x and params.y absolute offsets from the window's top-left corner.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = popupOffset.x;
		params.y = popupOffset.y;
		// The window width matches the width computeLocation used to center the popup.
		params.width = popupWidth;

		super.showPopup();
	}
}
