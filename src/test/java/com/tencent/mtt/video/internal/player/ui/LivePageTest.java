/*
 * Robolectric tests that play a stream registered with no duration through VideoManager, put it in
 * full screen and drive the LiveSwitchView laid over the player: a pull gesture slides it in, Back
 * or an overscroll hides it, a tip shows once, and a JavaScript bridge hands the page lists of
 * live programs. Every helper acts on a view and then advances the looper with idle, so posted
 * work and slide animations run before anything is asserted. The page's side is read from the
 * shadow WebView: its last loaded URL is the latest script sent to the page, and onPageFinished is
 * fired by hand because nothing really loads. Program lists arrive asynchronously, so those tests
 * wait with await before parsing the script.
 */
package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.tencent.mtt.video.internal.player.ui.VideoProductControllerTest.await;
import static com.tencent.mtt.video.internal.player.ui.VideoProductControllerTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.tencent.mtt.video.browser.export.player.IVideoHost;
import com.tencent.mtt.video.internal.TestApp;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

/**
 * The live page as the player starts it: a live stream (a source with no duration) played by
 * VideoManager and put in full screen; the page is driven as a page would drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePageTest implements IVideoHost {
  static final String LIVE = "http://media.example/live.m3u8";
  static final String CLIP = "http://media.example/clip.mp4";
  /**
   * Prefix of the script that delivers program data; programs strips it and the closing
   * parenthesis to get the JSON array.
   */
  static final String DATA = "javascript:window.onGetMoreLiveData(null, ";
  /**
   * A fresh activity per test, started in setUp with this test as its IVideoHost.
   */
  private Activity activity;

  /**
   * Both host callbacks are left empty: these tests read all state from the views.
   */
  @Override
  public void openUrl(String url, boolean newWindow) {
  }

  @Override
  public void onPlayerEvent(String playerKey, Bundle event) {
  }

  @Before
  public void setUp() {
    activity = TestApp.start(this);
    // The live source gets a duration of -1 and the clip 60000 ms, which is what makes one live
    // and the other not.
    TestApp.media(activity, LIVE, -1);
    TestApp.media(activity, CLIP, 60000);
  }


  private PlayerHost play(String url) {
    PlayerHost player = VideoManager.getInstance().playVideo(activity, "http://page.example/live", "Live", url);
    // 200 ms lets prepare and start run; only after prepare does the player know the stream is
    // live.
    idle(200);
    return player;
  }

  private PlayerHost liveInFullScreen() {
    PlayerHost player = play(LIVE);
    // Clicking full screen on a live stream turns the mode into MODE_LIVE, which adds the live
    // page.
    player.controlPanel.findViewById(ControlPanel.ID_FULL_SCREEN).performClick();
    idle(10);
    return player;
  }

  private static LiveSwitchView livePage(PlayerHost player) {
    // The live page is expected as the topmost child of rootLayout; anything else, as with the
    // clip, gives null.
    View top = player.rootLayout.getChildAt(player.rootLayout.getChildCount() - 1);
    return top instanceof LiveSwitchView ? (LiveSwitchView) top : null;
  }

  private static WebView web(LiveSwitchView live) {
    return (WebView) live.webView.getView();
  }

  private static boolean showing(LiveSwitchView live) {
    // Visibility is taken from the web view's parent, because the LiveSwitchView itself stays
    // attached while the page is hidden.
    return ((View) web(live).getParent()).getVisibility() == View.VISIBLE;
  }

  private static String script(LiveSwitchView live) {
    // javascript: URLs count as loads on the shadow, so this is the most recent script sent to the
    // page.
    return shadowOf(web(live)).getLastLoadedUrl();
  }

  /** The page has loaded; the live page waits a second before it counts it ready. */
  private static void pageFinished(LiveSwitchView live) {
    // The current last URL stands in as the finished page's URL; idle(1000) then covers the
    // one-second wait.
    shadowOf(web(live)).getWebViewClient().onPageFinished(web(live), script(live));
    idle(1000);
  }

  private static void touch(View view, int action, float y, long ms) {
    // Each event is stamped ms after now, so a later event follows in time; for pull(100, 300) the
    // move covers 200 px in 10 ms, which is fast enough to count as a fling.
    long at = SystemClock.uptimeMillis() + ms;
    // x is fixed at 5; only the vertical position matters to the gestures tested.
    MotionEvent event = MotionEvent.obtain(at, at, action, 5, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  /** A quick drag: down, a move 10 ms later and up; then any slide ends. */
  private static void pull(View view, float from, float to) {
    touch(view, MotionEvent.ACTION_DOWN, from, 0);
    touch(view, MotionEvent.ACTION_MOVE, to, 10);
    touch(view, MotionEvent.ACTION_UP, to, 20);
    // 400 ms lets any slide animation finish before visibility is checked.
    idle(400);
  }

  /** The page's web view is scrolled on past its end. */
  private static void overScroll(LiveSwitchView live, int scrollY) throws Exception {
    // overScrollBy is protected on View, hence reflection; it is called with deltaY 20, the given
    // scrollY and every range and overscroll limit at 0, so any positive scrollY lies past the
    // end, as a touch-driven scroll.
    Method by = View.class.getDeclaredMethod("overScrollBy", int.class, int.class, int.class, int.class, int.class,
        int.class, int.class, int.class, boolean.class);
    by.setAccessible(true);
    by.invoke(web(live), 0, 20, 0, scrollY, 0, 0, 0, 0, true);
    idle(400);
  }

  private static VideoProductOperationObject bridge(LiveSwitchView live) {
    // The view registers its bridge under the name mttadrvideo.
    return (VideoProductOperationObject) shadowOf(web(live)).getJavascriptInterface("mttadrvideo");
  }

  private static JSONArray programs(LiveSwitchView live) throws Exception {
    // For "javascript:window.onGetMoreLiveData(null, [])" this cuts after DATA and before the last
    // character, leaving "[]".
    return new JSONArray(script(live).substring(DATA.length(), script(live).length() - 1));
  }

  private void back() {
    // A full down/up pair is sent to the activity; if the player does not consume it, the activity
    // finishes.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    idle(400);
  }

  @Test
  public void aPullDownSlidesInTheLivePageBackOrOverscrollClosesItAndTheTipShowsOnce() throws Exception {
    PlayerHost player = liveInFullScreen();
    LiveSwitchView live = livePage(player);
    // The tip is the page's third child; a page built without it has only two, which the end of
    // this test checks.
    View tip = live.getChildAt(2);
    pageFinished(live);
    // The tip appears only once the page counts as ready.
    assertEquals(View.VISIBLE, tip.getVisibility());
    touch(tip, MotionEvent.ACTION_DOWN, 50, 0);
    touch(tip, MotionEvent.ACTION_UP, 50, 10);
    assertEquals("a tap hides the tip", View.GONE, tip.getVisibility());

    // Pulling down from y 100 to 300 on the player slides the page in, and the page is told
    // through videoPageShow.
    pull(player.rootLayout, 100, 300);
    assertTrue(showing(live));
    assertEquals("javascript:window.videoPageShow()", script(live));
    back();
    assertFalse(showing(live));
    assertEquals("javascript:window.videoPageHide()", script(live));
    // Back was consumed by hiding the page, so the host activity goes on.
    assertFalse(activity.isFinishing());

    pull(player.rootLayout, 100, 300);
    assertTrue(showing(live));
    // Scrolling 150 past the end of the web view hides the page as Back does.
    overScroll(live, 150);
    assertFalse(showing(live));

    player.doExitPlay(false);
    // Resetting the VideoSettings singleton makes the next player read its settings afresh; the
    // tip is still not built, so its shown-once record outlives that instance.
    TestApp.reset(VideoSettings.class, "instance");
    live = livePage(liveInFullScreen());
    pageFinished(live);
    assertEquals("no tip is built again", 2, live.getChildCount());
  }

  @Test
  public void theLiveModeIsFullScreenOnALiveStreamAndThePagePullsInOnlyDownAndWhenReady() throws Exception {
    PlayerHost clip = play(CLIP);
    clip.videoPlayer.switchScreen(VideoPlayer.MODE_FULLSCREEN);
    assertEquals(VideoPlayer.MODE_FULLSCREEN, clip.getPlayerScreenMode());
    assertNull(livePage(clip));
    clip.doExitPlay(false);

    // No idle here, so the switch to full screen below runs before the stream is prepared.
    PlayerHost player = VideoManager.getInstance().playVideo(activity, "http://page.example/live", "Live", LIVE);
    player.videoPlayer.switchScreen(VideoPlayer.MODE_FULLSCREEN);
    assertEquals("not known live before it is prepared", VideoPlayer.MODE_FULLSCREEN, player.getPlayerScreenMode());
    idle(200);
    assertEquals(VideoPlayer.MODE_LIVE, player.getPlayerScreenMode());
    assertTrue(player.isFullScreen());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    LiveSwitchView live = livePage(player);
    assertEquals("_live", bridge(live).getScreenStatKey());

    // Before onPageFinished the pull is ignored.
    pull(player.rootLayout, 100, 300);
    assertFalse("the page is not ready", showing(live));
    pageFinished(live);
    // A fling that starts on the tip also slides the page in.
    pull(live.getChildAt(2), 100, 300);
    assertTrue("a fling down the tip", showing(live));
    back();
    // Dragging up from 300 to 100 does not bring the page in.
    pull(player.rootLayout, 300, 100);
    assertFalse("a drag up", showing(live));
    pull(player.rootLayout, 100, 300);
    assertTrue(showing(live));

    // The control with id 32 returns the player to MODE_PAGE, which hides the live page with it.
    player.controlPanel.findViewById(32).performClick();
    assertEquals(VideoPlayer.MODE_PAGE, player.getPlayerScreenMode());
    assertFalse(showing(live));
    player.controlPanel.findViewById(ControlPanel.ID_FULL_SCREEN).performClick();
    // Going back to full screen reuses the same LiveSwitchView instead of building a new one.
    assertSame("kept", live, livePage(player));
    back();
    assertTrue("with the page hidden Back goes on to the host", activity.isFinishing());
  }

  @Test
  public void thePageGetsUpToTenLiveProgramsOfItsTag() throws Exception {
    final LiveSwitchView live = livePage(liveInFullScreen());
    // Asks for programs of tag game after the id g00; the answer comes back as a script once the
    // request completes.
    bridge(live).getMoreLiveData("game", "g00");
    await(() -> script(live).startsWith(DATA));
    JSONArray programs = programs(live);
    assertEquals(10, programs.length());
    JSONObject first = programs.getJSONObject(0);
    // All nine fields of the first program are joined into one string, so a single assertion
    // checks each of them.
    assertEquals("g01 Rin Ranked climb all night http://img.example/live/g01.jpg 18230 http://live.example/room/g01 1 "
        + "Arena Legends 1", first.getString("liveId") + " " + first.getString("anchorName") + " "
        + first.getString("title") + " " + first.getString("coverImageUrl") + " " + first.getLong("viewCount") + " "
        + first.getString("cpWebUrl") + " " + first.getInt("src") + " " + first.getString("gameName") + " "
        + first.getInt("type"));
    // The list runs g01 to g10, ten entries after the id asked from.
    assertEquals("g10", programs.getJSONObject(9).getString("liveId"));
  }

  @Test
  public void anUnknownTagGetsAnEmptyListAFailedRequestIsOnlyLoggedAndNoIdAsksNothing() throws Exception {
    final LiveSwitchView live = livePage(liveInFullScreen());
    VideoProductOperationObject page = bridge(live);
    // A known tag other than game also answers, here with o02 as its second program.
    page.getMoreLiveData("outdoor", "o00");
    await(() -> script(live).startsWith(DATA));
    assertEquals("o02", programs(live).getJSONObject(1).getString("liveId"));
    page.getMoreLiveData("cooking", "c00");
    // A tag with no programs still gets an answer, an empty array.
    await(() -> script(live).equals(DATA + "[])"));

    // With the network set to -1, the request for g00 fails; the call with an empty id sends no
    // request at all, so exactly one log line is expected.
    TestApp.setNetwork(activity, -1);
    page.getMoreLiveData("game", "");
    page.getMoreLiveData("game", "g00");
    await(() -> !ShadowLog.getLogsForTag("LiveDataProvider").isEmpty());
    // The request runs off the main looper, so real time is given for any further failure to log;
    // idle then runs anything it posted.
    Thread.sleep(200);
    idle(10);
    assertEquals(1, ShadowLog.getLogsForTag("LiveDataProvider").size());
    assertEquals("the page hears nothing", DATA + "[])", script(live));
  }
}
