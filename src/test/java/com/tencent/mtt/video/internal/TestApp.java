package com.tencent.mtt.video.internal;

import android.app.Application;

import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoSettings;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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

  public static void reset(Class<?> type, String field) {
    try {
      Field f = type.getDeclaredField(field);
      f.setAccessible(true);
      f.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
