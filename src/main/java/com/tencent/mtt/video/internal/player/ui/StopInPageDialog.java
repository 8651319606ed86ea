/*
 * Ad bar for a player stopped inside the page, using the key PLAYER_STOP_IN_PAGE. canShowAdv needs
 * page mode without float mode, ads enabled and a page URL that isn't excluded. isAdAvailable
 * needs the bar enabled, playback completed, an ad loading and the same page-mode check. Any
 * progress report closes an ad that has already loaded. Hide, switch and close events are reported
 * as stats, and hide stats for the native player are split by Wi-Fi.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.utils.AppUtils;
import com.tencent.mtt.video.internal.utils.PageUrlUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

public class StopInPageDialog extends WebAdvBar implements View.OnClickListener {
	public StopInPageDialog(PlayerHost player, Context context,
			VideoProductController adHelper) {
		super(player, context, adHelper);
	}

	/**
	 * Float mode takes precedence over screen mode: a floating player never counts as stopped in
	 * the page.
	 */
	private boolean isStopInPage() {
		if (this.player.isFloatMode()) {
			return false;
		}
		return (this.player.getPlayerScreenMode() == VideoPlayer.MODE_PAGE);
	}

	@Override
	public void onScreenModeChanged(int mode) {
		if (dialog != null)
			dialog.setDisplayType(mode);
	}

	/**
	 * Every progress report closes an ad that has already loaded.
	 */
	@Override
	public void onPlayProgress(int position, int duration) {
		if (hasLoadedAdv())
			closeAdv();
	}

	@Override
	protected String getAdKey() {
		return "PLAYER_STOP_IN_PAGE";
	}

	@Override
	protected void onAdHide() {
		if (this.player.isNativePlayer())
			if (AppUtils.isWifi(context))
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT42");
			else
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT44");
	}

	@Override
	protected boolean canShowAdv() {
		return (isStopInPage()) && (this.player.isAdEnabled())
				&& (!PageUrlUtils.isStopAdDisabled(player.getWebUrl()));
	}

	@Override
	protected boolean isAdAvailable() {
		return (enabled) && (this.player.getIsCompletioned())
				&& (adLoading) && (isStopInPage());
	}

	@Override
	public void onDialogClose() {
		TBSStatManager.getInstance().userBehaviorStatistics("ADNT45");
	}

	@Override
	public int getDialogType() {
		return 8;
	}

	@Override
	protected void onAdSwitch() {
		if (this.player.isNativePlayer())
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT43");
	}
}
