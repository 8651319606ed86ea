package com.tencent.mtt.video.internal.player.feeds;

import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.player.PlayerInfo;

import java.util.ArrayList;

/**
 * The feeds as FeedsPresenter sees them: a pager of recommended videos whose current page plays.
 */
public interface FeedsView {

  void setVideoList(ArrayList<FeedsRecommendedVideo> data);

  /** Moves to the next page a moment later. */
  void scheduleAutoSwipe();

  void updatePlayUrl(int index, long vid, String url, long validTime);

  /** Closes the feeds without the exit animation after wait ms. */
  void hideDelayed(long wait);

  /** The player's state for the pages: the current one may ask to play, the others let it go. */
  void onPlayerInfo(PlayerInfo info);

  void onCdnUrlUpdated(int index, long vid, String url, long validTime);

  void resumeCurrentItem();

  void startCurrentItem();

  void pauseCurrentItem();

  void stopCurrentItem();

  boolean isLastItem();

  void showLastItem();

  void scrollToPrevious();

  void scrollToNext();
}
