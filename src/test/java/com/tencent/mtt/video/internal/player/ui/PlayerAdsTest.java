/*
 * Robolectric tests for the ads a player takes from a VideoAdvProvider: a float bar page shown
 * near the end of long videos in full screen, a bottom bar in the control panel whose image is
 * fetched over HTTP, and a web ad panel shown for a set time. setUp registers a 90 s and a 60 s
 * source and starts an HttpServer on a free loopback port that serves a 30 by 10 PNG at /ad.png;
 * any other path has no handler. Ad pages are driven by firing their WebViewClient callbacks by
 * hand and reading the shadow WebView's last loaded URL. openUrl records each link the host is
 * asked to open, so ad clicks can be checked against events.
 */
package com.tencent.mtt.video.internal.player.ui;

import static com.tencent.mtt.video.internal.player.ui.VideoProductControllerTest.await;
import static com.tencent.mtt.video.internal.player.ui.VideoProductControllerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.video.browser.export.player.IVideoHost;
import com.tencent.mtt.video.browser.export.player.ui.VideoAdvProvider;
import com.tencent.mtt.video.internal.TestApp;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;
import com.tencent.mtt.video.internal.player.ui.widget.cache.ImageCacheTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The ads as a player made by VideoManager starts them from the host's ad delivery; the ad pages
 * are driven as a page would drive them, the bottom bar's image comes from a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerAdsTest implements IVideoHost {
  static final String LONG = "http://media.example/long.mp4";
  static final String MINUTE = "http://media.example/minute.mp4";
  /**
   * Filled by openUrl as "open <url>" for every link the player hands to the host.
   */
  private final List<String> events = new ArrayList<String>();
  private Activity activity;
  private HttpServer server;

  @Override
  public void openUrl(String url, boolean newWindow) {
    events.add("open " + url);
  }

  @Override
  public void onPlayerEvent(String playerKey, Bundle event) {
  }

  @Before
  public void setUp() throws Exception {
    activity = TestApp.start(this);
    TestApp.media(activity, LONG, 90000);
    TestApp.media(activity, MINUTE, 60000);
    // The image's width of 30 is what the bottom bar test later finds as the drawable's intrinsic
    // width.
    final byte[] png = ImageCacheTest.png(30, 10);
    // Port 0 lets the system choose a free port; local reads the one actually bound.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/ad.png", exchange -> {
      // The body length is declared up front so the response is sent with a fixed Content-Length.
      exchange.sendResponseHeaders(200, png.length);
      exchange.getResponseBody().write(png);
      exchange.close();
    });
    server.start();
  }

  @After
  public void tearDown() {
    // Stopped with no delay so the next test can start its own server.
    server.stop(0);
  }

  private String local(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  private PlayerHost play(String url, VideoAdvProvider ads) {
    PlayerHost player = VideoManager.getInstance().playVideo(activity, "http://page.example/watch", "Title", url);
    // The provider is set right after playVideo and before idle, so it is in place when prepare
    // and start run.
    player.setAdvProvider(ads);
    idle(200);
    return player;
  }

  private static VideoAdvProvider floatAd() {
    VideoAdvProvider ads = new VideoAdvProvider();
    // Only floatAdv is set, so no bottom bar or web ad is started here.
    ads.floatAdv = true;
    return ads;
  }

  private static WebView page(View bar) {
    // Each ad bar keeps its WebView as its first child.
    return (WebView) ((ViewGroup) bar).getChildAt(0);
  }

  /** The float bar's page says it is ready, as the bar pages do. */
  private static void barReady(PlayerHost player) {
    WebView web = page(player.productController.advPanel.getFloatAdvView());
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mttvideo://video/precoBarReady");
    idle(10);
  }

  /** The float ad container (id 61) on the player, when it shows. */
  private static View floatBar(PlayerHost player) {
    // Null both when the container is absent and when it is hidden, so callers only test for
    // showing.
    View container = player.rootLayout.findViewById(61);
    return container != null && container.getVisibility() == View.VISIBLE ? container : null;
  }

  @Test
  public void theFloatBarShowsInTheLastSecondsOfALongVideoUntilClosed() {
    PlayerHost player = play(LONG, floatAd());
    player.videoPlayer.switchScreen(VideoPlayer.MODE_FULLSCREEN);
    // Seeking to 76000 of 90000 and then idling 3100 ms puts playback near 79 s, inside the
    // video's last seconds.
    idle(3100);
    player.seekTo(76000);
    idle(3100);
    View bar = player.productController.advPanel.getFloatAdvView();
    // The bar's page is loaded already, yet the container stays hidden until the page reports
    // ready.
    assertTrue(shadowOf(page(bar)).getLastLoadedUrl().contains("PLAYER_BAR"));
    assertNull("it waits for its page", floatBar(player));

    barReady(player);
    View container = floatBar(player);
    assertNotNull(container);
    assertEquals(bar.getParent(), container);
    // The container's top margin puts the bar at the bottom: the player height less the bar's
    // height.
    assertEquals(VideoManager.getInstance().getHeight() - bar.getLayoutParams().height,
        ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);
    // idle lets the layout pass run so the close button has a position on screen.
    idle(10);
    int[] at = new int[2];
    bar.findViewById(1).getLocationOnScreen(at);
    assertTrue("the close button lies in the window",
        at[1] + bar.findViewById(1).getHeight() <= activity.getWindow().getDecorView().getHeight());

    bar.findViewById(1).performClick();
    // Two seconds on the bar stays gone, so closing holds for the rest of this video.
    idle(2000);
    assertNull("closed for the video", floatBar(player));
  }

  @Test
  public void theFloatBarKeepsToLongVideosFullScreenAndUnblockedAds() {
    PlayerHost minute = play(MINUTE, floatAd());
    minute.videoPlayer.switchScreen(VideoPlayer.MODE_FULLSCREEN);
    // 50000 of 60000 lies as close to the end as the long video's case, so only the video's length
    // keeps the bar away.
    minute.seekTo(50000);
    idle(3100);
    barReady(minute);
    assertNull("a video of a minute has none", floatBar(minute));
    minute.doExitPlay(false);

    PlayerHost inPage = play(LONG, floatAd());
    // The inline player reaches the end and its bar is ready, but in page mode nothing shows.
    inPage.seekTo(80000);
    idle(3100);
    barReady(inPage);
    assertNull("none in the page", floatBar(inPage));
    inPage.videoPlayer.switchScreen(VideoPlayer.MODE_FULLSCREEN);
    // Switching to full screen shows the bar at once, with no second ready signal needed.
    assertNotNull("full screen shows the loaded bar", floatBar(inPage));
    inPage.doExitPlay(false);

    PlayerHost blocked = play(LONG, floatAd());
    // blocked once the bar has started
    blocked.setAdvBlocked(true);
    blocked.videoPlayer.switchScreen(VideoPlayer.MODE_FULLSCREEN);
    blocked.seekTo(80000);
    idle(3100);
    barReady(blocked);
    assertNull("blocked ads show none", floatBar(blocked));
  }

  @Test
  public void theBottomBarShowsATextThenTheDownloadedImageOpensItsLinkAndHides() throws Exception {
    VideoAdvProvider ads = new VideoAdvProvider();
    ads.bottomBarLink = "http://shop.example/ad";
    ads.bottomBarImageUrl = local("/ad.png");
    final PlayerHost player = play(LONG, ads);
    player.getBottomBarAdvController().setBottomBarAdv(new SpannableString("Shop now"));
    View adv = player.controlPanel.findViewById(ControlPanel.ID_BOTTOM_ADV);
    TextView text = (TextView) ((ViewGroup) adv).getChildAt(0);
    final ImageView image = (ImageView) ((ViewGroup) adv).getChildAt(1);
    // The bottom bar is placed in the same row as the play button.
    assertTrue(adv.getParent() == player.controlPanel.findViewById(ControlPanel.ID_PLAY).getParent());
    assertEquals("Shop now", text.getText().toString());
    assertEquals(View.VISIBLE, text.getVisibility());

    // The image arrives from the local server off the main thread, so the test waits for it.
    await(() -> image.getVisibility() == View.VISIBLE);
    assertEquals(30, image.getDrawable().getIntrinsicWidth());
    // Once the image shows, the text it stood in for is hidden.
    assertEquals(View.GONE, text.getVisibility());
    adv.performClick();
    // A click on the bar hands its link to the host through openUrl.
    assertTrue(events.contains("open http://shop.example/ad"));

    player.getBottomBarAdvController().hideBottomBarAdv();
    assertEquals(View.GONE, adv.getVisibility());
  }

  @Test
  public void aBottomBarImageThatFailsOrBlockedAdsShowNothing() throws Exception {
    VideoAdvProvider ads = new VideoAdvProvider();
    ads.bottomBarLink = "http://shop.example/ad";
    ads.bottomBarImageUrl = local("/missing.png");
    PlayerHost player = play(LONG, ads);
    // Real time for the failed fetch to come back, then idle for its result to reach the panel; a
    // failed image means no bar view is added at all.
    Thread.sleep(300);
    idle(10);
    assertNull(player.controlPanel.findViewById(ControlPanel.ID_BOTTOM_ADV));
    player.doExitPlay(false);

    ads.bottomBarImageUrl = local("/ad.png");
    ads.webAdUrl = "http://ads.example/panel";
    PlayerHost blocked = VideoManager.getInstance().playVideo(activity, "http://page.example/watch", "Title", LONG);
    blocked.setAdvProvider(ads);
    // Blocking is set before idle, so no ad starts: neither the bottom bar nor the web ad's view
    // is built.
    blocked.setAdvBlocked(true);
    idle(200);
    Thread.sleep(300);
    idle(10);
    assertNull(blocked.controlPanel.findViewById(ControlPanel.ID_BOTTOM_ADV));
    assertNull(blocked.webAdPanel.proxyView);
  }

  @Test
  public void theWebAdShowsInThePanelOnceLoadedForItsTimeAndLeavesWhenPlaybackStops() {
    VideoAdvProvider ads = new VideoAdvProvider();
    ads.webAdUrl = "http://ads.example/panel";
    ads.webAdShowTime = 5000;
    PlayerHost player = play(LONG, ads);
    WebView web = (WebView) player.webAdPanel.proxyView;
    assertEquals("http://ads.example/panel", shadowOf(web).getLastLoadedUrl());
    // The web ad is loaded at once but attached only when its page has finished.
    assertNull("it waits for its page", web.getParent());

    shadowOf(web).getWebViewClient().onPageFinished(web, "http://ads.example/panel");
    View frame = (View) web.getParent();
    // The ad's frame is added to the control panel.
    assertEquals(player.controlPanel, frame.getParent());
    assertEquals(View.VISIBLE, frame.getVisibility());
    idle(4900);
    assertEquals(View.VISIBLE, frame.getVisibility());
    // 4900 plus 200 passes the 5000 ms show time, so the frame is then hidden.
    idle(200);
    assertEquals("its time is over", View.GONE, frame.getVisibility());

    // A new onPageFinished shows the frame again for the checks on pause and stop.
    shadowOf(web).getWebViewClient().onPageFinished(web, "http://ads.example/panel");
    player.pause();
    // Pausing leaves the ad up; stopping playback takes it down.
    assertEquals(View.VISIBLE, frame.getVisibility());
    player.videoPlayer.stop();
    assertEquals(View.GONE, frame.getVisibility());
  }
}
