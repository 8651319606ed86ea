/*
 * Robolectric tests for the core PlayerHost flow: a 10 s clip played to completion on a
 * TextureView, an error from a source made to fail, play, pause and seek through the control and
 * inline panels with the controls' three-second hide, switching between page and full screen while
 * keeping the aspect ratio, a full-screen top bar fed by system broadcasts, and the confirmation
 * asked before playing on a mobile network. onPlayerEvent flattens each host event into events by
 * name, and tests check membership without regard to order. Time passes only as idle advances the
 * looper.
 */
package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.mtt.video.browser.export.player.IVideoHost;
import com.tencent.mtt.video.internal.TestApp;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;
import com.tencent.mtt.video.internal.player.ui.panel.PanelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IVideoHost so the player reports its events straight to this test.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerHostTest implements IVideoHost {
  static final String URL = "http://media.example/clip.mp4";
  /**
   * A mask to test whether the window's flags hold FLAG_FULLSCREEN.
   */
  static final int FULL = WindowManager.LayoutParams.FLAG_FULLSCREEN;
  private final List<String> events = new ArrayList<String>();
  private Activity activity;

  @Override
  public void openUrl(String url, boolean newWindow) {
  }

  @Override
  public void onPlayerEvent(String playerKey, Bundle event) {
    String name = event.getString("event");
    // An error event gets its what code appended, so error 1 is recorded as "error1".
    events.add("error".equals(name) ? name + event.getInt("what") : name);
  }

  @Before
  public void setUp() {
    activity = TestApp.start(this);
    TestApp.media(activity, URL, 10000);
  }


  static void idle(long ms) {
    TestApp.idle(ms);
  }

  private static void touch(View view) {
    // Only a down event is sent; it is enough to wake the controls, and two in a row count as a
    // double tap.
    long now = SystemClock.uptimeMillis();
    MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
    view.dispatchTouchEvent(down);
    down.recycle();
  }

  /**
   * Walks the tree depth first, appending each TextView's text followed by '|', and returns the
   * first PanelView met, the view itself before any child.
   */
  private static PanelView collect(View view, StringBuilder texts) {
    PanelView strip = view instanceof PanelView ? (PanelView) view : null;
    if (view instanceof TextView) {
      texts.append(((TextView) view).getText()).append('|');
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        PanelView found = collect(((ViewGroup) view).getChildAt(i), texts);
        // A PanelView found earlier is kept; later ones are ignored.
        strip = strip != null ? strip : found;
      }
    }
    return strip;
  }

  private PlayerHost play(String url) {
    PlayerHost player = VideoManager.getInstance().playVideo(activity, "http://page.example/watch", "Title", url);
    idle(200);
    return player;
  }

  @Test
  public void playsAUrlToCompletionOnItsSurface() {
    PlayerHost player = play(URL);

    // The player's container shows the video on a TextureView as its first child.
    assertTrue(player.videoPlayer.getContainer().getChildAt(0) instanceof TextureView);
    assertTrue(player.isPlaying());
    int before = player.getCurrentPosition();
    idle(2000);
    assertTrue(player.getCurrentPosition() > before);
    // 200 plus 2000 plus 9000 ms runs past the clip's 10000 ms, so playback has completed.
    idle(9000);
    assertTrue(player.getIsCompletioned());
    // containsAll ignores order and repeats, e.g. several "position" events.
    assertTrue(events.toString(), events.containsAll(java.util.Arrays.asList("preparing", "prepared", "playing", "position", "completed")));
    assertFalse(player.isPlaying());
  }

  @Test
  public void aSourceThatFailsReportsItsError() {
    String bad = "http://media.example/missing.mp4";
    // The shadow media player throws this IOException when the missing source is set, which the
    // player reports as error 1.
    ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(bad), null), new IOException("gone"));
    PlayerHost player = play(bad);

    assertEquals(VideoPlayer.STATE_ERROR, player.videoPlayer.getPlayState());
    assertTrue(events.toString(), events.contains("error1"));
  }

  @Test
  public void playPauseAndSeekThroughThePanelsAndControlsHideAfterThreeSeconds() {
    SharedPreferences settings = activity.getSharedPreferences("qb_video_settings", 0);
    // Button type 1 in the player's settings file is what puts the switch-window button (id 4) on
    // the inline panel.
    settings.edit().putInt("VIDEO_SAME_LAYER_BTN_TYPE", 1).commit();
    PlayerHost player = play(URL);
    ControlPanel panel = player.controlPanel;
    assertTrue("the inline switch-window button", player.panelHost.inlinePanel.findViewById(4).isShown());

    // Writing 0 after playback started shows up only once the inline panel changes, as the check
    // after the inline play click shows.
    settings.edit().putInt("VIDEO_LITE_WND", 0).commit();
    panel.findViewById(ControlPanel.ID_PLAY).performClick();
    assertTrue(player.isPaused());
    View inlinePlay = player.panelHost.inlinePanel.findViewById(5);
    assertNotNull("the inline play button shows while paused", inlinePlay);
    inlinePlay.performClick();
    assertTrue(player.isPlaying());
    assertNull(player.panelHost.inlinePanel.findViewById(5));
    assertNull("no lite window, no switch button", player.panelHost.inlinePanel.findViewById(4));
    panel.findViewById(ControlPanel.ID_PLAY).performClick();
    // Two clicks: pause, then play again.
    panel.findViewById(ControlPanel.ID_PLAY).performClick();
    assertTrue(player.isPlaying());

    SeekBar seekBar = (SeekBar) panel.findViewById(ControlPanel.ID_SEEK);
    panel.onStartTrackingTouch(seekBar);
    // 4000 ms passes the three-second hide, yet the controls stay while the seek bar is held.
    idle(4000);
    assertEquals("held seek bar keeps the controls", View.VISIBLE, panel.getVisibility());
    seekBar.setProgress(2000);
    // Releasing seeks to 2000 and restarts the hide timer, so 2900 ms later the controls still
    // show.
    panel.onStopTrackingTouch(seekBar);
    idle(2900);
    assertEquals(View.VISIBLE, panel.getVisibility());
    assertTrue(player.getCurrentPosition() >= 2000);

    touch(player.rootLayout);
    // A touch restarts the timer: visible at 2900 ms, hidden once 3100 ms have passed.
    idle(2900);
    assertEquals(View.VISIBLE, panel.getVisibility());
    idle(200);
    assertEquals(View.GONE, panel.getVisibility());
    touch(player.rootLayout);
    assertEquals(View.VISIBLE, panel.getVisibility());
  }

  @Test
  public void switchesScreenModesAndKeepsTheAspectRatio() {
    PlayerHost player = play(URL);
    // A 1280 by 720 video has an aspect ratio of 16:9.
    player.videoPlayer.onVideoSizeChanged(null, 1280, 720);

    player.panelHost.inlinePanel.findViewById(2).performClick();
    assertEquals(VideoPlayer.MODE_FULLSCREEN, player.getPlayerScreenMode());
    assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, player.rootLayout.getLayoutParams().height);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    assertEquals(View.GONE, player.panelHost.inlinePanel.getVisibility());
    // idle lets layout run so the root's position can be read.
    idle(10);
    int[] at = new int[2];
    player.rootLayout.getLocationOnScreen(at);
    assertEquals("over the whole screen", 0, at[1]);
    assertFalse(activity.getActionBar().isShowing());
    assertEquals(FULL, activity.getWindow().getAttributes().flags & FULL);

    PlayerContainer container = player.videoPlayer.getContainer();
    container.layout(0, 0, 1000, 1000);
    FrameLayout.LayoutParams fit = container.getSurfaceLayoutParams();
    assertEquals(1000, fit.width);
    // In a 1000 by 1000 box the width fills and the height is 1000 times 720 over 1280, 562.5, cut
    // to 562.
    assertEquals(562, fit.height);
    container.layout(0, 0, 2000, 900);
    // In 2000 by 900 the height fills instead, so the width is 900 times 1280 over 720, 1600.
    assertEquals(1600, container.getSurfaceLayoutParams().width);

    player.controlPanel.findViewById(32).performClick();
    assertEquals(VideoPlayer.MODE_PAGE, player.getPlayerScreenMode());
    assertEquals(View.VISIBLE, player.panelHost.inlinePanel.getVisibility());
    assertTrue(activity.getActionBar().isShowing());
    assertEquals(0, activity.getWindow().getAttributes().flags & FULL);

    // Over a web page a double tap switches too.
    touch(player.panelHost.inlinePanel);
    touch(player.panelHost.inlinePanel);
    assertEquals(VideoPlayer.MODE_FULLSCREEN, player.getPlayerScreenMode());
  }

  @Test
  public void topBarShowsTitleBatteryNetworkAndTimeAndFollowsBroadcasts() {
    PlayerHost player = play(URL);
    player.videoPlayer.switchScreen(VideoPlayer.MODE_FULLSCREEN);
    ControlPanel panel = player.controlPanel;
    assertEquals(View.VISIBLE, panel.findViewById(32).getVisibility());

    Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
    battery.putExtra("level", 30);
    battery.putExtra("scale", 100);
    // Level 30 over scale 100 shows as 30%; status 2 is BatteryManager's charging status.
    battery.putExtra("status", 2);
    activity.sendBroadcast(battery);
    TestApp.setNetwork(activity, ConnectivityManager.TYPE_MOBILE);
    // The network is changed first so the connectivity broadcast finds the mobile type.
    activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
    idle(10);

    StringBuilder shown = new StringBuilder();
    PanelView strip = collect(panel, shown);
    assertTrue(shown.toString(), shown.toString().contains("Title") && shown.toString().contains("30%")
        && shown.toString().matches("(?s).*\\d\\d:\\d\\d.*"));
    // The top strip's first child is an ImageView that the broadcasts have given a drawable.
    assertNotNull(((ImageView) strip.getChildAt(0)).getDrawable());
  }

  @Test
  public void onAMobileNetworkTheUserIsAskedFirst() {
    TestApp.setNetwork(activity, ConnectivityManager.TYPE_MOBILE);
    PlayerHost player = play(URL);
    // On a mobile network, playback waits behind a confirmation dialog.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertFalse(player.isPlaying());
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle(100);
    assertFalse(player.isPlaying());
    // Declining leaves the player stopped and sends the host a "canceled" event.
    assertTrue(events.contains("canceled"));

    // Starting again asks again; accepting closes the dialog and plays.
    player.videoPlayer.startPlay(1);
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(200);
    assertFalse(dialog.isShowing());
    assertTrue(player.isPlaying());
  }
}
