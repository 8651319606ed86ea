package com.tencent.mtt.video.internal.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.mtt.video.internal.engine.VideoManager;

/**
 * Looks resources up by name in the application that VideoManager was initialised with. A missing
 * drawable or bitmap gives null; any other missing name throws Resources.NotFoundException.
 */
public class ResourceHelper {

  private static Context context() {
    return VideoManager.getInstance().getApplicationContext();
  }

  private static Resources res() {
    return context().getResources();
  }

  private static int id(String name, String type) {
    return res().getIdentifier(name, type, context().getPackageName());
  }

  public static String getString(String name) {
    return res().getString(id(name, "string"));
  }

  public static CharSequence getText(String name) {
    return res().getText(id(name, "string"));
  }

  public static String[] getStringArray(String name) {
    return res().getStringArray(id(name, "array"));
  }

  public static int getColor(String name) {
    return res().getColor(id(name, "color"));
  }

  /**
   * The dimension in whole pixels, as getDimensionPixelSize rounds it.
   */
  public static int getDimen(String name) {
    return res().getDimensionPixelSize(id(name, "dimen"));
  }

  public static Drawable getDrawable(String name) {
    int id = id(name, "drawable");
    return id == 0 ? null : res().getDrawable(id);
  }

  public static Bitmap getBitmap(String name) {
    return BitmapFactory.decodeResource(res(), id(name, "drawable"));
  }

  public static Animation getAnimation(String name) {
    return AnimationUtils.loadAnimation(context(), id(name, "anim"));
  }
}
