/*
 * Fetches a list of recommended videos once the host allows it, then cycles through them on the
 * control panel. The list comes back through RecommendResultCallback, which posts a
 * RecommendResultRunnable on timerHandler's main looper. That path reaches setRecommendedVideos,
 * which calls refreshPanel. Each refreshPanel shows the next item and posts message 1 after 30
 * seconds, and RecommendTimerHandler answers that message by calling refreshPanel again. The ids
 * shown and played are collected until reportAndClear sends them to RecommendReporter and resets
 * all state.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.utils.PageUrlUtils;
import com.tencent.mtt.video.internal.engine.RecommendReporter;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.RecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.ReportTbsRecommendationVideo;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendManager {
	private PlayerHost host;
	public RecommendManager(PlayerHost host, VideoProductController productController) 
	{
		this.host = host;
		this.productController = productController;
		timerHandler = new RecommendTimerHandler(this, Looper.getMainLooper());
	}

	private VideoProductController productController;

	private boolean requesting = false;
	private ArrayList<FeedsRecommendedVideo> recommendedVideos = new ArrayList<FeedsRecommendedVideo>();
	private ControlPanel panel = null;
	/**
	 * Starts at -1 so the first buildNextBundle selects index 0.
	 */
	private int currentIndex = -1;

    private ArrayList<Long> playedVids = new ArrayList<Long>();
    /**
     * Shown ids are kept without duplicates, but played ids are not, so a vid played twice is
     * reported twice.
     */
    private ArrayList<Long> shownVids = new ArrayList<Long>(); 

	// Lets RecommendResultRunnable hand a loaded list to the private setter
	static void applyRecommendedVideos(RecommendManager manager, ArrayList list)
	{
		manager.setRecommendedVideos(list);
	}
	
	private void setRecommendedVideos(ArrayList<FeedsRecommendedVideo> videos)
	{

		// An empty result is ignored and does not trigger a panel refresh.
		if (videos.size() > 0)
		{
			recommendedVideos = videos;
			refreshPanel();
		}

	}

	private void requestRecommendations(HashMap<String, String> pageInfo)
	{

		// A request is made only for non-local and non-live videos on a page that is not excluded,
		// when nothing is loaded yet and recommendations are neither blocked nor disabled.
		if (!host.isLocalVideo() 
				&& !host.isRecommendBlocked()
				&& !host.isLiveStreaming()
				&& recommendedVideos.size() <= 0
				&& !StatUtils.isRecommendDisabled()
				&& !PageUrlUtils.isExcludedUrl(host.getWebUrl()) )
		{ 
			if( host.canShowRecommend())
			{
				// The flag stays true until reportAndClear, so it allows only one request per
				// cycle, even after a result has arrived.
				if (requesting)
				{
					return;
				}
				// request recommend video
				requesting = true;
				RecommendReporter.getInstance().requestRecommendList(host.getVideoTitle(), host.getWebUrl(),pageInfo, new RecommendResultCallback(this) );

			}
		}

	}

	/**
	 * Runs with a panel set: switches both bars to mode 3, shows the next recommendation and
	 * schedules the next rotation 30 seconds later. Without a panel, nothing is rescheduled and
	 * the rotation stops.
	 */
	final void refreshPanel()
	{
		if (panel != null)
		{
			panel.setTopBarMode(3);
			panel.setBottomBarMode(3);
			panel.showPanel();
			panel.refreshRecommendView();
			host.onRecommendShown();
			panel.showRecommendInfo(buildNextBundle());
			timerHandler.sendEmptyMessageDelayed(1, 30000L);
		}
	}

	/**
	 * Advances the index with wrap-around. With 3 items, successive calls give 0, 1, 2, 0. If the
	 * selected item has no video, the bundle is empty.
	 */
	private Bundle buildNextBundle() {
		currentIndex++;
		if (currentIndex >= recommendedVideos.size())
		{
			currentIndex = 0;
		}

		RecommendedVideo rv = recommendedVideos.get(currentIndex).video;

		Bundle bundle = new Bundle();
		if ( rv != null) {
			bundle.putLong("vid", rv.vid);
			bundle.putString("title", rv.sTitle);
			bundle.putString("webUrl", rv.sPageUrl);
		}

		return bundle;
	}

	Handler timerHandler;

	public void onPanelStateChanged(int newState) {
		if (panel != null)
		{
			panel.refreshRecommendView();
		}
	}

	public void onPanelEvent(int type, int param) {
		// Only event parameter 104 with a loaded list shows the entry; this path relies on a panel
		// already being set.
		if (param != 104)
		{
			return;
		}
		if (recommendedVideos.size() <= 0)
		{
			return;
		}
		panel.showRecommendEntry();
	}

	public void onDestroy() {
	}

	public void addPlayedVid(long vid) {
		playedVids.add(vid);
	}


	public void setPanel(ControlPanel panel) {
		this.panel = panel;
	}

	public void loadRecommendations(HashMap<String, String> pageInfo) {
		requestRecommendations(pageInfo);
	}

	public boolean hasRecommendations() {
		return recommendedVideos.size() > 0;
	}

	public void addShownVid(long vid) {
		if (shownVids.contains(vid)) return;
		shownVids.add(vid);
	}

	/**
	 * Linear search of the current list; it returns null once the list has been cleared.
	 */
	public RecommendedVideo findRecommendedVideo(long vid) {
		for (FeedsRecommendedVideo frv : recommendedVideos) {
			if (frv.video != null && frv.video.vid == vid) {
				return frv.video;
			}
		}
		return null;
	}

	/**
	 * Cancels the pending rotation and lets a new request go out.
	 */
	public void reportAndClear() {
		timerHandler.removeMessages(1);
		requesting = false;

		ArrayList<ReportTbsRecommendationVideo> shown = new ArrayList<ReportTbsRecommendationVideo>();
		// Ids are matched to the list before it is cleared, because findRecommendedVideo reads
		// recommendedVideos. Ids not found in the list are left out of the report.
		for (long vid : shownVids) {
			RecommendedVideo rv = findRecommendedVideo(vid);
			if (rv != null) {
				// 补充信息
				ReportTbsRecommendationVideo rrv = new ReportTbsRecommendationVideo();
				rrv.vid = vid;
				rrv.src = rv.iSrc;
				rrv.type = rv.iType;
				rrv.url = rv.sPageUrl;
				rrv.strategyId = 0;
				rrv.modelId = 0;
				shown.add(rrv);
			}
		}
		RecommendReporter.getInstance().reportShownVideos(shown);

		ArrayList<ReportTbsRecommendationVideo> played =  new ArrayList<ReportTbsRecommendationVideo>();
		for (long vid : playedVids) {
			RecommendedVideo rv = findRecommendedVideo(vid);
			if (rv != null) {
				// 补充信息
				ReportTbsRecommendationVideo rrv = new ReportTbsRecommendationVideo();
				rrv.vid = vid;
				rrv.src = rv.iSrc;
				rrv.type = rv.iType;
				rrv.url = rv.sPageUrl;
				rrv.strategyId = 0;
				rrv.modelId = 0;
				played.add(rrv);
			}
		}
		RecommendReporter.getInstance().reportPlayedVideos(played);


		// Clearing makes hasRecommendations false and allows requestRecommendations to fetch
		// again.
		recommendedVideos.clear();


		playedVids.clear();
		shownVids.clear();
	}

	public void onPlayStart() {
		if (panel != null)
			panel.refreshRecommendView();
	}

	public void onPlayPause() {
		if (panel != null)
			panel.refreshRecommendView();
	}

	public void onPlayStop() {
		if (panel != null)
			panel.refreshRecommendView();
	}

	public void onPlayComplete() {
		if (panel != null)
			panel.refreshRecommendView();
	}

	public void onPlayError() {
		if (panel != null)
			panel.refreshRecommendView();
	}

}
