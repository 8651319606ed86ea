/*
 * Gives access to one lazily created "qimage" image cache and forwards lookups and stores to it.
 * The constructor asks CacheConfig for the cache with a 2 MB memory size, which applies only if no
 * size was set before. It then calls clear, which shrinks the disk folder when disk caching is on.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

import android.content.Context;

import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.video.internal.engine.VideoManager;

public class ImageCacheManager {
	private static ImageCacheManager instance;

	ImageCache cache;

	private ImageCacheManager() {
		Context context = VideoManager.getInstance().getApplicationContext();
		cache = CacheConfig.getCache(context, "qimage", 2 * 1024 * 1024);
		cache.clear();
	}

	public static ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	public CachedBitmap getBitmap(String url) {
		// The one-argument form uses peek, so it reads only the memory tier and accepts a cached
		// bitmap of any size.
		return cache.peek(url, 0, 0, true, BitmapUtils.CROP_MODE_NORMAL);
	}

	public CachedBitmap getBitmap(String url, int width, int height) {
		return getBitmap(url, width, height, true);
	}

	public CachedBitmap getBitmap(String url, int width, int height,
			boolean keepAspectRatio) {
		return getBitmap(url, width, height, keepAspectRatio,
				BitmapUtils.CROP_MODE_NORMAL);
	}

	public CachedBitmap getBitmap(String url, int width, int height,
			boolean keepAspectRatio, int cropType) {
		if (url == null)
			return null;
		return cache.get(url, width, height, keepAspectRatio, cropType);
	}

	public void putBitmap(String url, byte[] data) {
		if (url != null && data != null) {
			cache.put(url, data);
		}
	}
	
	public CachedBitmap readBitmap(String url)
	{
	    // Width and height of 0 mean no target size, so a cached bitmap of any size for the URL is
	    // returned.
	    return this.getBitmap(url, 0, 0);
	}
}
