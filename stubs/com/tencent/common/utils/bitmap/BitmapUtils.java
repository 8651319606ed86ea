// Stand-in for outside code: the host library's bitmap helpers over BitmapFactory and
// Bitmap.createScaledBitmap. Only the normal crop mode (the whole picture, scaled) is known.
package com.tencent.common.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
  public static final int CROP_MODE_NORMAL = 0;

  public static boolean isAvailable(Bitmap bitmap) {
    return bitmap != null && !bitmap.isRecycled();
  }

  /** Null for missing or undecodable bytes. */
  public static Bitmap getBitmaptemp(byte[] data) {
    return decodeBitmap(data, null);
  }

  /**
   * Decodes the bytes at their own size when params is null, else to params' size: within it when
   * the aspect ratio is kept, exactly to it when not.
   */
  public static Bitmap decodeBitmap(byte[] data, QImageParams params) {
    if (data == null || data.length == 0) {
      return null;
    }
    if (params == null) {
      return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    if (opts.outWidth <= 0 || opts.outHeight <= 0) {
      return null;
    }
    int sample = 1;
    while (opts.outWidth / (sample * 2) >= params.mWidth && opts.outHeight / (sample * 2) >= params.mHeight) {
      sample *= 2;
    }
    opts.inJustDecodeBounds = false;
    opts.inSampleSize = sample;
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    if (bitmap == null) {
      return null;
    }
    int w = params.mWidth;
    int h = params.mHeight;
    if (params.mKeepAspectRatio) {
      float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
      w = Math.max(1, Math.round(bitmap.getWidth() * scale));
      h = Math.max(1, Math.round(bitmap.getHeight() * scale));
    }
    Bitmap scaled = createScaleBitmap(bitmap, w, h, params.mCropMode, true);
    if (scaled != bitmap) {
      bitmap.recycle();
    }
    return scaled;
  }

  /** Scales src to width x height, or gives src back at that size; src stays the caller's. */
  public static Bitmap createScaleBitmap(Bitmap src, int width, int height, int cropMode, boolean filter) {
    return Bitmap.createScaledBitmap(src, width, height, filter);
  }
}
