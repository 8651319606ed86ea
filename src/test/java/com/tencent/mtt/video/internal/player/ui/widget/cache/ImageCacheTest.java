/*
 * Robolectric tests for MemoryCache, ByteMemoryCache and TieredImageCache. The png helper makes
 * real encoded images. The @Before step makes Robolectric's BitmapFactory reject bytes that are
 * not an image, so decoding can fail the way the disk test needs. The tests check
 * least-recently-used eviction and size limits in the memory tiers. The disk tier tests cover how
 * files are written, how a failed decode deletes a file, how a bitmap is rescaled when a new size
 * is asked for, and how clear removes files past their lifetime.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.video.export.basemoduleforexternal.Md5Utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
  /**
   * Crop mode passed to every get and peek here.
   */
  static final int NORMAL = BitmapUtils.CROP_MODE_NORMAL;

  /** A real PNG of the given size. */
  public static byte[] png(int width, int height) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Encodes a blank RGB image of that size with ImageIO, so BitmapFactory can decode it and
    // report the same width and height.
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
    return out.toByteArray();
  }

  @Before
  public void rejectUndecodableBytes() {
    // With this off, undecodable bytes such as {1, 2, 3} decode to null instead of a placeholder
    // bitmap.
    ShadowBitmapFactory.setAllowInvalidImageData(false);
  }

  @Test
  public void memoryTiersEvictLeastRecentlyUsedAndSkipOversized() throws Exception {
    // 10x10 counts 200 bytes: five fill 1000, past 97%, so the oldest go until 800 remain.
    MemoryCache bitmaps = new MemoryCache("m", 1000);
    CachedBitmap b = new CachedBitmap(png(10, 10));
    bitmaps.put("a", new CachedBitmap(png(10, 10)));
    bitmaps.put("b", b);
    bitmaps.put("c", new CachedBitmap(png(10, 10)));
    bitmaps.put("d", new CachedBitmap(png(10, 10)));
    // Reading "a" makes it most recent, so "b" is the oldest when "e" pushes the total past the
    // limit.
    bitmaps.get("a");
    bitmaps.put("e", new CachedBitmap(png(10, 10)));
    assertNull(bitmaps.get("b"));
    // An evicted CachedBitmap also drops its bitmap.
    assertNull(b.getBitmap());
    assertNotNull(bitmaps.get("a"));
    assertEquals(800, bitmaps.getTotalSize());
    // A 30x20 image counts 1200, more than the whole 1000, so it is not kept and the old "a" is
    // gone as well; c, d and e remain at 600.
    bitmaps.put("a", new CachedBitmap(png(30, 20)));
    assertNull(bitmaps.get("a"));
    assertEquals(600, bitmaps.getTotalSize());

    ByteMemoryCache bytes = new ByteMemoryCache("b", 100);
    // The puts run on a daemon thread joined with a timeout, so a trim that never finishes fails
    // the assert instead of hanging the test.
    Thread fill = new Thread(() -> {
      // Five 20-byte entries fill the 100-byte cache exactly; one of them is stored under a null
      // key.
      for (String key : new String[] {null, "a", "b", "c", "d"}) {
        bytes.put(key, new byte[20]);
      }
    });
    fill.setDaemon(true);
    fill.start();
    fill.join(10000);
    assertFalse("the trim ends", fill.isAlive());
    bytes.get("a");
    bytes.put("e", new byte[20]);
    assertNull(bytes.get("b"));
    assertNull("the oldest, under no key, went first", bytes.get(null));
    assertNotNull(bytes.get("a"));
    // A 91-byte entry is not kept in a cache of 100.
    bytes.put("big", new byte[91]);
    assertNull(bytes.get("big"));
  }

  @Test
  public void diskTierDropsCorruptBytesAndRescalesOnSizeChange() throws IOException {
    Context context = RuntimeEnvironment.getApplication();
    // The last argument to enableDisk is a one-hour file lifetime in milliseconds.
    TieredImageCache cache = new TieredImageCache("t").enableMemory(1, 1 << 20)
        .enableDisk(context, 1, 1 << 20, 1 << 20, 3600000L);
    File dir = cache.diskCache.getDir();

    // put writes the raw bytes to a file named by the MD5 of the key, before anything is decoded.
    cache.put("bad", new byte[] {1, 2, 3});
    assertTrue(new File(dir, Md5Utils.getMD5("bad")).exists());
    // The decode fails, so get returns null and removes both the file and the disk tier's memory
    // entry.
    assertNull(cache.get("bad", 0, 0, true, NORMAL));
    assertFalse(new File(dir, Md5Utils.getMD5("bad")).exists());
    assertNull(cache.diskCache.memoryCache.get("bad"));

    byte[] png = png(40, 20);
    cache.put("img", png);
    assertArrayEquals(png, Files.readAllBytes(new File(dir, Md5Utils.getMD5("img")).toPath()));
    // put stores bytes only; peek sees decoded bitmaps alone, so nothing is found yet.
    assertNull(cache.peek("img", 0, 0, true, NORMAL));
    // A 20x20 bound scales the 40x20 image to 20x10, keeping the 2:1 aspect ratio.
    CachedBitmap half = cache.get("img", 20, 20, true, NORMAL);
    assertEquals(20, half.getBitmap().getWidth());
    assertEquals(10, half.getBitmap().getHeight());
    assertSame(half, cache.peek("img", 20, 20, true, NORMAL));

    // Asking for another size recycles the bitmap decoded for the previous size.
    CachedBitmap small = cache.get("img", 10, 10, true, NORMAL);
    assertNull(half.getBitmap());
    assertEquals(10, small.getBitmap().getWidth());
    assertEquals(5, small.getBitmap().getHeight());

    // A bitmap recycled for another size leaves the memory tier, so no lookup hands it out.
    cache.diskCache.delete("img");
    // With the file deleted, no size can be decoded, and the 10x10 bitmap is recycled on the way.
    assertNull(cache.get("img", 30, 30, true, NORMAL));
    assertNull(small.getBitmap());
    assertNull(cache.peek("img", 0, 0, true, NORMAL));
    cache.put("img", png);
    assertNotNull(cache.get("img", 20, 20, true, NORMAL));
    // Only the most recently decoded size is held, so a peek at another size finds nothing.
    assertNull(cache.peek("img", 10, 10, true, NORMAL));
    assertNotNull(cache.get("img", 0, 0, true, NORMAL).getBitmap());
  }

  @Test
  public void clearDeletesFilesPastTheirLifetimeWithinMaxSize() throws IOException {
    Context context = RuntimeEnvironment.getApplication();
    byte[] png = png(4, 4);
    TieredImageCache cache = new TieredImageCache("s").enableMemory(1, 1 << 20)
        .enableDisk(context, 1, 0, 10L * png.length, 3600000L);
    File dir = cache.diskCache.getDir();
    cache.put("expired", png);
    cache.put("kept", png);
    // Two hours old is past the lifetime, while 50 minutes is within it.
    new File(dir, Md5Utils.getMD5("expired")).setLastModified(System.currentTimeMillis() - 7200000L);
    new File(dir, Md5Utils.getMD5("kept")).setLastModified(System.currentTimeMillis() - 3000000L);

    cache.clear();

    assertFalse(new File(dir, Md5Utils.getMD5("expired")).exists());
    assertNull(cache.get("expired", 0, 0, true, NORMAL));
    assertNotNull(cache.get("kept", 0, 0, true, NORMAL));
  }
}
