/*
 * Runs the component as a browser would, under Robolectric with native graphics, and the test
 * class itself acts as the IVideoHost. It prints each URL the player asks it to open and each
 * player event with its extras. play registers the media with the shadow player, sets a wifi
 * network and initialises VideoManager with the Activity and this host. It then starts playback
 * and advances the main looper until completion or a time limit, drawing the window to a PNG once
 * along the way.
 */
package com.tencent.mtt.video.internal.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.mtt.video.browser.export.player.IVideoHost;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part, played under Robolectric: an Activity stands for the browser window and this
 * class for its video host. It plays the URL given as -Dvideo.url, prints what the player reports
 * and writes target/player.png. Robolectric's media player decodes: the media info of the URL is
 * registered here (-Dvideo.ms, the length in ms).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserExample implements IVideoHost {

  @Override
  public void openUrl(String url, boolean newWindow) {
    System.out.println("host opens " + url);
  }

  @Override
  public void onPlayerEvent(String playerKey, Bundle event) {
    // The event name is read from the "event" key and the other keys follow it: player key p,
    // event x and extra a=1 print "p: x a=1".
    StringBuilder line = new StringBuilder(playerKey).append(": ").append(event.getString("event"));
    for (String key : event.keySet()) {
      if (!"event".equals(key)) {
        line.append(' ').append(key).append('=').append(event.get(key));
      }
    }
    System.out.println(line);
  }

  @Test
  public void play() throws Exception {
    String url = System.getProperty("video.url", "http://localhost/video.mp4");
    // Without the system properties, the localhost URL and a length of 3000 ms are used.
    int length = Integer.parseInt(System.getProperty("video.ms", "3000"));
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The second MediaInfo argument is the shadow's preparation delay, so the media prepares 500
    // ms of simulated time after prepareAsync.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url), null),
        new ShadowMediaPlayer.MediaInfo(length, 500));
    ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    VideoManager.getInstance().init(activity, this, 0);

    PlayerHost player = VideoManager.getInstance().playVideo(activity, "http://localhost/page.html", "Example video", url);
    // With the default 3000 ms, t runs 0, 500, …, 4000: at most nine steps, or 4500 ms of
    // simulated time, ending early once the player reports completion.
    for (int t = 0; t < length + 1500 && !player.getIsCompletioned(); t += 500) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      // The check comes after the step's idle, so at t == 1000 the clock is at 1500 ms; the window
      // is drawn only if playback has not completed by then.
      if (t == 1000) {
        writePng(activity.getWindow().getDecorView(), new File("target/player.png"));
      }
    }
  }

  private static void writePng(View view, File file) throws Exception {
    // The decor view must already be laid out, because createBitmap rejects a width or height of
    // zero.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    // The path is relative to the working directory, so the target directory has to exist there.
    FileOutputStream out = new FileOutputStream(file);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    System.out.println("window drawn to " + file.getAbsolutePath());
  }
}
