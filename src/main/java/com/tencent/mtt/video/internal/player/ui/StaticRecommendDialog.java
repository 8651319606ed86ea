/*
 * Controls a recommendation dialog over the player. Creating it needs recommendation enabled, no
 * ad playing and an active player. Showing it also needs loaded content, signalled when the
 * dialog's web view overrides a URL, and a hidden control panel. postRecommendCheck preloads on
 * the main looper with checkPending set, so loaded content waits until tryShowRecommend clears the
 * flag and shows or creates the dialog.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.utils.AppUtils;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

public class StaticRecommendDialog extends BaseDialogElement implements
		DialogInterface.OnDismissListener, View.OnClickListener,
		PanelVisibilityListener {
	private boolean recommendEnabled = false;
	private boolean contentReady = false;
	/**
	 * True between postRecommendCheck and tryShowRecommend; while it is set, content that finishes
	 * loading does not show the dialog by itself.
	 */
	private boolean checkPending = false;
	private boolean panelHidden = false;
	private VideoProductController productController;
	private Handler handler;
	private int screenMode;

	public StaticRecommendDialog(PlayerHost player, VideoProductController mgr) {
		super(player);
		productController = mgr;
		handler = new RecommendDialogHandler(this, Looper.getMainLooper());
	}

	/**
	 * Preload path run by the handler; unlike createDialogWithStat it records no statistic, and it
	 * only builds a dialog when none exists.
	 */
	final void createDialog() {
		if (this.canCreateDialog() && (dialog == null || !dialog.isShowing()) && dialog == null) {
			dialog = productController.createFloatElement(player.getWebUrl(),
					player.getVideoUrl(), "PLAYER_STATIC_RECOMMEND", this, this);
			if (dialog != null) {
				dialog.setOnDismissListener(this);
			}
		}

	}

	private void createDialogWithStat() {
		if (this.canCreateDialog() && (dialog == null || !dialog.isShowing()) && dialog == null) {
			dialog = productController.createFloatElement(player.getWebUrl(),
					player.getVideoUrl(), "PLAYER_STATIC_RECOMMEND", this, this);
			if (dialog != null) {
				dialog.setOnDismissListener(this);
			}
			TBSStatManager.getInstance().userBehaviorStatistics(
					"ADNT196" + StatUtils.getScreenModeSuffix(player.getPlayerScreenMode()));
		}
	}

	/**
	 * Shows an already created dialog if allowed; otherwise it tries to create one, which then
	 * shows when onUrlOverride reports its content ready.
	 */
	private void showOrCreateDialog() {
		if (!this.showDialog()) {
			createDialogWithStat();
		}
	}

	/**
	 * Hides the player controller, shows the dialog and stamps lastShowTime for the dismiss
	 * statistic. The orientation picks one of two statistic keys. When canShowDialog fails or no
	 * dialog exists, it returns false and changes nothing.
	 */
	private boolean showDialog() {
		boolean shown = false;
		if (this.canShowDialog() && dialog != null) {

			player.setControllerVisible(false);
			dialog.onDialogClose();
			dialog.show();
			lastShowTime = SystemClock.uptimeMillis();
			LogUtils.printCostTime("StaticDialog", "showDialog", "showDialog");
			player.onRecommendShown();
			dialog.onDialogShown();
			notifyDialogShow("PLAYER_STATIC_RECOMMEND");
			String modeSuffix = StatUtils.getScreenModeSuffix(player
					.getPlayerScreenMode());
			boolean isLandscape = AppUtils.isLandscape(player.getOrientation());
			if (isLandscape) {
				TBSStatManager.getInstance().userBehaviorStatistics(
						"ADNT155" + modeSuffix);
			} else {
				TBSStatManager.getInstance()
						.userBehaviorStatistics("ADNT147" + modeSuffix);
			}
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT158" + modeSuffix);
			shown = true;
		}
		return shown;
	}

	private boolean canCreateDialog() {
		return recommendEnabled && !player.isAdPlaying() && player.isPlayerActive();
	}

	private boolean canShowDialog() {
		return recommendEnabled && !player.isAdPlaying() && player.isPlayerActive() && contentReady
				&& panelHidden;
	}

	/**
	 * Clearing contentReady after detaching means the next show must wait for the content to load
	 * again.
	 */
	private void closeDialog() {
		super.onDetach();
		contentReady = false;
	}

	private void onExternalUrl() {

	}

	private void reportDismissStat() {
		long showTime = 0;
		String modeSuffix = StatUtils.getScreenModeSuffix(player.getPlayerScreenMode());
		boolean isLandscape = AppUtils.isLandscape(player.getOrientation());
		if (isLandscape) {
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT164" + modeSuffix);
		} else {
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT165" + modeSuffix);
		}

		// Visible time in whole seconds, capped at four seconds.
		if (lastShowTime > 0) {
			// For example, 2500 ms shown reports 3, 4000 ms or more reports 5, and no recorded
			// show reports 0. Resetting lastShowTime keeps a second dismiss from reusing the old
			// show.
			showTime = Math.min(SystemClock.uptimeMillis() - lastShowTime,
					4 * 1000);
			lastShowTime = -1;
			showTime = showTime / 1000 + 1;
		}
		TBSStatManager.getInstance().userBehaviorStatistics("ADNT199_" + showTime);
	}

	public void onScreenModeChanged(int newMode) {
		if (dialog != null && player.isPlayerActive()) {
			dialog.setDisplayType(newMode);
		}
	}

	public void onScreenModeSwitched(int oldMode, int newMode) {
		screenMode = newMode;
		if (VideoPlayer.isFullScreenMode(oldMode)
				&& !VideoPlayer.isFullScreenMode(newMode)) {

		}
	}

	public void onUrlOverride(IVideoWebViewProxy view,
			String messageOrUrl) {
		// Only URL overrides from this dialog's own web view count as its content being ready.
		if (dialog != null && view == dialog.getWebView()) {
			LogUtils.printCostTime("StaticDialog", "shouldOverrideUrlLoading",
					"shouldOverrideUrlLoading");
			contentReady = true;
			if (!checkPending) {
				showDialog();
			}
		}
	}

	public void onPageUrlChanged(String pageUrl) {
		// A page URL that isPrecoUrl rejects hides the web view and shows the error view instead.
		if (dialog != null && !VideoProductController.isPrecoUrl(pageUrl)) {
			dialog.setWebViewVisibility(View.GONE);
			dialog.setErrorVisible(View.VISIBLE);
		}
	}

	@Override
	public void onDialogMessage(String url, int openType, Bundle params) {
		if (!"http://video.example".equalsIgnoreCase(url)) {
			onExternalUrl();
		}
		productController.openUrl(url, openType, params, getDialogType());
	}

	public void setRecommendEnabled(boolean enabled) {
		recommendEnabled = enabled;
	}

	@Override
	public void onPanelShow() {
		panelHidden = false;
		// A control panel appearing closes a visible dialog, and panelHidden stays false until
		// onPanelHide, which blocks new shows.
		if (dialog != null && dialog.isShowing()) {
			closeDialog();
		}
	}

	public void tryShowRecommend() {
		if (canCreateDialog()) {
			// onDetach removes this registration.
			productController.addListener(this);
			checkPending = false;
			showOrCreateDialog();
		}
	}

	@Override
	public void onPanelHide() {
		panelHidden = true;
	}

	public void disableRecommend() {
		recommendEnabled = false;
		contentReady = false;
		// Also drops a queued preload, so no dialog is created after disabling.
		handler.removeMessages(1);
	}

	public void postRecommendCheck() {
		if (recommendEnabled) {
			checkPending = true;
			// Removing first keeps at most one preload message queued.
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void onUserDismiss() {
		closeDialog();
	}

	public void onDialogClosed() {
		closeDialog();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		productController.removeListener(this);
	}

	@Override
	public String getDialogName() {
		return productController.getPreloadUrl();
	}

	@Override
	public void onDialogClose() {
		closeDialog();
	}

	@Override
	public int getDialogType() {
		// The same type 16 is passed to openUrl in onDialogMessage.
		return 16;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		reportDismissStat();
		closeDialog();
		if (!player.isVideoPaused()) {
			player.resumePlayback();
		}
	}

}
