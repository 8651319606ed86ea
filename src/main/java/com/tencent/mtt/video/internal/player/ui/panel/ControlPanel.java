/*
 * Builds a frame with two bars over the video and sends every tap to the host through
 * onPanelClick, and seek-bar drags through onSeekTracking and seekTo. Play state and progress come
 * in from outside through onPlayStateChanged and onPlayProgress. A playing state restarts the
 * delayed autoHideTask, while any other state shows the panel without posting a new one.
 * keepShowing is true during a drag so progress updates leave the seek bar alone. The
 * recommendation row, the ad bar and the web ad frame are each built on first use inside or just
 * above the bottom bar, and release drops the pending hide and the receiver.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.BatteryNetworkReceiver;
import com.tencent.mtt.video.internal.player.ui.BatteryView;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.base.ButtonTextView;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

import java.util.Date;

/**
 * The controls over the video: the top bar with title and status strip, and the bottom bar with
 * play/pause, the position, the seek bar, clarity and full screen. It hides itself 3 s after it is
 * shown while the video plays, and feeds the battery and network broadcasts to the top bar.
 */
public class ControlPanel extends FrameLayout implements View.OnClickListener, BatteryView, SeekBar.OnSeekBarChangeListener {
  /**
   * These ids let the host tell the controls apart in onClick; 35, used in setButtonStatus, is the
   * menu button, whose state goes to the top bar.
   */
  public static final int ID_PLAY = 36;
  public static final int ID_FULL_SCREEN = 37;
  public static final int ID_SEEK = 38;
  public static final int ID_CLARITY = 40;
  static final long AUTO_HIDE_DELAY = 3000L;

  final PlayerHost host;
  final TopBarView topBar;
  final LinearLayout bottomBar;
  ImageView playButton;
  ImageView fullScreenButton;
  final SeekBar seekBar;
  final TextView timeText;
  final ButtonTextView clarityButton;
  /**
   * True while the user drags the seek bar; onPlayProgress then leaves the bar's max and progress
   * alone so the thumb stays under the finger.
   */
  boolean keepShowing = false;
  /**
   * Mirrors only what setHidden last set; a direct setVisibility call does not change it.
   */
  boolean panelVisible = true;
  /**
   * Posted by showPanel and removed by setHidden(true) and release; because it is removed before
   * each post, at most one is pending.
   */
  private final AutoHideTask autoHideTask = new AutoHideTask(this);
  private final TopBarState topBarState = new TopBarState();
  private final BatteryNetworkReceiver batteryReceiver;

  public ControlPanel(Context context, PlayerHost host) {
    super(context);
    this.host = host;
    topBar = new TopBarView(context, this);
    topBar.setTitle(host.getVideoTitle(), null);
    // -1 is MATCH_PARENT; the height is fixed at the bar's current height, so refreshLayout has to
    // reapply it when the top bar's mode changes that height.
    addView(topBar, new FrameLayout.LayoutParams(-1, topBar.getCurrentHeight(), Gravity.TOP));

    bottomBar = new LinearLayout(context);
    bottomBar.setGravity(Gravity.CENTER_VERTICAL);
    bottomBar.setBackgroundColor(Color.argb(128, 0, 0, 0));
    // This one size sets the square buttons and the bottom bar's height, which is what
    // getBottomBarHeight returns.
    int size = ResourceHelper.getDimen("video_dp_40");
    playButton = createActionButton(context, ID_PLAY, new FirstActionTouchListener(this));
    bottomBar.addView(playButton, new LinearLayout.LayoutParams(size, size));
    timeText = new TextView(context);
    timeText.setTextColor(Color.WHITE);
    timeText.setTextSize(0, ResourceHelper.getDimen("video_dp_12"));
    bottomBar.addView(timeText, new LinearLayout.LayoutParams(-2, -2));
    seekBar = new SeekBar(context);
    seekBar.setId(ID_SEEK);
    seekBar.setOnSeekBarChangeListener(this);
    // Width 0 with weight 1 gives the seek bar all the width left by the fixed-size views,
    // including the ad bar inserted later.
    bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, -2, 1.0F));
    clarityButton = new ButtonTextView(context);
    clarityButton.setId(ID_CLARITY);
    clarityButton.setTextSize(0, ResourceHelper.getDimen("video_dp_12"));
    clarityButton.setOnClickListener(this);
    bottomBar.addView(clarityButton, new LinearLayout.LayoutParams(-2, -1));
    fullScreenButton = createActionButton(context, ID_FULL_SCREEN, new SecondActionTouchListener(this));
    fullScreenButton.setImageDrawable(ResourceHelper.getDrawable("video_inline_full_screen_btn"));
    bottomBar.addView(fullScreenButton, new LinearLayout.LayoutParams(size, size));
    addView(bottomBar, new FrameLayout.LayoutParams(-1, size, Gravity.BOTTOM));

    // These calls run after every view exists because each touches one of them. The idle state
    // gives the play icon and a visible panel with no timer, progress 0/0 shows "00:00/00:00", and
    // the top bar starts hidden.
    onPlayStateChanged(VideoPlayer.STATE_IDLE);
    onPlayProgress(0, 0);
    refreshClarity();
    exitFullScreenLayout();
    batteryReceiver = new BatteryNetworkReceiver(this);
  }

  private ImageView createActionButton(Context context, int id, View.OnTouchListener listener) {
    ImageView button = new ImageView(context);
    button.setId(id);
    button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    // Both listeners are set: the touch listener gets the raw events, and the click still reaches
    // onClick and so the host.
    button.setAlpha(0.7F);
    button.setOnTouchListener(listener);
    button.setOnClickListener(this);
    return button;
  }

  public boolean isAutoHideEnabled() {
    // Reports the host's own playing state, not the state last passed to onPlayStateChanged.
    return host.isPlaying();
  }

  /**
   * Hiding also removes a pending auto-hide so it cannot fire later; showing posts none, which is
   * left to showPanel.
   */
  public static void setHidden(ControlPanel panel, boolean hidden) {
    panel.panelVisible = !hidden;
    panel.setVisibility(hidden ? View.GONE : View.VISIBLE);
    if (hidden) {
      panel.removeCallbacks(panel.autoHideTask);
    }
  }

  /**
   * Shows the panel and hides it again after 3 s, unless it is kept showing then.
   */
  public void showPanel() {
    setHidden(this, false);
    // Removing first makes the 3 s count from now; otherwise the task posted earlier would still
    // hide the panel sooner.
    removeCallbacks(autoHideTask);
    postDelayed(autoHideTask, AUTO_HIDE_DELAY);
  }

  public void setTitle(String title) {
    topBar.setTitle(title, null);
  }

  public void setTopBarMode(int mode) {
    topBar.setDisplayMode(mode);
    refreshLayout();
  }

  public void enterFullScreenLayout() {
    topBar.setVisibility(View.VISIBLE);
    topBar.setDisplayMode(10);
  }

  /**
   * Out of full screen the page shows no top bar.
   */
  public void exitFullScreenLayout() {
    topBar.setVisibility(View.GONE);
    topBar.setDisplayMode(9);
    refreshLayout();
  }

  public int getTopBarHeight() {
    // A gone top bar, as outside full screen, takes no height, so this returns 0.
    return topBar.getVisibility() == View.VISIBLE ? topBar.getCurrentHeight() : 0;
  }

  public void refreshLayout() {
    // The cast holds because the constructor added the top bar to this FrameLayout.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topBar.getLayoutParams();
    params.height = topBar.getCurrentHeight();
    topBar.setLayoutParams(params);
  }

  /**
   * 0 normal, 1 disabled, 2 gone, 3 selected, for the menu (35) and clarity (40) buttons.
   */
  public void setButtonStatus(int id, int status) {
    // Ids other than 35 and ID_CLARITY are ignored.
    if (id == 35) {
      topBarState.menuState = status;
      topBar.applyButtonStates(topBarState);
    } else if (id == ID_CLARITY) {
      clarityButton.setState(status);
    }
  }

  public void refreshClarity() {
    int count = host.getClarityCount();
    String[] names = ResourceHelper.getStringArray("video_hd_items_list");
    // The resource list is indexed by the host's current clarity, so clarity 1 shows the list's
    // second name.
    clarityButton.setText(names[host.getCurrentClarity()]);
    // With one clarity or none the button gets status 2, gone, since there is nothing to switch
    // to.
    clarityButton.setState(count > 1 ? 0 : 2);
  }

  public void onPlayStateChanged(int state) {
    // Preparing, prepared and buffering count as playing, so the pause icon shows and the hide
    // timer starts as soon as playback is requested.
    boolean playing = state == VideoPlayer.STATE_PLAYING || state == VideoPlayer.STATE_BUFFERING
        || state == VideoPlayer.STATE_PREPARING || state == VideoPlayer.STATE_PREPARED;
    playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    if (playing) {
      showPanel();
    } else {
      // Paused, idle and every other state only make the panel visible; no new hide is posted.
      setHidden(this, false);
    }
  }

  public void onPlayProgress(int position, int duration) {
    if (!keepShowing) {
      // A negative duration is clamped so the bar's max is never below 0.
      seekBar.setMax(Math.max(duration, 0));
      seekBar.setProgress(position);
    }
    // The time text is updated even during a drag.
    timeText.setText(formatTime(position) + "/" + formatTime(duration));
  }

  static String formatTime(int ms) {
    // Negative input counts as 0, and minutes are not wrapped into hours: 125000 ms is 125 s,
    // giving "02:05", and 3725000 ms gives "62:05".
    int seconds = Math.max(ms, 0) / 1000;
    return String.format("%02d:%02d", seconds / 60, seconds % 60);
  }

  @Override
  public void onClick(View v) {
    host.onPanelClick(v);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags write the target position here; for progress set by onPlayProgress, that
    // method has already written the text.
    if (fromUser) {
      timeText.setText(formatTime(progress) + "/" + formatTime(seekBar.getMax()));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    keepShowing = true;
    host.onSeekTracking(true);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    keepShowing = false;
    host.onSeekTracking(false);
    // The seek is sent once, on release, with the position where the thumb stopped; showPanel then
    // restarts the 3 s hide from the end of the drag.
    host.seekTo(seekBar.getProgress());
    showPanel();
  }

  @Override
  public boolean updateBatteryLevel(int level, boolean plugged) {
    topBar.setStatusBarState(level, plugged);
    return true;
  }

  @Override
  public boolean setIconDrawable(Drawable drawable) {
    topBar.setStatusBarIcon(drawable);
    return true;
  }

  @Override
  public void refreshIcon() {
    // The status strip clock is rendered with the top bar's own time format.
    topBar.statusBar.setTime(topBar.timeFormat.format(new Date()));
  }

  public void release() {
    removeCallbacks(autoHideTask);
    // The panel must be released when it is discarded, so that no hide stays posted on it and the
    // receiver is unregistered.
    batteryReceiver.unregisterReceiver();
  }

  // A row over the bottom bar with a recommended video and the entry to the
  // recommendations float.

  public static final int ID_RECOMMEND = 41;
  public static final int ID_RECOMMEND_ENTRY = 42;
  private LinearLayout recommendBar;
  private TextView recommendView;
  /**
   * Set by setBottomBarMode; only mode 3 lets the recommendation row show.
   */
  private int bottomBarMode = 0;
  /**
   * Set by showRecommendEntry and never cleared in this class.
   */
  private boolean recommendEntry = false;

  public int getBottomBarHeight() {
    // Reads the fixed height given in the constructor rather than a measured one, so it holds
    // before layout too.
    return bottomBar.getLayoutParams().height;
  }

  /**
   * Mode 3 shows the recommendations row.
   */
  public void setBottomBarMode(int mode) {
    bottomBarMode = mode;
    refreshRecommendView();
  }

  /**
   * The row shows in mode 3, out of the lite window, while it has a video to recommend or was
   * asked to show the entry.
   */
  public void refreshRecommendView() {
    // Until showRecommendInfo or showRecommendEntry builds the row, there is nothing to show or
    // hide.
    if (recommendBar != null) {
      // The tag is non-null only when the last recommended bundle had a vid.
      boolean shown = bottomBarMode == 3 && !host.isFloatMode() && (recommendView.getTag() != null || recommendEntry);
      recommendBar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Shows the video of the bundle ("vid", "title", "webUrl"); a tap on it plays it.
   */
  public void showRecommendInfo(Bundle video) {
    createRecommendBar();
    recommendView.setText(video.getString("title"));
    // A bundle without "vid" clears the tag, so the row then shows only if the entry was asked
    // for.
    recommendView.setTag(video.containsKey("vid") ? video : null);
    if (video.containsKey("vid")) {
      // The host is told the id of the shown video on each call that carries a vid.
      host.onRecommendVideoShown(video.getLong("vid"));
    }
    refreshRecommendView();
  }

  public void showRecommendEntry() {
    createRecommendBar();
    recommendEntry = true;
    refreshRecommendView();
  }

  private void createRecommendBar() {
    // The row is built once; later calls reuse it and its views.
    if (recommendBar == null) {
      Context context = getContext();
      recommendBar = new LinearLayout(context);
      recommendBar.setGravity(Gravity.CENTER_VERTICAL);
      recommendBar.setBackgroundColor(Color.argb(128, 0, 0, 0));
      recommendView = new TextView(context);
      recommendView.setId(ID_RECOMMEND);
      recommendView.setTextColor(Color.WHITE);
      recommendView.setSingleLine(true);
      recommendView.setOnClickListener(this);
      recommendBar.addView(recommendView, new LinearLayout.LayoutParams(0, -2, 1.0F));
      TextView entry = new TextView(context);
      entry.setId(ID_RECOMMEND_ENTRY);
      entry.setText(ResourceHelper.getString("video_recommend_more"));
      entry.setTextColor(Color.WHITE);
      entry.setOnClickListener(this);
      recommendBar.addView(entry, new LinearLayout.LayoutParams(-2, -2));
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
      // The bottom margin puts the row just above the bottom bar.
      params.bottomMargin = getBottomBarHeight();
      addView(recommendBar, params);
    }
  }

  // The bottom bar ad (a text, or an image once it is downloaded, that opens its
  // link) and the web ad view over the bottom bar, shown for a time.

  public static final int ID_BOTTOM_ADV = 43;
  private LinearLayout advBar;
  private TextView advText;
  private ImageView advImage;
  private FrameLayout adViewFrame;
  /**
   * A single Runnable, so showAdView and hideAdView remove the same pending hide.
   */
  private final Runnable adViewHider = this::hideAdView;

  private void createAdvBar() {
    if (advBar == null) {
      Context context = getContext();
      advBar = new LinearLayout(context);
      advBar.setId(ID_BOTTOM_ADV);
      advBar.setGravity(Gravity.CENTER_VERTICAL);
      advBar.setOnClickListener(this);
      advText = new TextView(context);
      advText.setTextColor(Color.WHITE);
      advText.setTextSize(0, ResourceHelper.getDimen("video_dp_12"));
      advBar.addView(advText, new LinearLayout.LayoutParams(-2, -2));
      advImage = new ImageView(context);
      advImage.setAdjustViewBounds(true);
      advBar.addView(advImage, new LinearLayout.LayoutParams(-2, -1));
      // Inserted at the clarity button's index, so the ad sits between the seek bar and the
      // clarity button.
      bottomBar.addView(advBar, bottomBar.indexOfChild(clarityButton), new LinearLayout.LayoutParams(-2, -1));
    }
  }

  /**
   * A text ad in the bottom bar, beside the seek bar.
   */
  public void setBottomBarText(CharSequence text) {
    createAdvBar();
    advText.setText(text);
    advText.setVisibility(View.VISIBLE);
    // A text replaces any image shown before.
    advImage.setVisibility(View.GONE);
    advBar.setVisibility(View.VISIBLE);
  }

  /**
   * The bottom bar ad opens the link when tapped; an image, when there is one, takes the text's
   * place.
   */
  public void showBottomBarAdv(String link, android.graphics.Bitmap image) {
    createAdvBar();
    // Kept as the bar's tag; taps on the bar reach the host through onClick with id ID_BOTTOM_ADV.
    advBar.setTag(link);
    // With no image, the text stays as it was and only the link changes.
    if (image != null) {
      advImage.setImageBitmap(image);
      advImage.setVisibility(View.VISIBLE);
      advText.setVisibility(View.GONE);
    }
    advBar.setVisibility(View.VISIBLE);
  }

  public void hideBottomBar() {
    if (advBar != null) {
      advBar.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the web ad's view over the bottom bar, for showTime ms when that is above 0, else until
   * it is hidden.
   */
  public void showAdView(View view, int showTime) {
    if (adViewFrame == null) {
      adViewFrame = new FrameLayout(getContext());
      // The frame is 56 dp tall and, like the recommendation row, placed just above the bottom
      // bar.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, ResourceHelper.getDimen("video_dp_56"), Gravity.BOTTOM);
      params.bottomMargin = getBottomBarHeight();
      addView(adViewFrame, params);
    }
    // A view already in the frame is left as it is. A view from elsewhere is first removed from
    // its old parent, since a View can have only one parent, and then replaces whatever the frame
    // held.
    if (view.getParent() != adViewFrame) {
      if (view.getParent() != null) {
        ((android.view.ViewGroup) view.getParent()).removeView(view);
      }
      adViewFrame.removeAllViews();
      adViewFrame.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }
    adViewFrame.setVisibility(View.VISIBLE);
    // Any earlier timer is dropped so it cannot cut a new showing short; a showTime of 0 or below
    // then leaves the view up.
    removeCallbacks(adViewHider);
    if (showTime > 0) {
      postDelayed(adViewHider, showTime);
    }
  }

  public void hideAdView() {
    removeCallbacks(adViewHider);
    if (adViewFrame != null) {
      adViewFrame.setVisibility(View.GONE);
    }
  }
}
