/*
 * Runs when the feeds window is removed. It brings the video player back: activates and shows it,
 * gives the root layout focus if it has none, tells FeedsController and the recommendation
 * reporter, and logs a statistic whose name ends with a suffix for the current screen mode.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.view.ViewGroup;

import com.tencent.mtt.video.internal.engine.RecommendReporter;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.feeds.FeedsController;
import com.tencent.mtt.video.internal.player.feeds.FeedsWindowView;
import com.tencent.tbs.common.stat.TBSStatManager;

class ShowPlayerListener implements FeedsWindowView.OnRemovedListener {
	
	final PlayerHost player;
	
	ShowPlayerListener(PlayerHost player)
	{
		this.player = player;
	}

	@Override
	public void onRemoved() 
	{
        player.videoPlayer.active();
        player.videoPlayer.showPlayer();
        // The focus setup runs only if focus is not already in the root layout, so an existing
        // focus target is left alone.
        if (!player.rootLayout.hasFocus())
        {
            player.rootLayout.setFocusable(true);
            // Children get the first chance at focus.
            player.rootLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            player.rootLayout.setFocusableInTouchMode(true);
            player.rootLayout.requestFocus();
        }
        FeedsController.onPlayerShown();
        RecommendReporter.getInstance().report();
        
        // The suffix comes from StatUtils for the player's current screen mode, so each mode is
        // counted on its own.
        TBSStatManager.getInstance().userBehaviorStatistics("ADNT168"
        		+  StatUtils.getScreenModeSuffix(player.getPlayerScreenMode()));
	}

}
