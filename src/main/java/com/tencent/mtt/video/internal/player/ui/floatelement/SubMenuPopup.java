/*
 * Shows a MenuListView as a fixed-width dialog at a window position held in popupOffset. The
 * controller must call setAnimationLevel, which installs the enter and exit animations, and
 * setOffset before showPopup, which copies the offset and width into the window parameters. The
 * back key closes the dialog.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.base.BaseDialog;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

import java.util.ArrayList;

/**
 * Dialog for one menu level. Its public level is set by PlayerMenuController.
 */
public class SubMenuPopup extends BaseDialog {

	/**
	 * PlayerMenuController also reads this point as the anchor passed to submenu show messages.
	 */
	public Point popupOffset = new Point(0, 0);

	private MenuListView menuView;

	private int popupWidth = 0;
	/**
	 * Stays -1 until the controller's show assigns the menu level.
	 */
	public int level = -1;
	/**
	 * 1 selects the submenu animation resources; any other value selects the top-level ones.
	 */
	public int animationLevel = 0;
	public int gravity = Gravity.TOP | Gravity.LEFT;

	public SubMenuPopup(PlayerHost player, Context context, int selectedId,
			ArrayList<String> titles, ArrayList<Integer> ids,
			View.OnClickListener listener, int maxHeight) {
		super(player, context);
		popupWidth = ResourceHelper.getDimen("video_dp_138");
		menuView = new MenuListView(context, titles, ids, listener,
				maxHeight);
		menuView.highlightSelected(selectedId);
		menuView.setBackgroundDrawable(ResourceHelper.getDrawable("video_pop_menu_bg"));
		// Animations are set only in setAnimationLevel, which must run before showPopup.
		setContentLayout(menuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Example: animationLevel 1 loads the enter animation named video_sub_menu_showing_enter_anim.
	 */
	private Animation createEnterAnimation() {
		String key = "video_menu_showing_enter_anim";
		if (animationLevel == 1) {
			key = "video_sub_menu_showing_enter_anim";
		}
		Animation animation = ResourceHelper.getAnimation(key);

		animation.setRepeatCount(0);
		return animation;
	}

	private Animation createExitAnimation() {
		String key = "video_menu_showing_exit_anim";
		if (animationLevel == 1) {
			key = "video_sub_menu_showing_exit_anim";
		}
		Animation animation = ResourceHelper.getAnimation(key);
		animation.setRepeatCount(0);
		return animation;

	}

	public int getPopupWidth() {
		return popupWidth;
	}

	public void setSelectedId(int id) {
		menuView.highlightSelected(id);
	}

	public void setOffset(Point point) {
		popupOffset = point;
	}

	/**
	 * Each call rebuilds both animations from the new level.
	 */
	public void setAnimationLevel(int level) {
		animationLevel = level;
		setAnimations(createEnterAnimation(), createExitAnimation());

	}

	@Override
	public void showPopup() {

		WindowManager.LayoutParams params = getWindowParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = popupOffset.x;
		params.y = popupOffset.y;
		// The width comes from a dimension resource, the same value adjustPosition subtracts when
		// placing the popup.
		params.width = popupWidth;

		super.showPopup();
	}

	@Override
	protected void refresh() {
		super.refresh();
	}

	/**
	 * Back dismisses the dialog, which runs the dismiss listener, and consumes the key; other keys
	 * go to BaseDialog.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)// 侦测到按下回退
		{
			dismiss();
			return true;
		} else {
			return super.onKey(dialog, keyCode, event);
		}
	}
	
}
