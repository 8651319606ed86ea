package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes one frame of a video, local or on the network, through MediaMetadataRetriever.
 */
public class VideoFrameExtractor {

  /**
   * The frame nearest the position in ms, or null when the source gives none. Network sources are
   * asked with the given headers.
   */
  public static Bitmap getVideoFrame(Context context, String url, int ms, Map<String, String> headers) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      Uri uri = Uri.parse(url);
      String scheme = uri.getScheme();
      if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
        retriever.setDataSource(url, headers != null ? headers : new HashMap<String, String>());
      } else {
        retriever.setDataSource(context, uri);
      }
      return retriever.getFrameAtTime(ms * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    } catch (RuntimeException e) {
      return null;
    } finally {
      try {
        retriever.release();
      } catch (Exception e) {
      }
    }
  }
}
