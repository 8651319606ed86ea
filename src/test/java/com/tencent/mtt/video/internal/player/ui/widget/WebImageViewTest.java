/*
 * End-to-end Robolectric test of WebImageView and the image caches. A local HttpServer serves a
 * real PNG. The view shows its placeholder, starts loading on its first draw, and the test pumps
 * the main looper until a BitmapDrawable arrives. The test then checks that ImageCacheManager
 * returns that same Bitmap, and that a second view gets it at once from loadImage. Finally a
 * TieredImageCache with its disk tier on shows that clear removes older files to fit the folder
 * size.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.video.export.basemoduleforexternal.Md5Utils;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.ui.widget.cache.ImageCacheManager;
import com.tencent.mtt.video.internal.player.ui.widget.cache.ImageCacheTest;
import com.tencent.mtt.video.internal.player.ui.widget.cache.TieredImageCache;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebImageViewTest {

  @Test
  public void showsPlaceholderThenDownloadedImageThatTheCachesServeAgain() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    VideoManager.getInstance().init(context);
    byte[] png = ImageCacheTest.png(8, 6);
    // Port 0 lets the system choose a free port, which is read back when the url is built.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/a.png", exchange -> {
      // The declared length matches the bytes written, so the client reads exactly one PNG.
      exchange.sendResponseHeaders(200, png.length);
      exchange.getResponseBody().write(png);
      exchange.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
    WebImageView view = new WebImageView(context);
    view.placeholder = new ColorDrawable(Color.GRAY);
    try {
      view.loadImage(url);
      assertSame(view.placeholder, view.currentDrawable);

      // The first draw starts the lookup, then the download on the task threads.
      view.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
      // A ten-second deadline. Each pass idles the main looper so that results posted from the
      // task threads reach the view, then sleeps briefly.
      long end = System.currentTimeMillis() + 10000;
      while (!(view.currentDrawable instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
    } finally {
      // Stopping the server in finally frees the port even when the wait throws.
      server.stop(0);
    }
    // If the deadline passed without a bitmap, the cast fails here and the test fails.
    Bitmap shown = ((BitmapDrawable) view.currentDrawable).getBitmap();
    assertEquals(8, shown.getWidth());
    assertEquals(6, shown.getHeight());

    // The memory cache holds the very Bitmap the view shows, keyed by the url.
    assertSame(shown, ImageCacheManager.getInstance().getBitmap(url).getBitmap());
    WebImageView again = new WebImageView(context);
    again.loadImage(url);
    // A second view gets the cached bitmap during loadImage itself, without a draw or waiting.
    assertSame(shown, ((BitmapDrawable) again.currentDrawable).getBitmap());

    // With its disk tier on, the cache keeps the bytes in a file and shrinks the folder to its size.
    TieredImageCache tiered = new TieredImageCache("web").enableMemory(1, 1 << 20)
        .enableDisk(context, 1, 0, png.length, 3600000L);
    // The disk tier's folder is named after the cache name, under the app's cache dir.
    File dir = new File(context.getCacheDir(), "web");
    tiered.put("old", png);
    // The file for "old" is made a minute older than the next one, well within the one-hour
    // lifetime. It can therefore only go because of size, as the oldest file.
    new File(dir, Md5Utils.getMD5("old")).setLastModified(System.currentTimeMillis() - 60000);
    tiered.put(url, png);
    tiered.clear();
    assertFalse(new File(dir, Md5Utils.getMD5("old")).exists());
    // The url's file survives the clear and still decodes to the full 8x6 image.
    assertEquals(6, tiered.get(url, 0, 0, true, 0).getBitmap().getHeight());
  }
}
