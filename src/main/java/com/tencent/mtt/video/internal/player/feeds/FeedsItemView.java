package com.tencent.mtt.video.internal.player.feeds;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.player.PlayerInfo;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

/**
 * One page of the feeds: the video's frame, where the feeds' player shows while it holds this
 * page's video, with the play or pause button over it, and the video's title below.
 */
public class FeedsItemView extends FrameLayout {
  private final int index;
  private final FeedsRecommendedVideo video;
  private final FrameLayout frame;
  private final ImageView playButton;
  private PlayerInfo videoInfo;

  FeedsItemView(Context context, int index, FeedsRecommendedVideo video, View.OnClickListener listener) {
    super(context);
    this.index = index;
    this.video = video;
    int titleHeight = ResourceHelper.getDimen("video_dp_40");
    frame = new FrameLayout(context);
    frame.setBackgroundColor(Color.BLACK);
    playButton = new ImageView(context);
    playButton.setScaleType(ImageView.ScaleType.CENTER);
    playButton.setOnClickListener(listener);
    frame.addView(playButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    lp.bottomMargin = titleHeight;
    addView(frame, lp);
    TextView title = new TextView(context);
    title.setText(video.video != null ? video.video.sTitle : "");
    title.setTextColor(Color.WHITE);
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen("video_dp_14"));
    title.setGravity(Gravity.CENTER_VERTICAL);
    addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight, Gravity.BOTTOM));
    stop();
  }

  public int getIndex() {
    return index;
  }

  public FeedsRecommendedVideo getVideo() {
    return video;
  }

  /** The player's info while it holds this page's video, else null. */
  public PlayerInfo getVideoInfo() {
    return videoInfo;
  }

  /**
   * A player holding this page's video shows in the frame; true when it holds another one, so
   * that this page has to be played.
   */
  boolean handlePlayerInfo(PlayerInfo info) {
    if (video.video == null || info.vid != video.video.vid) {
      return true;
    }
    videoInfo = info;
    if (info.playerView.getParent() != frame) {
      if (info.playerView.getParent() != null) {
        ((ViewGroup) info.playerView.getParent()).removeView(info.playerView);
      }
      frame.addView(info.playerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    return false;
  }

  /** The player went on to another page. */
  void reset() {
    videoInfo = null;
    if (frame.getChildCount() > 1) {
      frame.removeViewAt(0);
    }
    stop();
  }

  /** Playing: the button over the picture pauses. */
  void start() {
    playButton.setId(FeedsContentView.BUTTON_PAUSE);
    playButton.setImageDrawable(null);
  }

  void resume() {
    start();
  }

  void pause() {
    stop();
  }

  void stop() {
    playButton.setId(FeedsContentView.BUTTON_PLAY);
    playButton.setImageDrawable(ResourceHelper.getDrawable("video_mid_play_fullscreen"));
  }

  /** The last page says that no more videos follow. */
  void showAsLast() {
    TextView last = new TextView(getContext());
    last.setText(ResourceHelper.getString("video_feeds_last"));
    last.setTextColor(Color.LTGRAY);
    addView(last, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
  }

  /** The page in focus shows fully, the others dimmed. */
  void setFocusRatio(float ratio) {
    setAlpha(0.4f + 0.6f * ratio);
  }
}
