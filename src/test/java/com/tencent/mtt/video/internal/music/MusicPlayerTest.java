/*
 * Tests MusicPlayer on two paths: the system player (preLoad(false)) and the plug-in player
 * (preLoad(true)). Each IMusicEvent callback is recorded as a short string in events, and the
 * tests compare the whole list. setUp re-initialises the component and clears the
 * WonderPluginManager singleton, so each test starts without a loaded plug-in. It also collects
 * every MediaPlayer the shadow creates into decoders and registers URL as a 4 s source. idle()
 * runs queued main-looper work; idleFor advances playback time.
 */
package com.tencent.mtt.video.internal.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.mtt.video.browser.export.player.IMusicEvent;
import com.tencent.mtt.video.internal.TestApp;
import com.tencent.mtt.video.internal.media.WonderPluginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
  private static final String URL = "http://media.example/song.mp3";
  /**
   * A full plug-in download and load: a total of 3145728 bytes (3 × 1048576, the "3.0M" reported
   * below), four progress steps of 786432 bytes (a quarter each), then prepare finished with error
   * code 0 and interface version 1, then prepare.
   */
  private static final String DOWNLOAD = "[will start, start 3145728, progress 786432, progress 1572864, "
      + "progress 2359296, progress 3145728, prepare finished 0 1, prepare]";
  private final List<String> events = new ArrayList<String>();
  private final List<MediaPlayer> decoders = new ArrayList<MediaPlayer>();
  private Application app;

  @Before
  public void setUp() {
    app = TestApp.init();
    TestApp.reset(WonderPluginManager.class, "instance");
    // Each decoder the shadow creates is collected, so the test can reach the platform MediaPlayer
    // inside the music player.
    ShadowMediaPlayer.setCreateListener((mp, shadow) -> decoders.add(mp));
    addSource(Uri.parse(URL));
  }

  @Test
  public void systemPlayerPlaysAUrlOrALocalFileAndReportsItsEvents() {
    // The file is never written. The shadow serves it from media info registered under its file
    // Uri, so the player's data source for the path must match that Uri.
    File file = new File(app.getCacheDir(), "song.mp3");
    addSource(Uri.fromFile(file));
    for (String path : new String[] {URL, file.getPath()}) {
      events.clear();
      decoders.clear();
      MusicPlayer player = create(path);
      player.preLoad(false);
      idle();
      player.start();
      player.seekTo(1000);
      idle();
      // The first MediaPlayer created after decoders was cleared is taken as this player's
      // decoder.
      MediaPlayer mp = decoders.get(0);
      // Calls the buffering listener that the player installed on the platform MediaPlayer, read
      // from its private field, with 40 percent.
      ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(mp, "mOnBufferingUpdateListener")
          .onBufferingUpdate(mp, 40);
      assertTrue(player.isPlaying());
      assertEquals(1000, player.getCurrentPosition());
      assertEquals(4000, player.getDuration());
      // Four seconds of simulated time take playback from 1000 ms past the 4000 ms end, which
      // gives completion.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
      assertEquals("[prepare, seek 1000, buffering 40, completion]", events.toString());
      player.release();
    }
  }

  @Test
  public void pluginPlayerIsDownloadedWithConsentOnAMobileNetworkAndWithoutOnWifi() {
    // On an LTE mobile network, preLoad(true) only reports mp3, "3.0M" and false. Nothing
    // downloads until loadOrDownlad(1) is called.
    network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
    MusicPlayer player = create(URL);
    player.preLoad(true);
    idle();
    assertEquals("[need download mp3 3.0M false]", events.toString());
    events.clear();
    player.loadOrDownlad(1);
    idle();
    assertEquals(DOWNLOAD, events.toString());
    player.start();
    idle();
    assertTrue(player.isPlaying());
    player.release();

    // The plug-in manager is cleared again so the second half downloads anew. On wifi,
    // preLoad(true) downloads straight away with the same event sequence.
    TestApp.reset(WonderPluginManager.class, "instance");
    network(ConnectivityManager.TYPE_WIFI, 0);
    events.clear();
    create(URL).preLoad(true);
    idle();
    assertEquals(DOWNLOAD, events.toString());
  }

  @Test
  public void pluginPlayerPausesAndResumesThroughItsPlaybackController() {
    network(ConnectivityManager.TYPE_WIFI, 0);
    MusicPlayer player = create(URL);
    player.preLoad(true);
    idle();
    player.start();
    idle();
    // The pause takes effect only when the looper runs, so isPlaying stays true until the next
    // idle.
    player.pause();
    assertTrue(player.isPlaying());
    idle();
    assertFalse(player.isPlaying());
    player.start();
    idle();
    assertTrue(player.isPlaying());
  }

  @Test
  public void badSourcesAndFailedStartsReachTheEventAsErrors() {
    Uri bad = Uri.parse("http://media.example/bad.mp3");
    // The error is raised 500 ms into playback with the platform codes MEDIA_ERROR_UNKNOWN (1) and
    // MEDIA_ERROR_MALFORMED (-1007); completion follows it in the event list.
    addSource(bad).scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
    MusicPlayer player = create(bad.toString());
    player.preLoad(false);
    idle();
    player.start();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals("[prepare, error 1 -1007, completion]", events.toString());

    events.clear();
    Uri missing = Uri.parse("http://media.example/missing.mp3");
    // setDataSource on this source throws IOException. The list compared below has no "prepare" or
    // "error" entry.
    ShadowMediaPlayer.addException(DataSource.toDataSource(app, missing, null), new IOException());
    create(missing.toString()).preLoad(false);
    // The plug-in player cannot start without a path.
    network(ConnectivityManager.TYPE_WIFI, 0);
    create(null).preLoad(true);
    idle();
    // With a null path, prepare finished reports error code -1 twice: before the download with
    // version 0, and after it with version 1.
    assertEquals("[prepare finished -1 0, will start, start 3145728, progress 786432, progress 1572864, "
        + "progress 2359296, progress 3145728, prepare finished -1 1]", events.toString());
  }

  private MediaInfo addSource(Uri uri) {
    MediaInfo info = new MediaInfo(4000, 0);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri, null), info);
    return info;
  }

  /**
   * The subtype matters only for mobile networks; the tests pass NETWORK_TYPE_LTE there and 0 for
   * wifi.
   */
  private void network(int type, int subtype) {
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
            NetworkInfo.State.CONNECTED));
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Every player made here shares the one events list, so callbacks from earlier players in the
   * same test land in it too.
   */
  private MusicPlayer create(String path) {
    MusicPlayer player = MusicPlayer.create(app);
    player.setMusicPath(path);
    player.setEvent(new IMusicEvent() {
      public void onMusicPrepare() {
        events.add("prepare");
      }

      public void onMusicBufferingUpdate(int percent) {
        events.add("buffering " + percent);
      }

      public void onMusicSeekCompletion(int position) {
        events.add("seek " + position);
      }

      public void onMusicCompletion() {
        events.add("completion");
      }

      public void onMusicError(int what, int extra) {
        events.add("error " + what + " " + extra);
      }

      public void onNeedDownloadWonderPlayer(String fileExt, String pluginSize, boolean downloadNeeded) {
        events.add("need download " + fileExt + " " + pluginSize + " " + downloadNeeded);
      }

      public void onDownloadWillStart() {
        events.add("will start");
      }

      public void onDownloadStart(int totalSize) {
        events.add("start " + totalSize);
      }

      public void onDownloadProgress(int downloadedSize) {
        events.add("progress " + downloadedSize);
      }

      public void onPrepareFinished(int errorCode, int pluginInterfaceVer) {
        events.add("prepare finished " + errorCode + " " + pluginInterfaceVer);
      }
    });
    return player;
  }
}
