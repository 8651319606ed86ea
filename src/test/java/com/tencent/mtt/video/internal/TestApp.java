package com.tencent.mtt.video.internal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.tencent.mtt.video.browser.export.player.IVideoHost;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Robolectric gives each test a new Application but keeps static fields: this points the
 * component's singletons at the current test's Application.
 */
public class TestApp {

  public static Application init() {
    Application app = RuntimeEnvironment.getApplication();
    reset(VideoSettings.class, "instance");
    VideoManager.getInstance().init(app);
    return app;
  }

  /**
   * The host's start: an Activity on wifi with the component initialised for the host.
   */
  public static Activity start(IVideoHost host) {
    init();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    VideoManager.getInstance().init(activity, host, 0);
    setNetwork(activity, ConnectivityManager.TYPE_WIFI);
    return activity;
  }

  /**
   * Robolectric's media player plays the url for ms milliseconds (-1: a live stream).
   */
  public static void media(Context context, String url, int ms) {
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(url), null), new ShadowMediaPlayer.MediaInfo(ms, 100));
  }

  public static void reset(Class<?> type, String field) {
    try {
      Field f = type.getDeclaredField(field);
      f.setAccessible(true);
      f.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * The device's network: a ConnectivityManager type, or -1 for none.
   */
  public static void setNetwork(Context context, int type) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        type, 0, true, NetworkInfo.State.CONNECTED));
  }

  public static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }
}
