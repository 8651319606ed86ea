/*
 * Tests the recommendation hub reached as player.productController after VideoManager.playVideo:
 * which recommendation pages it enables, when its dialogs appear and close, and how pages drive
 * the player through their bridge. setUp clears the WUPServer singleton and registers a 90 s and a
 * 10 s video. The request service answers on its own thread, so tests poll with await until
 * getPreloadUrl changes from DEFAULT_RECOM to SERVED_RECOM, which marks the config as received.
 * Dialog pages are WebViews, driven through their WebViewClient with the "precoReady" URL and
 * through the "mttadrvideo" JavaScript interface. Host callbacks are recorded in events as "open
 * <url>" strings or event names.
 */
package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mtt.video.browser.export.player.IVideoHost;
import com.tencent.mtt.video.internal.TestApp;
import com.tencent.mtt.video.internal.engine.RecommendReporter;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.floatelement.BaseFloatElement;
import com.tencent.mtt.video.internal.player.ui.floatelement.DownloadDialog;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;
import com.tencent.tbs.common.wup.WUPServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The product hub as the player starts it: a video played by VideoManager, the request service
 * answering from its data file, and the pages over the video driven as a page would drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoProductControllerTest implements IVideoHost {
  static final String LONG = "http://media.example/long.mp4";
  static final String SHORT = "http://media.example/short.mp4";
  static final String PAGE = "http://page.example/watch";
  /**
   * DEFAULT_RECOM is the preload URL before any config arrives; SERVED_RECOM replaces it once the
   * request service answers.
   */
  static final String DEFAULT_RECOM = "http://recommend.example/#p=preco&param=";
  static final String SERVED_RECOM = "http://recommend.example/player/#p=preco&param=";
  private final List<String> events = new ArrayList<String>();
  private Activity activity;

  @Override
  public void openUrl(String url, boolean newWindow) {
    // A window request is recorded with " new" appended, so tests can tell new-window opens from
    // same-window opens.
    events.add("open " + url + (newWindow ? " new" : ""));
  }

  @Override
  public void onPlayerEvent(String playerKey, Bundle event) {
    // A null bundle is recorded as null rather than throwing.
    events.add(event == null ? null : event.getString("event"));
  }

  @Before
  public void setUp() {
    // Cleared before start so each test gets a new request service.
    TestApp.reset(WUPServer.class, "instance");
    activity = TestApp.start(this);
    // LONG runs 90 s and SHORT 10 s; only SHORT is left without recommendations.
    TestApp.media(activity, LONG, 90000);
    TestApp.media(activity, SHORT, 10000);
  }


  static void idle(long ms) {
    TestApp.idle(ms);
  }

  /** The request service and the task manager answer on their own threads, slowly on a busy machine. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      idle(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  private PlayerHost play(String url, String title) {
    // Plays a single URL without switching to fullscreen.
    PlayerHost player = VideoManager.getInstance().playVideo(activity, PAGE, title, url);
    idle(200);
    return player;
  }

  /** A long video whose recommendation config has arrived. */
  private PlayerHost playConfigured(String title) throws InterruptedException {
    final PlayerHost player = play(LONG, title);
    // Config is treated as arrived once the preload URL equals SERVED_RECOM; the extra 10 ms lets
    // the hub apply it.
    await(() -> player.productController.getPreloadUrl().equals(SERVED_RECOM));
    idle(10);
    return player;
  }

  private static WebView page(BaseFloatElement dialog) {
    return (WebView) dialog.getWebView().getView();
  }

  /** The dialog's page says it is ready, as the recommend pages do. */
  private static void precoReady(BaseFloatElement dialog) {
    WebView web = page(dialog);
    // The ready URL goes through the dialog's WebViewClient, which must report it handled; the
    // dialog can only be shown after this.
    assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mttvideo://video/precoReady"));
    idle(10);
  }

  private static VideoProductOperationObject bridge(BaseFloatElement dialog) {
    return (VideoProductOperationObject) shadowOf(page(dialog)).getJavascriptInterface("mttadrvideo");
  }

  private static void touch(View view) {
    long now = SystemClock.uptimeMillis();
    // Only a down event at (5, 5) is sent, and it is recycled after dispatch.
    MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
    view.dispatchTouchEvent(down);
    down.recycle();
  }

  private static boolean showing(BaseDialogElement element) {
    // A dialog that was never created counts as not showing.
    return element.dialog != null && element.dialog.isShowing();
  }

  @Test
  public void aStartingVideoIsGivenItsRecommendations() throws Exception {
    PlayerHost player = playConfigured("Mountain bike trail");
    VideoProductController hub = player.productController;

    assertTrue(hub.stopPanel.enabled && hub.stopInPageDialog.enabled);
    // tryShow creates the pause dialog, whose page loads from the served recommendation URL.
    hub.pauseDialog.tryShow();
    assertNotNull("the pause recommendation is on", hub.pauseDialog.dialog);
    assertTrue(shadowOf(page(hub.pauseDialog.dialog)).getLastLoadedUrl().startsWith(SERVED_RECOM));
  }

  @Test
  public void aShortVideoOrAFailedRequestLeavesRecommendationsOff() throws Exception {
    final PlayerHost shortOne = play(SHORT, "Short");
    // The short video still receives config, but its end panel stays off and tryShow creates no
    // pause dialog.
    await(() -> shortOne.productController.getPreloadUrl().equals(SERVED_RECOM));
    idle(10);
    assertFalse(shortOne.productController.stopPanel.enabled);
    shortOne.productController.pauseDialog.tryShow();
    assertNull(shortOne.productController.pauseDialog.dialog);
    // Each player is exited before the next one is played.
    shortOne.doExitPlay(false);

    // Network type -1 leaves no connection, so after 300 ms the preload URL is still the default
    // and the in-page end dialog stays off.
    TestApp.setNetwork(activity, -1);
    PlayerHost offline = play(LONG, "Offline");
    Thread.sleep(300);
    idle(10);
    assertEquals(DEFAULT_RECOM, offline.productController.getPreloadUrl());
    assertFalse(offline.productController.stopInPageDialog.enabled);
    offline.doExitPlay(false);

    TestApp.setNetwork(activity, ConnectivityManager.TYPE_WIFI);
    PlayerHost blocked = VideoManager.getInstance().playVideo(activity, PAGE, "Blocked", LONG);
    // Blocked before the idle runs, so no request is made and the URL stays the default.
    blocked.setRecommendBlocked(true);
    idle(200);
    Thread.sleep(300);
    idle(10);
    assertEquals("nothing is asked for", DEFAULT_RECOM, blocked.productController.getPreloadUrl());
  }

  @Test
  public void pausingShowsThePauseDialogTwiceAndResumingOrThePanelHidesIt() throws Exception {
    PlayerHost player = playConfigured("Pause");
    PauseDownloadDialog pause = player.productController.pauseDialog;
    View play = player.controlPanel.findViewById(ControlPanel.ID_PLAY);

    // Three pauses: the dialog appears after 3 s (absent at 2.9 s, present at 3.1 s) and is shown
    // only the first two times; the first is closed by resuming, the second by a touch on the
    // player, and the third is created but never shown.
    for (int shown = 0; shown < 3; shown++) {
      play.performClick();
      idle(2900);
      assertNull("it waits three seconds", pause.dialog);
      idle(200);
      precoReady(pause.dialog);
      assertEquals(shown < 2, showing(pause));
      if (shown == 0) {
        play.performClick();
        assertNull("resuming hides it", pause.dialog);
      } else if (shown == 1) {
        touch(player.rootLayout);
        assertNull("the panel hides it", pause.dialog);
        play.performClick();
      }
    }
  }

  @Test
  public void theEndPagesLoadInTheLastSecondsShowAtTheEndAndClose() throws Exception {
    PlayerHost player = playConfigured("End");
    StopPanel stop = player.productController.stopPanel;
    StopInPageDialog inPage = player.productController.stopInPageDialog;
    // At 3.1 s into the 90 s video no end page exists; seeking to 86000 leaves 4 s, inside which
    // both end pages load without showing.
    idle(3100);
    assertNull(stop.dialog);

    player.seekTo(86000);
    idle(3100);
    assertTrue(shadowOf(page(stop.dialog)).getLastLoadedUrl().contains("PLAYER_STOP"));
    assertTrue(shadowOf(page(inPage.dialog)).getLastLoadedUrl().contains("PLAYER_STOP_IN_PAGE"));
    precoReady(stop.dialog);
    precoReady(inPage.dialog);
    assertFalse(showing(stop) || showing(inPage));

    // Both end pages show once playback completes, the host receives "advShow", and the control
    // panel is hidden.
    idle(5000);
    assertTrue(player.getIsCompletioned());
    assertTrue(showing(stop) && showing(inPage));
    assertTrue(events.contains("advShow"));
    assertEquals(View.GONE, player.controlPanel.getVisibility());

    // Dismissing from the page's bridge removes the panel dialog and brings the control panel
    // back.
    bridge(stop.dialog).dismiss();
    idle(10);
    assertNull(stop.dialog);
    assertEquals(View.VISIBLE, player.controlPanel.getVisibility());

    // View 11 of the in-page dialog opens the host URL and takes the player out of its parent.
    inPage.dialog.findViewById(11).performClick();
    idle(10);
    assertTrue(events.contains("open http://video.example"));
    assertNull("the page's window leaves the player", player.rootLayout.getParent());
  }

  @Test
  public void theRecommendationsFloatAndTheDownloadDialogShowAndClose() throws Exception {
    final PlayerHost player = playConfigured("Mountain bike");
    // Page info arrives as URL-encoded JSON wrapped in quotes, and recommendation views are then
    // added to the control panel.
    player.onGetPageInfo("\"" + URLEncoder.encode("{\"tag\":\"trail\"}", "utf-8") + "\"");
    await(() -> player.controlPanel.findViewById(ControlPanel.ID_RECOMMEND) != null);
    StaticRecommendDialog recommend = player.productController.staticRecommendDialog;

    player.controlPanel.findViewById(ControlPanel.ID_RECOMMEND_ENTRY).performClick();
    precoReady(recommend.dialog);
    assertTrue(showing(recommend));
    // While the recommendation dialog shows, the player reports paused but not video-paused;
    // cancelling it resumes playback.
    assertTrue(player.isPaused() && !player.isVideoPaused());
    recommend.dialog.cancel();
    idle(10);
    assertNull(recommend.dialog);
    assertTrue(player.isPlaying());

    // Index 30 opens the download dialog and pauses; a touch does not bring up the panel, and
    // after 5100 ms the dialog closes and playback resumes.
    player.onIndexChanged(30);
    Dialog download = ShadowDialog.getLatestDialog();
    assertTrue(download instanceof DownloadDialog && download.isShowing());
    assertTrue(player.isPaused());
    touch(player.rootLayout);
    assertTrue("the panel stays off while it shows", download.isShowing());
    idle(5100);
    assertFalse(download.isShowing());
    assertTrue(player.isPlaying());
  }

  @Test
  public void theDialogsKeepToTheirConditions() throws Exception {
    PlayerHost player = playConfigured("Conditions");
    // With ads blocked, index 30 opens no dialog and pausing creates no pause page.
    player.setAdvBlocked(true);
    player.onIndexChanged(30);
    assertNull(ShadowDialog.getLatestDialog());
    player.pause();
    idle(3100);
    assertNull("no pause page while ads are blocked", player.productController.pauseDialog.dialog);

    // Offline, showStaticDialog shows a toast instead of the dialog.
    TestApp.setNetwork(activity, -1);
    player.productController.showStaticDialog();
    assertFalse(showing(player.productController.staticRecommendDialog));
    assertNotNull(ShadowToast.getLatestToast());
  }

  @Test
  public void aPageDrivesThePlayerThroughItsBridge() throws Exception {
    final PlayerHost player = playConfigured("Mountain bike");
    PauseDownloadDialog pause = player.productController.pauseDialog;
    player.pause();
    idle(3100);
    final WebView web = page(pause.dialog);
    VideoProductOperationObject page = bridge(pause.dialog);

    page.hidePanel();
    idle(10);
    assertEquals(View.GONE, player.controlPanel.getVisibility());
    page.showToast("hello");
    idle(10);
    assertEquals("hello", ShadowToast.getTextOfLatestToast());
    // A start-download request from the page sends "download" to the host and reports status 1.
    page.startDownload("{\"openUrl\":\"http://apps.example/app.apk\",\"abilityType\":1}");
    idle(10);
    assertTrue(events.contains("download"));
    assertEquals(1, page.getDownloadStatus());
    // The list comes back by loading a javascript: URL calling onStaticRecommendListChanged;
    // offline it is called with an empty array.
    page.getStaticRecommendList("");
    await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.onStaticRecommendListChanged("));
    assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"vid\":1001"));
    TestApp.setNetwork(activity, -1);
    page.getStaticRecommendList("");
    await(() -> shadowOf(web).getLastLoadedUrl().equals("javascript:window.onStaticRecommendListChanged([]);"));
    TestApp.setNetwork(activity, ConnectivityManager.TYPE_WIFI);

    page.dismiss();
    idle(10);
    assertNull(pause.dialog);
    // replay restarts from the beginning, so the position is under 1000 ms after a 100 ms idle.
    page.replay();
    idle(100);
    assertTrue(player.isPlaying() && player.getCurrentPosition() < 1000);
    // openType "0" sends the URL to the host without " new".
    page.openUrl("{\"url\":\"http://shop.example/item\",\"openType\":\"0\"}");
    idle(10);
    assertTrue(events.contains("open http://shop.example/item"));
  }

  @Test
  public void theBottomBarRotatesRecommendationsAndReportsShownAndPlayed() throws Exception {
    final PlayerHost player = play(LONG, "Mountain bike trail");
    player.onGetPageInfo("\"" + URLEncoder.encode("{\"tag\":\"outdoor\"}", "utf-8") + "\"");
    await(() -> player.controlPanel.findViewById(ControlPanel.ID_RECOMMEND) != null);
    TextView info = (TextView) player.controlPanel.findViewById(ControlPanel.ID_RECOMMEND);
    assertEquals("Mountain bike trail ride", info.getText().toString());
    // The bar text changes after 30 s: it is unchanged at 29 s and shows the next video at 30 s.
    idle(29000);
    assertEquals("Mountain bike trail ride", info.getText().toString());
    idle(1000);
    assertEquals("Mountain lake timelapse", info.getText().toString());

    // Clicking the bar opens the URL of video 1003, the one then showing.
    info.performClick();
    idle(10);
    assertTrue(events.contains("open http://video.example/v/1003"));

    final AtomicReference<ArrayList<FeedsRecommendedVideo>> next = new AtomicReference<ArrayList<FeedsRecommendedVideo>>();
    // A later request from another page leaves out 1003, the video opened above.
    RecommendReporter.getInstance().requestRecommendList("bike", "http://other.example", null, next::set);
    await(() -> next.get() != null);
    StringBuilder vids = new StringBuilder();
    for (FeedsRecommendedVideo video : next.get()) {
      vids.append(video.video.vid).append(' ');
    }
    assertEquals("played left out, shown after the unshown", "1005 1001 1002 1004 ", vids.toString());
  }

  @Test
  public void urlHelpersAnswerForProductBrowserAndHostUrls() throws Exception {
    assertTrue(VideoProductController.isPrecoUrl("mttvideo://video/precoBarReady"));
    assertFalse(VideoProductController.isPrecoUrl("mttvideo://video/other"));
    assertFalse(VideoProductController.isPrecoUrl("mttvideo://page/precoReady"));
    assertFalse(VideoProductController.isPrecoUrl("http://video/precoReady"));

    PlayerHost player = playConfigured("Helpers");
    VideoProductController hub = player.productController;
    // The built URL is SERVED_RECOM followed by URL-encoded JSON holding the type, showType
    // PRELOAD for true, the title, the page URL and the video URL.
    String url = hub.buildPrecoUrl("PLAYER_STOP", PAGE, true);
    assertTrue(url.startsWith(SERVED_RECOM));
    JSONObject param = new JSONObject(URLDecoder.decode(url.substring(SERVED_RECOM.length()), "utf-8"));
    assertEquals("PLAYER_STOP PRELOAD Helpers " + PAGE + " " + LONG, param.getString("type") + " "
        + param.getString("showType") + " " + param.getString("title") + " " + param.getString("webUrl") + " "
        + param.getString("videoUrl"));

    hub.openUrl("qb://home?x=1", 0, null, 3);
    Intent product = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.tencent.mtt", product.getPackage());
    assertTrue(product.hasCategory(Intent.CATEGORY_BROWSABLE));

    // In fullscreen without the browser installed, an http URL goes to the host in a new window;
    // once the browser is installed, it goes to the browser with "from" set to "videoProduct".
    player.videoPlayer.switchScreen(VideoPlayer.MODE_FULLSCREEN);
    hub.openUrl("http://shop.example/a", 0, null, 3);
    assertTrue(events.contains("open http://shop.example/a new"));
    PackageInfo browser = new PackageInfo();
    browser.packageName = "com.tencent.mtt";
    shadowOf(activity.getPackageManager()).installPackage(browser);
    hub.openUrl("http://shop.example/b", 0, null, 3);
    Intent inBrowser = shadowOf(activity).getNextStartedActivity();
    assertEquals("http://shop.example/b com.tencent.mtt videoProduct", inBrowser.getDataString() + " "
        + inBrowser.getPackage() + " " + inBrowser.getStringExtra("from"));

    // In page mode the URL goes to the host in the same window, and the player leaves its parent.
    player.videoPlayer.switchScreen(VideoPlayer.MODE_PAGE);
    hub.openUrl("http://shop.example/c", 0, null, 3);
    assertTrue(events.contains("open http://shop.example/c"));
    assertNull(player.rootLayout.getParent());
  }
}
