package com.tencent.mtt.video.internal.engine;

import android.content.Context;

/**
 * The entry the host calls: it is initialised with the host's Context and answers the application
 * context and screen size to the component.
 */
public class VideoManager {

  private static VideoManager instance = null;
  private Context appContext;

  private VideoManager() {}

  public static synchronized VideoManager getInstance() {
    if (instance == null) {
      instance = new VideoManager();
    }
    return instance;
  }

  public void init(Context context) {
    appContext = context.getApplicationContext();
  }

  public Context getApplicationContext() {
    return appContext;
  }

  public int getWidth() {
    return appContext.getResources().getDisplayMetrics().widthPixels;
  }

  public int getHeight() {
    return appContext.getResources().getDisplayMetrics().heightPixels;
  }
}
