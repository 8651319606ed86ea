/*
 * Specializes WebAdvBar for the ad keyed "PLAYER_STOP". The ad may show only while the player
 * supports ads, and it counts as available only after playback completes while the panel is
 * enabled and loading. Show events go to an optional AdPanelCallback. Hide and switch events
 * record statistics that differ between the native player and the other player path.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

public class StopPanel extends WebAdvBar implements View.OnClickListener {

	public StopPanel(PlayerHost player, Context context,final VideoProductController adHelper) {
		super(player, context, adHelper);
	}

	@Override
	public void onScreenModeChanged(int mode) {
		// Progress goes to the listener only when a listener is set and ads are supported.
		if (this.listener != null && this.player.isAdSupported()) {
			this.listener.updateProgress(mode);
		}
	}

	/**
	 * Last duration reported by onPlayProgress, turned into a suffix for the hide statistic.
	 */
	private int playDuration;

	AdPanelCallback listener;

	long startTime;

	@Override
	public void onPlayProgress(int position, int duration) {
		playDuration=duration;
		if ((!VideoPlayer.isPlayingState(position)
				|| !VideoPlayer.isPlayingState(duration))
				&& this.hasLoadedAdv()) {
			closeAdv();
		}
	}

	@Override
	protected String getAdKey() {
		return "PLAYER_STOP";
	}

	@Override
	protected void onAdShow() {
		if (listener != null) {
			listener.onAdShown();
		}
	}

	@Override
	protected void onAdHide() {
		if(player.isNativePlayer()){
			// startTime is taken from uptime, which does not count deep sleep.
			this.startTime = SystemClock.uptimeMillis();
			TBSStatManager.getInstance().userBehaviorStatistics("ABNP7");
			// This extra statistic is recorded only in screen mode 104.
			if(this.player.getPlayerScreenMode()==104){
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT83");
			}
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT139"+StatUtils.toStatSuffix(playDuration));
		}else{
			TBSStatManager.getInstance().userBehaviorStatistics("ABHP7");
		}
	}

	@Override
	protected boolean canShowAdv() {
		return this.player.isAdSupported();
	}

	@Override
	protected boolean isAdAvailable() {
		return this.enabled && this.player.getIsCompletioned()
				&& this.adLoading && this.player.isAdSupported();
	}

	@Override
	public void onDialogClose() {
		TBSStatManager.getInstance().userBehaviorStatistics("ABNP9");
	}

	@Override
	public int getDialogType() {
		return 4;
	}

	@Override
	protected void onAdSwitch() {
		if(this.player.isNativePlayer()){
			TBSStatManager.getInstance().userBehaviorStatistics("ABNP9");
			if(this.player.getPlayerScreenMode()==104){
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT84");
			}
		}
		else{
			TBSStatManager.getInstance().userBehaviorStatistics("ABHP9");
		}
	}
}
