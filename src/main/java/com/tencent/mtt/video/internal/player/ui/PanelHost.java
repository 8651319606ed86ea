package com.tencent.mtt.video.internal.player.ui;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

/**
 * The player's panels over the video: the inline panel in page mode, the control panel and the
 * loading message. PanelMessageHandler runs its timed steps.
 */
public class PanelHost implements PanelViewHost {
  /** The loading message's kind for showMessage. */
  static final int MESSAGE_LOADING = 16;
  /** How long the player may go without data before the no-data tip. */
  static final long NO_DATA_DELAY = 10000L;
  /** Buffering shorter than this shows no loading message. */
  static final long BUFFERING_DELAY = 1000L;

  final VideoPlayer player;
  final PlayerHost playerHost;
  final ControlPanel controlPanel;
  final InlinePanel inlinePanel;
  final TextView messageView;
  final Handler handler = new PanelMessageHandler(this);
  private int messageKind = 0;

  PanelHost(PlayerHost host, VideoPlayer player) {
    this.player = player;
    this.playerHost = host;
    FrameLayout root = host.rootLayout;
    inlinePanel = new InlinePanel(root.getContext());
    inlinePanel.setPlayer(player);
    inlinePanel.setCallback(host);
    root.addView(inlinePanel, new FrameLayout.LayoutParams(-1, -1));
    inlinePanel.updateForMode(0);
    controlPanel = new ControlPanel(root.getContext(), host);
    root.addView(controlPanel, new FrameLayout.LayoutParams(-1, -1));
    messageView = new TextView(root.getContext());
    messageView.setTextColor(Color.WHITE);
    messageView.setTextSize(0, ResourceHelper.getDimen("video_dp_14"));
    messageView.setVisibility(View.GONE);
    root.addView(messageView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
  }

  /**
   * Shows a message of the given kind; an empty one hides the view when asked to.
   */
  void showMessage(int kind, String text, boolean hideWhenEmpty) {
    messageKind = kind;
    messageView.setText(text);
    messageView.setVisibility(hideWhenEmpty && TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  /**
   * The loading message's progress, in tenths of a percent.
   */
  void setBufferingProgress(int permille) {
    if (messageKind == MESSAGE_LOADING && messageView.getVisibility() == View.VISIBLE) {
      messageView.setText(permille / 10 + "%");
    }
  }

  /**
   * 1 shows the loading message, 0 hides it.
   */
  void updatePlayState(int loading) {
    showMessage(MESSAGE_LOADING, loading == 1 ? "0%" : "", true);
  }

  void hidePanels() {
    ControlPanel.setHidden(controlPanel, true);
    inlinePanel.setVisibility(View.GONE);
  }

  /**
   * Follows the player's state: loading shows while preparing and after a second of buffering,
   * the no-data tip waits on the start.
   */
  void onPlayStateChanged(int oldState, int newState) {
    if (newState == VideoPlayer.STATE_PREPARING) {
      updatePlayState(1);
      handler.removeMessages(100);
      handler.sendEmptyMessageDelayed(100, NO_DATA_DELAY);
    } else if (newState == VideoPlayer.STATE_BUFFERING) {
      handler.sendEmptyMessageDelayed(104, BUFFERING_DELAY);
    } else if (oldState == VideoPlayer.STATE_PREPARING || oldState == VideoPlayer.STATE_BUFFERING
        || !VideoPlayer.isPlayingState(newState)) {
      handler.removeMessages(104);
      handler.sendEmptyMessage(102);
    }
    if (!VideoPlayer.isPlayingState(newState)) {
      handler.removeMessages(100);
    }
    inlinePanel.updateForMode(player.isPlayButtonHidden() ? 1 : 0);
    controlPanel.onPlayStateChanged(newState);
  }

  void onBufferingUpdate(int percent) {
    handler.obtainMessage(101, percent).sendToTarget();
  }

  void onScreenModeChanged(int newMode) {
    inlinePanel.setVisibility(VideoPlayer.isPageMode(newMode) ? View.VISIBLE : View.GONE);
    if (newMode == VideoPlayer.MODE_LITE_WINDOW) {
      handler.sendEmptyMessage(103);
    }
  }

  void release() {
    handler.removeCallbacksAndMessages(null);
    controlPanel.release();
  }

  // Menus and popups: views over the player, such as the share popup, come and go here.

  @Override
  public int getChildCount() {
    return playerHost.rootLayout.getChildCount();
  }

  @Override
  public void addChildView(View view) {
    if (view.getParent() == null) {
      playerHost.rootLayout.addView(view);
    }
  }

  @Override
  public void removeChildView(View view) {
    playerHost.rootLayout.removeView(view);
  }
}
