/*
 * Drives the feeds window end to end, with the test itself as the IVideoHost. setUp clears three
 * singletons, starts an Activity on wifi, and registers the 3 s main video plus feed videos 1001
 * to 1006, each FEED_MS long. playToEnd plays the main video in a given screen mode until it
 * completes and returns the feeds window if it is the top content child. openFeeds does the same
 * in full screen and waits for page 0 to play. The helpers read state from the views: a page is
 * playing when it shows a pause button, and count finds TextViews with a given text.
 */
package com.tencent.mtt.video.internal.player.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mtt.video.browser.export.player.IVideoHost;
import com.tencent.mtt.video.internal.TestApp;
import com.tencent.mtt.video.internal.engine.RecommendReporter;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.tbs.common.wup.WUPServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The feeds window as the player opens it at the end of a full-screen video, with the request
 * service answering from its data file and Robolectric's media player playing the feeds' videos.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsWindowTest implements IVideoHost {
  static final String URL = "http://media.example/bike.mp4";
  static final int FEED_MS = 3000;
  private Activity activity;
  private PlayerHost player;

  @Override
  public void openUrl(String url, boolean newWindow) {
  }

  @Override
  public void onPlayerEvent(String playerKey, Bundle event) {
  }

  @Before
  public void setUp() {
    // Static fields outlive each test's Application. Clearing the request service, the reporter
    // and the feeds window before TestApp.start keeps one test from seeing the previous test's
    // objects.
    TestApp.reset(WUPServer.class, "instance");
    TestApp.reset(RecommendReporter.class, "instance");
    TestApp.reset(FeedsController.class, "window");
    activity = TestApp.start(this);
    TestApp.media(activity, URL, 3000);
    for (int vid = 1001; vid <= 1006; vid++) {
      TestApp.media(activity, "http://cdn.video.example/v/" + vid + ".mp4", FEED_MS);
    }
  }

  /** Time goes on in steps, as frames do. */
  private static void idle(long ms) {
    // Time advances in 10 ms steps, so frame and animation work runs at each step rather than all
    // at once: idle(1100) makes 110 steps.
    for (long t = 0; t < ms; t += 10) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
  }

  /** The request service answers on its own thread. */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    // Waits for up to 300 rounds, each a 10 ms real sleep plus 10 ms of simulated time: about
    // three seconds of each before the final assertion fails.
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      idle(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  private FeedsWindowView window() {
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The window is added as the last child of android.R.id.content. Any other top child, for
    // example after the window closed, gives null.
    View top = content.getChildAt(content.getChildCount() - 1);
    return top instanceof FeedsWindowView ? (FeedsWindowView) top : null;
  }

  /** Plays the video to its end in the screen mode given; the player's window, if any. */
  private FeedsWindowView playToEnd(int mode) {
    player = VideoManager.getInstance().playVideo(activity, "http://page.example/watch", "Mountain bike", URL);
    idle(200);
    // The switch comes after 200 ms of playback; the following 3000 ms then take the 3000 ms video
    // past its end.
    player.videoPlayer.switchScreen(mode);
    idle(3000);
    assertTrue(player.getIsCompletioned());
    return window();
  }

  /** The feeds opened at the end of the video, once their first page plays. */
  private FeedsContentView openFeeds() throws InterruptedException {
    FeedsWindowView window = playToEnd(VideoPlayer.MODE_FULLSCREEN);
    final FeedsContentView feeds = (FeedsContentView) window.getChildAt(1);
    await(() -> playing(feeds, 0));
    return feeds;
  }

  private static FeedsItemView page(FeedsContentView feeds, int index) {
    return (FeedsItemView) feeds.viewPager.getPageView(index);
  }

  /** A playing page's button pauses; the others' play. */
  private static boolean playing(FeedsContentView feeds, int index) {
    // The page count is checked first, so page(index) is never asked for a page that has not been
    // built yet.
    return feeds.viewPager.getPageViewCount() > index && page(feeds, index).findViewById(FeedsContentView.BUTTON_PAUSE) != null;
  }

  private static void drag(View view, float... ys) {
    long now = SystemClock.uptimeMillis();
    for (int i = 0; i < ys.length; i++) {
      // The first point is DOWN, the last UP and the rest MOVE, 20 ms apart at x 160. The sequence
      // 300, 280, 200, 150, 150 drags up by 150 px, to the next page; the reverse drags down, to
      // the previous page.
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      MotionEvent event = MotionEvent.obtain(now, now + i * 20, action, 160, ys[i], 0);
      view.dispatchTouchEvent(event);
      event.recycle();
    }
  }

  private static int count(View view, String text) {
    if (view instanceof TextView) {
      // contentEquals compares the text as a CharSequence, so styled text matches too. Views that
      // are neither TextViews nor ViewGroups count 0.
      return text.contentEquals(((TextView) view).getText()) ? 1 : 0;
    }
    int n = 0;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      n += count(((ViewGroup) view).getChildAt(i), text);
    }
    return n;
  }

  @Test
  public void theEndOfAFullScreenVideoOpensTheFeedsWhoseFirstPagePlays() throws Exception {
    FeedsContentView feeds = openFeeds();
    FeedsWindowView window = window();
    // The player's own layout is hidden while the feeds window is shown.
    assertEquals(View.GONE, player.rootLayout.getVisibility());
    assertEquals("the strip's white text lies on black", Color.BLACK, ((ColorDrawable) window.getBackground()).getColor());

    Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
    battery.putExtra("level", 30);
    battery.putExtra("scale", 100);
    // A battery level of 30 out of a scale of 100 shows as "30%" in the panel's third child. The
    // second child is an HH:MM clock and the first is an icon.
    activity.sendBroadcast(battery);
    idle(10);
    assertEquals("30%", ((TextView) window.panelView.getChildAt(2)).getText().toString());
    assertTrue(((TextView) window.panelView.getChildAt(1)).getText().toString().matches("\\d\\d:\\d\\d"));
    assertNotNull(((ImageView) window.panelView.getChildAt(0)).getDrawable());

    String[] titles = { "Mountain bike trail ride", "Mountain lake timelapse", "Bike repair basics", "Cooking noodles at home" };
    // The request service's data gives four pages. Each title appears exactly once on its own
    // page, and only page 0 plays.
    assertEquals(titles.length, feeds.viewPager.getPageViewCount());
    for (int i = 0; i < titles.length; i++) {
      assertEquals(1, count(page(feeds, i), titles[i]));
      assertEquals(i == 0, playing(feeds, i));
    }
    // The first page's video draws into a TextureView: the first child of the page's first child.
    assertTrue(((ViewGroup) page(feeds, 0).getChildAt(0)).getChildAt(0) instanceof TextureView);
  }

  @Test
  public void swipesTapsAndTheEndOfAVideoMoveThroughThePagesAndTheLastIsReportedOnce() throws Exception {
    FeedsContentView feeds = openFeeds();
    drag(feeds.viewPager, 300, 280, 200, 150, 150);
    idle(1100);
    assertEquals(1, feeds.viewPager.getCurrentItem());
    assertTrue(playing(feeds, 1) && !playing(feeds, 0));

    // Tapping play on a page that is not current scrolls to that page and plays it there.
    page(feeds, 2).findViewById(FeedsContentView.BUTTON_PLAY).performClick();
    idle(1100);
    assertEquals(2, feeds.viewPager.getCurrentItem());
    assertTrue(playing(feeds, 2) && !playing(feeds, 1));

    // When page 2's video ends, after AUTO_PLAY_DELAY, the feeds move on to page 3 by themselves.
    idle(FEED_MS + FeedsContentView.AUTO_PLAY_DELAY + 1100);
    assertEquals(3, feeds.viewPager.getCurrentItem());
    assertTrue(playing(feeds, 3));
    drag(feeds.viewPager, 100, 120, 200, 250, 250);
    idle(1100);
    assertEquals(2, feeds.viewPager.getCurrentItem());
    drag(feeds.viewPager, 300, 280, 200, 150, 150);
    idle(1100);
    // Page 3 is the last page, so an upward drag from it does not move on; the page shows "No more
    // videos" instead.
    assertEquals(1, count(page(feeds, 3), "No more videos"));
  }

  @Test
  public void backPlaysTheExitAnimationReleasesTheFeedsAndBringsThePlayerBack() throws Exception {
    FeedsContentView feeds = openFeeds();
    // Back is sent as a full key press. The window stays during its exit animation and is removed
    // within 300 ms.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    FeedsWindowView window = window();
    assertNotNull("the exit animation runs", window.getAnimation());
    idle(300);
    assertNull(window());
    assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
    assertTrue(player.rootLayout.hasFocus());

    idle(FEED_MS + FeedsContentView.AUTO_PLAY_DELAY + 1100);
    assertEquals("the released feeds play on no more", 0, feeds.viewPager.getCurrentItem());
    final AtomicReference<ArrayList<FeedsRecommendedVideo>> next = new AtomicReference<ArrayList<FeedsRecommendedVideo>>();
    RecommendReporter.getInstance().requestRecommendList("Mountain bike", "http://other.example", null, next::set);
    // The reporter answers on its own thread, so the result is awaited.
    await(() -> next.get() != null);
    assertEquals("the played video was reported", 1003, next.get().get(0).video.vid);
  }

  @Test
  public void theFeedsOpenAtTheEndOfFullScreenVideosWithRecommendationsOneAtATime() throws Exception {
    // A video that ends in page mode opens no feeds window.
    assertNull(playToEnd(VideoPlayer.MODE_PAGE));
    player.doExitPlay(false);
    player = VideoManager.getInstance().playVideo(activity, "http://page.example/watch", "Blocked", URL);
    player.setRecommendBlocked(true);
    player.videoPlayer.switchScreen(VideoPlayer.MODE_FULLSCREEN);
    // This run has no 200 ms warm-up, so 3200 ms covers the whole 3000 ms video; with
    // recommendations blocked, no window opens.
    idle(3200);
    assertTrue(player.getIsCompletioned());
    assertNull(window());
    player.doExitPlay(false);

    FeedsContentView feeds = openFeeds();
    // show returns false while a feeds window is already open.
    assertFalse(FeedsController.show(activity, new Bundle(), null));
    feeds.findViewById(FeedsContentView.BUTTON_CLOSE).performClick();
    idle(300);
    assertNull(window());
    // startPlay(1) replays the video, and 3100 ms take it to its end again.
    player.videoPlayer.startPlay(1);
    idle(3100);
    assertNotNull("closed, they open again", window());
  }

  @Test
  public void withoutVideosOrAfterTheLastOneTheFeedsCloseThemselves() throws Exception {
    FeedsContentView feeds = openFeeds();
    // On the last page, the window is still open 1100 ms plus FEED_MS later, and it closes itself
    // within the next 3200 ms.
    feeds.viewPager.setCurrentItem(3, true);
    idle(1100 + FEED_MS);
    assertNotNull(window());
    idle(3200);
    assertNull(window());
    assertEquals(View.VISIBLE, player.rootLayout.getVisibility());

    // With no network the window still opens, then closes itself. The real 200 ms sleep gives the
    // request thread time to fail before simulated time moves on.
    TestApp.setNetwork(activity, -1);
    player.videoPlayer.startPlay(1);
    idle(3100);
    assertNotNull(window());
    Thread.sleep(200);
    idle(3000);
    assertNull(window());
  }

  @Test
  public void tappingThePlayingPagePausesAndResumesItAndAPageWithoutItsUrlAsksForIt() throws Exception {
    FeedsContentView feeds = openFeeds();
    // Page 1's CDN URL is blanked, so reaching that page makes it ask for the URL again. The
    // answer comes on the request thread, hence the await below.
    page(feeds, 1).getVideo().video.sCdnPlayUrl = "";
    page(feeds, 0).findViewById(FeedsContentView.BUTTON_PAUSE).performClick();
    assertFalse(playing(feeds, 0));
    // 4000 ms exceeds FEED_MS, so a video that was still playing would have ended and the feeds
    // would have moved on.
    idle(4000);
    assertEquals("a paused video does not end", 0, feeds.viewPager.getCurrentItem());
    page(feeds, 0).findViewById(FeedsContentView.BUTTON_PLAY).performClick();
    assertTrue(playing(feeds, 0));

    idle(FEED_MS + FeedsContentView.AUTO_PLAY_DELAY + 1100);
    assertEquals(1, feeds.viewPager.getCurrentItem());
    await(() -> playing(feeds, 1));
  }
}
