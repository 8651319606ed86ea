/*
 * Tests the full-screen player's menus, clarity popup, gesture tips, share view, pop-up ads,
 * download prompts and failure panel, each through a real playback started by VideoManager. The
 * test class is itself the IVideoHost, so the name of every player event lands in `events`. setUp
 * starts the app with this host, clears the AbilityDownloader singleton and registers both media
 * URLs. Most tests follow the same path: play(), click a control-panel view by id, take the newest
 * dialog from ShadowDialog, flatten its visible texts with items() and compare strings. Fake time
 * runs through idle() between steps, and awaitMain covers work that finishes on other threads.
 */
package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mtt.video.browser.export.player.IVideoHost;
import com.tencent.mtt.video.browser.export.player.ui.IPopAdvController;
import com.tencent.mtt.video.browser.export.player.ui.IPopAdvProvider;
import com.tencent.mtt.video.browser.export.player.ui.PopAdvDlgParams;
import com.tencent.mtt.video.internal.TestApp;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.floatelement.AbilityDownloader;
import com.tencent.mtt.video.internal.player.ui.floatelement.ClarityPopup;
import com.tencent.mtt.video.internal.player.ui.floatelement.DownloadDialogHelper;
import com.tencent.mtt.video.internal.player.ui.floatelement.FloatVolumeController;
import com.tencent.mtt.video.internal.player.ui.floatelement.StaticRecommendElement;
import com.tencent.mtt.video.internal.player.ui.floatelement.SubMenuPopup;
import com.tencent.mtt.video.internal.player.ui.floatelement.TimeHintView;
import com.tencent.mtt.video.internal.player.ui.panel.LoadFailedView;
import com.tencent.mtt.video.internal.player.ui.panel.QQBrowserTipView;
import com.tencent.mtt.video.internal.player.ui.panel.VideoBottomDownloadView;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PlayerMenusTest implements IVideoHost {
  /**
   * SD is the first URL given to playVideo and HD the second; the clarity test switches playback
   * from SD to HD.
   */
  static final String SD = "http://media.example/sd.mp4";
  static final String HD = "http://media.example/hd.mp4";
  /**
   * Holds the "event" string of each bundle sent to onPlayerEvent, in arrival order; JUnit makes a
   * new instance per test, so it starts empty each time.
   */
  final List<String> events = new ArrayList<String>();
  Activity activity;

  /**
   * Left empty because none of these tests checks which URLs the player asks the host to open.
   */
  @Override
  public void openUrl(String url, boolean newWindow) {
  }

  @Override
  public void onPlayerEvent(String playerKey, Bundle event) {
    events.add(event.getString("event"));
  }

  /**
   * The app must be started with this host before anything is played, because play() needs the
   * activity this returns.
   */
  @Before
  public void setUp() {
    activity = TestApp.start(this);
    // Clearing the static "instance" field gives each test a new downloader, so a download
    // finished in one test does not change the prompts seen by the next.
    TestApp.reset(AbilityDownloader.class, "instance");
    for (String url : new String[] { SD, HD }) {
      // Each URL is registered as 10000 ms media, which lets playVideo prepare and play it in the
      // emulated environment.
      TestApp.media(activity, url, 10000);
    }
  }

  /**
   * The argument is milliseconds of fake time handed to TestApp.
   */
  static void idle(long ms) {
    TestApp.idle(ms);
  }

  PlayerHost play() {
    // SD plays first with HD as the alternative clarity; the 200 ms idle lets preparation settle
    // before the switch to fullscreen, the mode every test here except the ad test starts from.
    PlayerHost player = VideoManager.getInstance().playVideo(activity, "http://page.example/watch", "Title", SD, HD);
    idle(200);
    player.videoPlayer.switchScreen(VideoPlayer.MODE_FULLSCREEN);
    return player;
  }

  static String items(Dialog dialog) {
    return items(dialog.getWindow().getDecorView());
  }

  /**
   * Produces every visible TextView's text followed by '|', in depth-first child order, with '*'
   * in front of any text drawn in the "video_radar_btn_color" colour; tests use that mark to see
   * which option is current, for example "*Fit screen|Fill screen|Crop|Original size|".
   */
  static String items(View view) {
    StringBuilder texts = new StringBuilder();
    collect(view, texts);
    return texts.toString();
  }

  private static void collect(View view, StringBuilder texts) {
    // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so hidden items
    // and empty hidden labels drop out of the string.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    } else if (view instanceof TextView) {
      boolean marked = ((TextView) view).getCurrentTextColor() == ResourceHelper.getColor("video_radar_btn_color");
      texts.append(marked ? "*" : "").append(((TextView) view).getText()).append('|');
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  /**
   * Clicks control-panel view 35 and returns the newest dialog cast to SubMenuPopup; callers rely
   * on that click having just shown the menu.
   */
  SubMenuPopup openMenu(PlayerHost player) {
    player.controlPanel.findViewById(35).performClick();
    return (SubMenuPopup) ShadowDialog.getLatestDialog();
  }

  @Test
  public void theMenuButtonOpensTheMoreMenuWhoseItemsActOnThePlayer() {
    PlayerHost player = play();
    View button = player.controlPanel.findViewById(35);
    SubMenuPopup menu = openMenu(player);
    // The menu button stays selected for as long as the menu or any submenu opened from it is
    // showing.
    assertTrue(menu.isShowing());
    assertTrue(button.isSelected());
    assertEquals("Add to favorites|Aspect ratio|Show comments|Play on TV|Share|", items(menu));

    // Clicking a menu item closes the menu and deselects the button; the 10 ms idle lets the
    // dismissal run before the checks.
    menu.findViewById(-64764).performClick();
    idle(10);
    assertFalse(menu.isShowing());
    assertFalse(button.isSelected());
    assertTrue(player.isFavorite());
    assertTrue(events.contains("favorite"));

    // The aspect-ratio item opens its list as a new SubMenuPopup, which is then read back as the
    // latest dialog.
    openMenu(player).findViewById(-64766).performClick();
    idle(10);
    SubMenuPopup ratios = (SubMenuPopup) ShadowDialog.getLatestDialog();
    assertEquals("*Fit screen|Fill screen|Crop|Original size|", items(ratios));
    // Choosing -64510 sets the scale mode to crop and moves the '*' mark while the ratio list
    // stays open.
    ratios.findViewById(-64510).performClick();
    assertEquals(PlayerContainer.SCALE_CROP, player.getVideoScaleMode());
    assertEquals("Fit screen|Fill screen|*Crop|Original size|", items(ratios));
    // Back closes the ratio list and also clears the selection of the menu button.
    ratios.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    idle(10);
    assertFalse(ratios.isShowing());
    assertFalse(button.isSelected());
  }

  @Test
  public void menuRulesSubtitlesTheHostsItemCommentsAndOutsideTouch() {
    // Registering this class as host with HOST_TYPE_SDK before playing, plus two subtitles and
    // feature 6, adds Subtitle and More to the five items of the first test.
    VideoManager.getInstance().init(activity, this, VideoManager.HOST_TYPE_SDK);
    PlayerHost player = play();
    player.setSubtitleCount(2);
    player.setFeatureEnabled(6, true);
    SubMenuPopup menu = openMenu(player);
    assertEquals("Add to favorites|Aspect ratio|Show comments|Subtitle|Play on TV|More|Share|", items(menu));
    // Share and More are checked by id because openShare later clicks -64767 directly.
    assertEquals("Share", ((TextView) menu.findViewById(-64767)).getText());
    assertEquals("More", ((TextView) menu.findViewById(-64762)).getText());

    // Clicking -64763 toggles comments, so the reopened menu offers "Hide comments" instead of
    // "Show comments".
    menu.findViewById(-64763).performClick();
    idle(10);
    assertEquals("Add to favorites|Aspect ratio|Hide comments|Subtitle|Play on TV|More|Share|", items(openMenu(player)));

    // The latest dialog here is the menu reopened just above; -64765 opens the subtitle list from
    // it.
    ShadowDialog.getLatestDialog().findViewById(-64765).performClick();
    idle(10);
    SubMenuPopup subtitles = (SubMenuPopup) ShadowDialog.getLatestDialog();
    // "Subtitles off" is marked at first; after clicking -63998 the current subtitle is 2, which
    // matches "Subtitle 2" being marked.
    assertEquals("*Subtitles off|Subtitle 1|Subtitle 2|", items(subtitles));
    subtitles.findViewById(-63998).performClick();
    assertEquals(2, player.getCurrentSubtitle());
    assertEquals("Subtitles off|Subtitle 1|*Subtitle 2|", items(subtitles));
    assertTrue(events.containsAll(java.util.Arrays.asList("danmuSwitch", "subtitleMenu", "subtitle")));

    // An ACTION_OUTSIDE touch at (-10, -10) dismisses the subtitle list and also deselects the
    // menu button.
    MotionEvent outside = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_OUTSIDE, -10, -10, 0);
    subtitles.onTouchEvent(outside);
    idle(10);
    assertFalse(subtitles.isShowing());
    assertFalse(player.controlPanel.findViewById(35).isSelected());
  }

  /** Counts the surfaces that media players are given. */
  @Implements(MediaPlayer.class)
  public static class SurfaceCountingShadow extends ShadowMediaPlayer {
    /**
     * Static so that it can be read across the shadowed instances; each test that installs this
     * shadow resets it to 0 first.
     */
    static int surfacesSet;

    @Implementation
    protected void setSurface(Surface surface) {
      // Only non-null surfaces are counted, so clearing a player's surface adds nothing.
      surfacesSet += surface != null ? 1 : 0;
    }
  }

  @Test
  @Config(shadows = SurfaceCountingShadow.class)
  public void theClarityButtonListsTheClaritiesAboveItAndATapSwitches() {
    // Reset before play(), so the first assertion sees exactly the surface given to the initial
    // player.
    SurfaceCountingShadow.surfacesSet = 0;
    PlayerHost player = play();
    assertEquals(1, SurfaceCountingShadow.surfacesSet);
    TextView button = (TextView) player.controlPanel.findViewById(40);
    button.performClick();
    ClarityPopup popup = (ClarityPopup) ShadowDialog.getLatestDialog();
    // Two clarity labels are listed, with the second marked for the clarity now playing.
    assertEquals("SD|*Smooth|", items(popup));
    assertTrue(button.isSelected());
    int[] at = new int[2];
    button.getLocationOnScreen(at);
    // The popup window's y is the button's top on screen minus two item heights of "video_dp_43",
    // so both items sit just above the button; for example a top of 900 px with 86 px items gives
    // y = 728.
    assertEquals(at[1] - 2 * ResourceHelper.getDimen("video_dp_43"), popup.getWindow().getAttributes().y);

    // Item id 1 switches to HD; the 200 ms idle lets the new player prepare and start.
    popup.findViewById(1).performClick();
    idle(200);
    assertFalse(popup.isShowing());
    assertFalse(button.isSelected());
    assertEquals(HD, player.getVideoUrl());
    assertTrue(player.isPlaying());
    assertEquals("SD", button.getText());
    // The count reaching 2 shows the surface was handed to the newly created media player as well.
    assertEquals("the new media player has the picture", 2, SurfaceCountingShadow.surfacesSet);
  }

  /**
   * Polls up to 300 times, sleeping 10 ms of real time and then running the main looper's pending
   * tasks, so it waits about 3 s at most before throwing; a condition already true returns without
   * running the looper.
   */
  static void awaitMain(java.util.concurrent.Callable<Boolean> done) throws Exception {
    for (int i = 0; i < 300; i++) {
      if (done.call()) {
        return;
      }
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    throw new AssertionError("timed out");
  }

  /**
   * Returns the newest dialog only when it is a showing StaticRecommendElement, otherwise null, so
   * a tip hidden behind a newer dialog also reads as absent.
   */
  static Dialog latestTip() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog instanceof StaticRecommendElement && dialog.isShowing() ? dialog : null;
  }

  @Test
  public void aVerticalDragOnTheRightStepsTheVolumeAndItsTipHidesItself() throws Exception {
    PlayerHost player = play();
    AudioManager audio = activity.getSystemService(AudioManager.class);
    // Volume is fixed at 7 beforehand so that a single step can be seen as 7 becoming 8.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
    // Three quarters of the width is on the right side, where a vertical drag changes volume; the
    // later drag at x = 10 changes brightness instead.
    float x = player.rootLayout.getWidth() * 0.75f;
    float y = player.rootLayout.getHeight() / 2f;
    player.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    // The move goes up by "video_dp_20" plus one pixel, just past the distance that gives one
    // step, so volume rises by exactly one.
    player.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - ResourceHelper.getDimen("video_dp_20") - 1, 0));
    awaitMain(() -> latestTip() != null);
    assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertEquals("Volume 53%|", items(latestTip()));
    // The volume tip closes by itself within 2100 ms with no further input.
    idle(2100);
    assertNull(latestTip());

    WindowManager.LayoutParams window = activity.getWindow().getAttributes();
    // Brightness starts at 0.5; the 100 px upward drag on the left raises it to 0.6, which the tip
    // shows as 60%.
    window.screenBrightness = 0.5f;
    activity.getWindow().setAttributes(window);
    player.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
    player.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y - 100, 0));
    awaitMain(() -> latestTip() != null);
    assertEquals("Brightness 60%|", items(latestTip()));
    assertEquals(0.6f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
  }

  @Test
  public void setVolumeClampsKeepsSmallVolumesAudibleAndShowsTheMuteTip() {
    PlayerHost player = play();
    AudioManager audio = activity.getSystemService(AudioManager.class);
    int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    FloatVolumeController volume = new FloatVolumeController(player, activity);
    // 150 is clamped to the stream maximum and shown as 100%; 5 gives volume 1 rather than 0, and
    // -3 gives 0 with a "Muted" tip.
    volume.setVolume(150);
    idle(10);
    assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertEquals("Volume 100%|", items(latestTip()));
    volume.setVolume(5);
    idle(10);
    assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    volume.setVolume(-3);
    idle(10);
    assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertEquals("Muted 0%|", items(latestTip()));

    // With label 0, the text "40%" becomes "Volume 40%"; the following call with label 9 leaves
    // the first child showing that text.
    TimeHintView hint = new TimeHintView(activity, 0);
    hint.setLabeledText("40%", 0, false);
    hint.setLabeledText("12:34", 9, false);
    TextView text = (TextView) hint.getChildAt(0);
    assertEquals("Volume 40%", text.getText());
    // The label width is the measured width of "Volume 00%" rounded up, not the width of the text
    // actually shown.
    assertEquals((int) Math.ceil(text.getPaint().measureText("Volume 00%")), text.getLayoutParams().width);
  }

  /**
   * The share view is added as the last child of rootLayout instead of as a dialog, so it is taken
   * from there.
   */
  SharePopupView openShare(PlayerHost player) {
    openMenu(player).findViewById(-64767).performClick();
    return (SharePopupView) player.rootLayout.getChildAt(player.rootLayout.getChildCount() - 1);
  }

  /**
   * Reads the image file named by EXTRA_STREAM with ImageIO and returns its pixel width, which
   * tells the 64 px frame from the full-screen default picture.
   */
  static int sharedWidth(Intent picture) throws Exception {
    return ImageIO.read(new File(((Uri) picture.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())).getWidth();
  }

  Intent awaitStarted() throws Exception {
    // A one-element array holds the result because the lambda can only capture effectively final
    // locals.
    final Intent[] started = new Intent[1];
    awaitMain(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
    return started[0];
  }

  @Test
  public void theMenusShareSendsTheLinkAsTextOrAPictureOfTheCurrentFrame() throws Exception {
    // One target package is registered for both text and image ACTION_SEND intents, giving the
    // share menu its two entries.
    for (String type : new String[] { "text/plain", "image/*" }) {
      ResolveInfo info = new ResolveInfo();
      info.activityInfo = new ActivityInfo();
      info.activityInfo.packageName = "com.tencent.mm";
      shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
    }
    // Storage is reported mounted because the shared picture is passed as a file.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
    // MediaMetadataRetriever frame times are in microseconds, so 2000000 matches the seekTo(2000)
    // ms position below.
    ShadowMediaMetadataRetriever.addFrame(SD, new HashMap<String, String>(), 2000000L, frame);
    PlayerHost player = play();
    player.pause();
    player.seekTo(2000);
    idle(10);

    SharePopupView share = openShare(player);
    assertEquals("微信好友|微信朋友圈|", items(share.shareMenu));
    idle(10);
    // The share menu is exactly two item heights tall, one "video_dp_43" per entry.
    assertEquals(2 * ResourceHelper.getDimen("video_dp_43"), share.shareMenu.getHeight());
    share.shareMenu.findViewById(101).performClick();
    // The text share joins title and page URL with a full-width colon, and the share view then
    // removes itself from rootLayout.
    assertEquals("Title：http://page.example/watch", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    assertNull(share.getParent());

    openShare(player).shareMenu.findViewById(102).performClick();
    Intent picture = awaitStarted();
    assertTrue(picture.getComponent().getClassName().endsWith("ShareToTimeLineUI"));
    // A width of 64 shows the picture is the frame registered at the paused position, not the
    // default picture.
    assertEquals("the frame at the position", 64, sharedWidth(picture));
  }

  @Test
  public void withoutTargetsTheShareMenuIsEmptyClosesOnIdleBackOrTouchAndTheTimeoutSharesTheDefaultPicture() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    PlayerHost player = play();
    SharePopupView share = openShare(player);
    // No share targets are registered in this test, so the menu shows no text at all.
    assertEquals("", items(share.shareMenu));
    // Left idle for 5100 ms, the share view removes itself.
    idle(5100);
    assertNull(share.getParent());
    share = openShare(player);
    // A back key, down then up, also closes the view, and so does a touch down at (1, 1).
    share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertNull(share.getParent());
    share = openShare(player);
    share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    assertNull(share.getParent());

    // Message 2 is sent directly with pendingShare set and the url and title in its data; the
    // handler then shares the default picture, whose description joins title and URL with ":
    // \n\r".
    share.pendingShare = true;
    Message timeout = share.handler.obtainMessage(2);
    timeout.getData().putString("url", "http://page.example/watch");
    timeout.getData().putString("title", "Title");
    timeout.sendToTarget();
    Intent picture = awaitStarted();
    assertEquals("Title: \n\rhttp://page.example/watch", picture.getStringExtra("Kdescription"));
    // The default picture is as wide as the screen in pixels.
    assertEquals("the default picture on a screen", activity.getResources().getDisplayMetrics().widthPixels, sharedWidth(picture));
    File late = new File(((Uri) picture.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    // Running a frame result after the share above has happened starts no further activity.
    new ShareResultTask(new FrameShareTask(share, SD, 2, activity, "u", "t"), late).run();
    assertNull("a late frame shares nothing", shadowOf(activity).getNextStartedActivity());
  }

  static IPopAdvProvider ad(final IPopAdvProvider.AdvType type, final PopAdvDlgParams params, final View view) {
    // Each provider returns the fixed type, params and view it was built with.
    return new IPopAdvProvider() {
      public AdvType getAdvType() {
        return type;
      }

      public PopAdvDlgParams getPopAdvDlgParams() {
        return params;
      }

      public View getPopAdvView() {
        return view;
      }
    };
  }

  @Test
  public void theHostsPopUpAdsShowOneAtATimeByPrioritySizedForTheOrientation() {
    // This test plays a single URL and stays out of fullscreen until landscape is set.
    PlayerHost player = VideoManager.getInstance().playVideo(activity, "http://page.example/watch", "Title", SD);
    idle(200);
    PopAdvDlgParams params = new PopAdvDlgParams();
    // Portrait is 300 by 200 and landscape 500 by 250.
    params.mDialogParamsPortrait = new FrameLayout.LayoutParams(300, 200);
    params.mDialogParamsLand = new FrameLayout.LayoutParams(500, 250);
    View content = new View(activity);
    IPopAdvProvider normal = ad(IPopAdvProvider.AdvType.NORMAL, params, content);
    IPopAdvController ads = player.getPopAdvController();
    ads.reqShowAdv(normal);
    Dialog shown = ShadowDialog.getLatestDialog();
    assertTrue(shown.isShowing() && ads.isAdvShowing(normal));
    // The ad view is wrapped in a parent that takes the portrait height of 200.
    assertEquals(200, ((View) content.getParent()).getLayoutParams().height);

    // A LOW ad requested while a NORMAL one shows is not shown: the same dialog stays newest and
    // the NORMAL ad keeps showing.
    ads.reqShowAdv(ad(IPopAdvProvider.AdvType.LOW, params, new View(activity)));
    assertSame(shown, ShadowDialog.getLatestDialog());
    assertTrue(ads.isAdvShowing(normal));

    // After the switch to landscape and fullscreen, the shown window is resized to the landscape
    // params.
    RuntimeEnvironment.setQualifiers("+land");
    player.videoPlayer.switchScreen(VideoPlayer.MODE_FULLSCREEN);
    idle(10);
    assertEquals(500, shown.getWindow().getAttributes().width);
    assertEquals(250, shown.getWindow().getAttributes().height);

    IPopAdvProvider high = ad(IPopAdvProvider.AdvType.HIGH, new PopAdvDlgParams(), new View(activity));
    // A HIGH ad replaces the NORMAL one and closes its dialog.
    ads.reqShowAdv(high);
    assertFalse(shown.isShowing() || ads.isAdvShowing(normal));
    assertTrue(ads.isAdvShowing(high));
    View frame = (View) high.getPopAdvView().getParent();
    // Fitted to the player's height between its bars, at 0.56 height to width.
    int height = defaultAdHeight(player);
    assertEquals(height, frame.getLayoutParams().height);
    // Empty params fall back to the default size: width is height / 0.56 rounded, so a height of
    // 560 gives a width of 1000.
    assertEquals(Math.round(height / 0.56f), frame.getLayoutParams().width);
    // Page mode makes the player shorter, and the open ad frame is resized to the new default
    // height.
    player.videoPlayer.switchScreen(VideoPlayer.MODE_PAGE);
    idle(10);
    assertTrue(defaultAdHeight(player) < height);
    assertEquals("laid out again at the player's new size", defaultAdHeight(player), frame.getLayoutParams().height);
    // View id 1 inside the frame closes the ad.
    frame.findViewById(1).performClick();
    idle(10);
    assertFalse(ads.isAdvShowing(high));
  }

  static int defaultAdHeight(PlayerHost player) {
    // Player height minus its top and bottom insets and one "video_dp_6" margin at each end.
    return player.getHeight() - player.getTopInset() - player.getBottomInset() - 2 * ResourceHelper.getDimen("video_dp_6");
  }

  @SuppressWarnings("unchecked")
  static <T extends View> T find(ViewGroup root, Class<T> type) {
    for (int i = 0; i < root.getChildCount(); i++) {
      if (type.isInstance(root.getChildAt(i))) {
        return (T) root.getChildAt(i);
      }
    }
    return null;
  }

  /**
   * Installs a fake package with the browser's package name and the given versionCode, replacing
   * any earlier fake.
   */
  void installBrowser(int versionCode) {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.tencent.mtt";
    info.versionCode = versionCode;
    shadowOf(activity.getPackageManager()).installPackage(info);
  }

  static String prompt() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Returns the message of the newest AlertDialog only while it is showing, otherwise null.
    return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
  }

  @Test
  public void theCacheButtonPromptsForTheBrowserAndItsOkDownloadsIt() {
    PlayerHost player = play();
    // With no browser installed, view 30 asks first; OK then starts the browser download.
    player.controlPanel.findViewById(30).performClick();
    assertEquals("Save this video for offline viewing with the browser. Download it now？", prompt());
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(10);

    // The download bar and the tip are direct children of rootLayout; the tip stays hidden until
    // the download completes after about 2 s of fake time.
    VideoBottomDownloadView bar = find(player.rootLayout, VideoBottomDownloadView.class);
    QQBrowserTipView tip = find(player.rootLayout, QQBrowserTipView.class);
    assertEquals("正在下载QQ浏览器|", items(bar));
    assertFalse(tip.isTipShown());
    idle(2100);
    assertEquals("下载完成|", items(bar));
    assertTrue(tip.isTipShown());
    assertEquals("安装QQ浏览器看：Title|", items(tip));

    // Once the download is complete, the same button asks to install instead of to download.
    player.controlPanel.findViewById(30).performClick();
    assertTrue(prompt(), prompt().endsWith("Install it now？"));
  }

  @Test
  public void canPlayAnswersFromTheBrowsersPackageAndVersionAndAnInstalledBrowserSavesTheVideo() {
    PlayerHost player = play();
    DownloadDialogHelper helper = new DownloadDialogHelper(player, activity);
    // Without the package, canPlay fails and shows a prompt; the prompt is cleared so the next
    // check can see none appears.
    assertFalse(helper.canPlay(1));
    assertTrue(prompt() != null);
    ShadowAlertDialog.reset();
    // Version 541099 passes canPlay(1) but view 33 still prompts and the player stays fullscreen;
    // from 541100, canPlay(14) passes and view 33 switches to the lite window.
    installBrowser(541099);
    assertTrue(helper.canPlay(1));
    assertEquals(null, prompt());
    player.controlPanel.findViewById(33).performClick();
    assertTrue(prompt(), prompt().startsWith("Keep watching in a small window"));
    assertEquals(VideoPlayer.MODE_FULLSCREEN, player.getPlayerScreenMode());
    installBrowser(541100);
    assertTrue(helper.canPlay(14));
    player.controlPanel.findViewById(33).performClick();
    assertEquals(VideoPlayer.MODE_LITE_WINDOW, player.getPlayerScreenMode());

    // With the browser installed, view 30 starts an activity from the application whose data is
    // the SD URL and whose "channel" extra is "3001".
    player.controlPanel.findViewById(30).performClick();
    Intent save = shadowOf(activity.getApplication()).getNextStartedActivity();
    assertEquals(SD, save.getDataString());
    assertEquals("3001", save.getStringExtra("channel"));
  }

  @Test
  @Config(shadows = SurfaceCountingShadow.class)
  public void aPlayErrorShowsTheFailedPanelWhoseRetryPlaysAgain() {
    PlayerHost player = play();
    // Reset after play(), so the count shows only the surface given on retry.
    SurfaceCountingShadow.surfacesSet = 0;
    player.videoPlayer.onError(null, 1, 0, null);
    LoadFailedView failed = find(player.rootLayout, LoadFailedView.class);
    assertEquals(View.VISIBLE, failed.getVisibility());
    // The retry text is marked like a selected option, which is why it shows '*'.
    assertEquals("The player failed to load, |*retry| later|", items(failed));
    failed.findViewById(14).performClick();
    idle(200);
    assertEquals(View.GONE, failed.getVisibility());
    assertTrue(player.isPlaying());
    assertEquals(1, SurfaceCountingShadow.surfacesSet);
  }

  @Test
  public void panelRulesFailedClicksAndTextsDownloadBarAndTipStates() {
    List<Integer> clicked = new ArrayList<Integer>();
    // Built with a click listener and 14; clicking ids 13 to 16 reaches the listener only for 14
    // and 16.
    LoadFailedView failed = new LoadFailedView(activity, v -> clicked.add(v.getId()), 14);
    for (int id : new int[] { 13, 14, 15, 16 }) {
      failed.findViewById(id).performClick();
    }
    assertEquals("[14, 16]", clicked.toString());
    // Empty and null texts are hidden, so only "a" and "d" remain.
    failed.setTexts("a", "", null, "d");
    assertEquals("a|d|", items(failed));

    VideoBottomDownloadView bar = new VideoBottomDownloadView(activity);
    View inner = bar.getChildAt(0);
    // The inner view stays GONE until one of the show calls runs.
    assertEquals(View.GONE, inner.getVisibility());
    bar.showPaused(40);
    assertEquals("点击继续下载QQ浏览器|", items(bar));
    bar.showFailed();
    assertEquals("下载失败，请稍后再试|", items(bar));
    // After hide(), showComplete() leaves the inner view hidden.
    bar.hide();
    bar.showComplete();
    assertEquals(View.GONE, inner.getVisibility());

    QQBrowserTipView tip = new QQBrowserTipView(activity);
    tip.setTipText("Title");
    // onStarted keeps the tip hidden; onFailed followed by onInstalled shows it with the open
    // text.
    tip.onStarted();
    assertFalse(tip.isTipShown());
    tip.onFailed();
    tip.onInstalled();
    assertTrue(tip.isTipShown());
    assertEquals("打开QQ浏览器看：Title|", items(tip));
    // Built with false, the tip shows as soon as progress is reported.
    QQBrowserTipView kept = new QQBrowserTipView(activity, false);
    kept.onProgressChanged(50);
    assertTrue(kept.isTipShown());
  }
}
