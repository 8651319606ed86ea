/*
 * Supplies per-category cache settings from a static key map and builds one tiered image cache per
 * name. Keys have the form "cache." + category + suffix, and a missing key falls back to the
 * default that each getter passes. Only the "qimage" category has stored values. Its memory size
 * is stored once, under lock, by the first call to getL1Size or getCache, and the l1SizeSet flag
 * stops later calls from changing it.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

import android.content.Context;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.GdiMeasureImpl;

import java.util.HashMap;
import java.util.Map;

public class CacheConfig {

	static Map<String, ImageCache> caches = new HashMap<String, ImageCache>();


	public static final long defaultL2Size = FileUtils.hasSDcard() ? 10 * 1024 * 1024 : 5 * 1024 * 1024;


	public static boolean l1SizeSet = false;
	public static Object lock = new Object();

	final static Map<String, Long> configs = new HashMap<String, Long>();
	static {
		// cache default config
		configs.put("cache.qimage.l1enable", 1l);
		// Disk caching is off by default for qimage, so TieredImageCache gets only its memory
		// tier.
		configs.put("cache.qimage.l2enable", 0l);
		configs.put("cache.qimage.l2rawdatasize", 2 * 1024 * 1024l);
		configs.put("cache.qimage.l2size", 10 * 1024 * 1024l);
		// 72 hours, in milliseconds.
		configs.put("cache.qimage.l2lifetime", 72 * 3600 * 1000l);
	}


	/**
	 * Chooses the memory budget from the heap limit in megabytes and the shorter screen side. It
	 * gives 32 MB when the heap is over 180 MB and the side is at least 1080, 14 MB when the heap
	 * is over 90 MB and the side is at least 720, 7 MB when the heap is at least 40 MB, and 4 MB
	 * otherwise. For example, a 128 MB heap with a 720-pixel side gets 14 MB.
	 */
	static long computeMemoryL1Size(Context context) {
		int memoryClass = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
		int w = GdiMeasureImpl.getScreenWidth(context);
		int h = GdiMeasureImpl.getScreenHeight(context);
		w = Math.min(w, h);
		if (memoryClass > 90 && (w >= 1080 && memoryClass > 180)) {
			return 32 * 1024 * 1024;
		} else if (memoryClass > 90 && w >= 720) {
			return 14 * 1024 * 1024;
		} else if (memoryClass >= 40) {
			return 7 * 1024 * 1024;
		}
		return 4 * 1024 * 1024;
	}

	// return bytes
	public static long getL1Size(Context context, String category) {
		synchronized (lock) {
			if (!l1SizeSet) {
				configs.put("cache.qimage.l1size", computeMemoryL1Size(context));
				l1SizeSet = true;
			}
		}
		return getConfig(category, ".l1size", 2 * 1024 * 1024l);
	}

	public static long getL1Enabled(String category) {
		return getConfig(category, ".l1enable", 1L);
	}

	static long getConfig(String category, String configPart, long defValue) {
		String key = "cache." + category + configPart;
		Long value = configs.get(key);
		if (value != null) {
			return value.longValue();
		} else {
			return defValue;
		}

	}

	public static synchronized ImageCache getCache(Context context, String name, int l1Size) {
		synchronized (lock) {
			if (!l1SizeSet) {
				// A positive l1Size takes precedence over the computed size, but only when no
				// earlier call has already set the size.
				configs.put("cache.qimage.l1size", l1Size > 0 ? l1Size : computeMemoryL1Size(context));
				l1SizeSet = true;
			}
		}
		ImageCache cache = caches.get(name);
		// Settings are read only when a name is first requested; later calls return the stored
		// instance, even if they pass a different l1Size.
		if (cache == null) {
			long memoryEnabled = getL1Enabled(name);
			long memorySize = getL1Size(context, name);

			long diskEnabled = getL2Enabled(name);
			long diskMemSize = getL2RawDataSize(name);
			long diskMaxSize = getL2Size(name);
			long diskLifetime = getL2Lifetime(name);

			cache = new TieredImageCache(name)
					.enableMemory(memoryEnabled, memorySize)
					.enableDisk(context, diskEnabled, diskMemSize,
							diskMaxSize, diskLifetime);
			caches.put(name, cache);

		}

		return cache;
	}

	public static long getL2Enabled(String category) {
		return getConfig(category, ".l2enable", 1L);
	}

	public static long getL2RawDataSize(String category) {
		return getConfig(category, ".l2rawdatasize", 0L);
	}
	
	public static long getL2Size(String category) {
		return getConfig(category, ".l2size", defaultL2Size);
	}

	// return millisecond
	public static long getL2Lifetime(String category) {
		return getConfig(category, ".l2lifetime", 7*24*3600*1000L);
	}

}
