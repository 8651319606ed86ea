/*
 * Feeds QBViewPager events back into the owning FeedsContentView. When scrolling settles, it posts
 * a message to the owner's handler; while pages move, it sets each page's focus ratio from the
 * scroll offset. It reads the owner's package-private pager, handler, presenter and hasPendingPlay
 * directly.
 */
package com.tencent.mtt.video.internal.player.feeds;

import android.view.View;

import com.tencent.mtt.video.internal.engine.PlayerManager;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.widget.QBViewPager;

class FeedsPageChangeListener implements QBViewPager.PageChangeListener {
	final FeedsContentView owner;

	FeedsPageChangeListener(FeedsContentView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int previousState, int state) {
		// The pager has come to rest. The message chosen depends on the player state, the current
		// page and hasPendingPlay.
		if (state == QBViewPager.SCROLL_STATE_IDLE) {
			// If playback has not completed and the pager is past item 0 or a play is pending, the
			// auto-advance is interrupted. Otherwise a page change is posted.
			if (PlayerManager.getInstance().getPlayerState() != VideoPlayer.STATE_COMPLETED
					&& (owner.viewPager.getCurrentItem() != 0 || owner.hasPendingPlay)) {
				if (PlayerManager.getInstance().getPlayerState() != VideoPlayer.STATE_COMPLETED) {
					owner.handler.sendEmptyMessage(FeedsContentView.MSG_INTERRUPT_AUTO_NEXT);
				}
			} else {
				owner.handler.sendEmptyMessage(FeedsContentView.MSG_PAGE_CHANGE);
				 // This last-item test uses the pager's child count, and on a match the presenter
				 // is told the end was reached.
				 if (owner.viewPager.getCurrentItem() == (owner.viewPager.getChildCount() -1)) 
					 owner.presenter.onReachLastItem();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		// The offset is split between the page at position and the next page. At offset 0.25, the
		// page at position gets 0.75, the next page 0.25 and every other child 0.
		View now = owner.viewPager.getPageView(position);
		if (now != null) {
			View next = owner.viewPager.getPageView(position + 1);
			((FeedsItemView) now).setFocusRatio(1 - positionOffset);
			for (int i = 0; i < owner.viewPager.getPageViewCount(); i++) {
				View other = owner.viewPager.getChildAt(i);
				if (other != now && other != null) {
					if (other == next) {
						((FeedsItemView) other).setFocusRatio(positionOffset);
					} else {
						((FeedsItemView) other).setFocusRatio(0);
					}
				}
			}
		}

	}

	@Override
	public void onPageSelected(int index) {
	}

}
