/*
 * Shows a popup for choosing among up to four clarity levels above a button. request builds it
 * through createPopup from the engine's current clarity and count, places it with computeLocation,
 * and shows it with this object as the dismiss listener. onClick asks the engine to switch clarity
 * and closes the popup; onDismiss drops the reference and resets the button. computeLocation reads
 * popup, so it must run only after popup is assigned.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.tencent.mtt.video.browser.export.player.ui.VideoMediaAbilityControllerBase;
import com.tencent.mtt.video.internal.engine.VideoEngine;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

import java.util.ArrayList;

public class ClarityController extends VideoMediaAbilityControllerBase implements
		DialogInterface.OnDismissListener, View.OnClickListener {

	public ClarityController(Context context, VideoEngine player) {
		super(context, player);
		this.player = player;
	}

	public ClarityPopup popup = null;
	private VideoEngine player = null;
	private int selectedId;



	@Override
	public void request(Object arg) {
		super.request(arg);
		// A request while the popup is showing is ignored, so only one popup exists at a time.
		if (popup == null || !popup.isPopupShowing()) {
			// arg must be the anchor button's bounds; any other type throws ClassCastException.
			Rect rect = (Rect) arg;
			popup = createPopup(player.getCurrentClarity(), player.getClarityCount());
			if (popup != null) {
				Point offset = computeLocation(rect);
				popup.setOffset(offset);
				popup.setOnDismissListener(this);
				popup.showPopup();
				// Sets the clarity button to status 3 while the popup is open; onDismiss sets it
				// back to 0.
				player.setControllerBtnStatus(ControlPanel.ID_CLARITY, 3);
			}

		}
	}

	/**
	 * Centers the popup horizontally on rect and puts its bottom on rect's top. Example: popup
	 * width 150, rect left 400 and width 100 give an offset of 25 and x of 375; content height 172
	 * with rect top 600 gives y of 428.
	 */
	public Point computeLocation(Rect rect) {
		int offset = (popup.getPopupWidth() - rect.width()) / 2;
		int x = rect.left - offset;
		int y = rect.top - popup.getContentHeight();

		Point point = new Point();
		point.x = x;
		point.y = y;
		return point;
	}

	public ClarityPopup createPopup(int id, int count) {
		// Counts outside 1..4 return null, and request then shows nothing.
		if (count > 0 && count <= 4) {
			selectedId = id;
			ArrayList<String> titles = new ArrayList<String>();
			String names[] = ResourceHelper
					.getStringArray("video_hd_items_list");

			ArrayList<Integer> ids = new ArrayList<Integer>();
			// Items run from the highest index down, and each id is its index into names. Count 3
			// gives names[2], names[1], names[0] with ids 2, 1, 0.
			for (int i = count - 1; i >= 0; i--) {
				titles.add(names[i]);
				ids.add(i);
			}

			Context context = player.getActivityContext();
			if (context == null) {
				context = mContext;
			}
			return new ClarityPopup(player, context, id, titles, ids, this, player
							.getMenuMaxHeight());
		}
		return null;

	}

	@Override
	public void cancel() {
		if (popup != null && popup.isPopupShowing()) {
			popup.dismiss();
		}
		popup = null;
	}

	@Override
	public void destory() {
		popup = null;
	}

	@Override
	public void onClick(View v) {
		// Clicking the already selected item does nothing; the view id is the clarity index set in
		// createPopup.
		if (v.getId() != selectedId) {
			player.switchClarity(v.getId());
			if (popup != null) {
				selectedId = v.getId();
				popup.setSelectedId(selectedId);
				popup.dismiss();
			}
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal, so the next request always builds a fresh popup.
		popup = null;
		player.setControllerBtnStatus(ControlPanel.ID_CLARITY, 0);
	}

	public void onVideoStartShowing() {

	}

}
