/*
 * Hosts the feeds screen as a vertical stack: a status panel with the time, battery and network
 * icon, then a FeedsContentView below it. The Bundle supplies the source code from, which defaults
 * to 2, and the title and URL handed to the content view. The window takes focus so it sees the
 * back key. As the content view's CloseListener, it unregisters the battery receiver and removes
 * itself from its parent, after an exit animation when asked, then notifies its OnRemovedListener.
 */
package com.tencent.mtt.video.internal.player.feeds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.player.ui.BatteryNetworkReceiver;
import com.tencent.mtt.video.internal.player.ui.BatteryView;
import com.tencent.mtt.video.internal.player.ui.panel.PanelView;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedsWindowView extends LinearLayout
		implements
			FeedsContentView.CloseListener,  BatteryView {
	
	/**
	 * Set when a back press goes down here, so that a back release closes the feeds only after a
	 * press this view has seen.
	 */
	private int pendingBackKey;
	
	public interface OnRemovedListener {
		public void onRemoved();
	}

	OnRemovedListener listener;

	public final int PANEL_HEIGHT = ResourceHelper.getDimen("video_dp_20");
	/**
	 * Formats the panel clock as 24-hour hours and minutes, e.g. 09:05.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	PanelView panelView = null;

	private int from = 2;

	private FeedsContentView feedsView;

	private Bundle args;

	public FeedsWindowView(Context context, Bundle args) {
		super(context);
		this.args = args;
		if (args != null) {
			from = this.args.getInt("from", 2);
		}
		// Vertical orientation stacks the children in the order they are added, so initPanel must
		// run before initFeedsView to keep the panel on top.
		setOrientation(LinearLayout.VERTICAL);
		initPanel();
		initFeedsView(context);
		requestFocusForKeys();
		// The constructor reports one of two statistics depending on whether from is 2.
		if (from == 2) {
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT98_2");
		} else {
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT98_1");
		}
	}

	private void initFeedsView(Context context) {
		feedsView = new FeedsContentView(context, this, from);
		if (args != null) {
			String title = args.getString("title", "");
			String url = args.getString("url", "");
			feedsView.setTitleAndUrl(title, url);
		}
		addView(feedsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	private Animation loadExitAnimation() {
		return ResourceHelper.getAnimation("video_feeds_exit");
	}

	private void initPanel() {
		panelView = new PanelView(getContext());
		panelView.requestFocus();
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, PANEL_HEIGHT);
		lp.gravity = Gravity.TOP | Gravity.START;
		addView(panelView, lp);
		// The panel starts showing battery 50, not charging, with a wifi icon and the current
		// time, until updateBatteryLevel, setIconDrawable and refreshIcon are called.
		panelView.setState(50, false);
		panelView.setTime(currentTime());
		panelView.setNetworkIcon(ResourceHelper.getDrawable("video_network_wifi"));
		// The receiver is given this view as its BatteryView, and onCloseFeeds unregisters it.
		batteryReceiver = new BatteryNetworkReceiver(this);
	}

	private String currentTime() {
		return timeFormat.format(new Date(System.currentTimeMillis()));
	}

	public void requestFocusForKeys() {
		setFocusable(true);
		// Children are offered focus first, and this view takes it only if none does. Being
		// focusable in touch mode keeps it able to hold focus after touch input, so key events can
		// still reach dispatchKeyEvent.
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	public void setListener(OnRemovedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCloseFeeds(boolean animated) {
		// The receiver is unregistered on both the animated and the direct path, before removal.
		if (batteryReceiver != null) {
			batteryReceiver.unregisterReceiver();
		}
		if (animated) {
			Animation exitAnimation = loadExitAnimation();
			exitAnimation
					.setAnimationListener(new WindowAnimationListener(this));

			startAnimation(exitAnimation);
		} else {
			// Without a parent, nothing is removed and the OnRemovedListener is not called.
			if (getParent() != null) {
				((ViewGroup)getParent()).removeView(this);
				if (listener != null){ 
					listener.onRemoved(); 
				}
			}
		}
	}

	@Override
	public boolean updateBatteryLevel(int level, boolean charging) {
		// Returns false when there is no panel to update.
		if (panelView != null) {
			panelView.setState(level, charging);
			return true;
		}
		return false;
	}

	@Override
	public boolean setIconDrawable(Drawable d) {
		if (panelView != null) {
			panelView.setNetworkIcon(d);
			return true;
		}
		return false;
	}

	@Override
	public void refreshIcon() {
		if (panelView != null) {
			panelView.setTime(currentTime());
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back press is swallowed and remembered, and its release closes the feeds with
		// animation. Back is therefore not passed on to the children through this path.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				pendingBackKey = KeyEvent.KEYCODE_BACK;
				return true;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			if (pendingBackKey == KeyEvent.KEYCODE_BACK) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					feedsView.closeWithAnimation();
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private BatteryNetworkReceiver batteryReceiver;
}
