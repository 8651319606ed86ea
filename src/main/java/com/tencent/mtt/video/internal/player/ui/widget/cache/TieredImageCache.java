/*
 * Combines a MemoryCache of decoded bitmaps with an optional DiskCache of raw bytes; enableMemory
 * and enableDisk set the flags for each tier and must run before use. get checks memory, drops a
 * hit of the wrong size, falls back to disk and puts the decoded result into memory. put writes
 * raw bytes to disk when disk is on; otherwise it decodes them at full size straight into memory.
 * peek reads memory only. trimMemory responds to memory pressure during decoding.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

import android.content.Context;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.bitmap.QImageParams;

public class TieredImageCache implements ImageCache {
	String name;

	MemoryCache memCache;
	DiskCache diskCache;

	boolean memoryEnabled;
	boolean diskEnabled;

	public TieredImageCache(String name) {
		this.name = name;
	}

	@Override
	public synchronized CachedBitmap get(String url, int width, int height,
			boolean keepAspectRatio, int cropType) {
		CachedBitmap bitmap = null;
		if (memoryEnabled) {
			bitmap = memCache.get(url);
			// A hit made for another width, height or crop mode is recycled, dropped and reloaded. A
			// request with width or height 0 accepts any cached bitmap, and so does a bitmap
			// cached without params.
			if (bitmap != null && width > 0 && height > 0) {
				QImageParams params = bitmap.getParams();
				if (params != null) {
					if (width != params.mWidth || height != params.mHeight
							|| cropType != params.mCropMode) {

						// memCache.remove recycles the bitmap again, which does nothing because
						// recycle has already cleared its field.
						bitmap.recycle();
						memCache.remove(url);
						bitmap = null;
					}
				}
			}
		}

		if (bitmap == null && diskEnabled) {
			try {
				// An OutOfMemoryError trims memory and leaves bitmap null; other exceptions also give
				// null.
				bitmap = diskCache.get(url, width, height, keepAspectRatio, cropType);
			} catch (OutOfMemoryError e) {
				trimMemory();
			} catch (Exception e) {}

			// The decoded bitmap goes into memory with the params it was built for, so the next
			// get with the same size is a hit.
			if (memoryEnabled && bitmap != null) {
				memCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	public TieredImageCache enableMemory(long enabled, long size) {
		// Any nonzero value turns the tier on. When it is off, memCache stays null and every
		// memory path is skipped.
		if (enabled != 0l) {
			memoryEnabled = true;
		} else {
			memoryEnabled = false;
		}
		if (memoryEnabled) {
			memCache = new MemoryCache(name, size);
		}
		return this;
	}

	public TieredImageCache enableDisk(Context context, long enabled, long memorySize, long size,
			long lifetime) {
		if (enabled != 0l) {
			diskEnabled = true;
		} else {
			diskEnabled = false;
		}
		if (diskEnabled) {
			diskCache = new DiskCache(context, name, memorySize, size, lifetime);
		}
		return this;
	}

	@Override
	public void clear() {
		if (diskEnabled) {
			// Memory entries are kept. Only the disk folder is shrunk, using the disk cache's size
			// limit and lifetime.
			FileUtils.shrinkDir(diskCache.getDir(), diskCache.getMaxSize(),
					diskCache.getLifetime());
		}
	}

	@Override
	public synchronized void put(String url, byte[] data) {
		CachedBitmap bitmap = null;

		if (diskEnabled) {
			diskCache.put(url, data);
		} else {
			if (memoryEnabled) {
				try {
					bitmap = new CachedBitmap(data);
				} catch (OutOfMemoryError e) {
					trimMemory();
					bitmap = null;
				} catch (Exception e) {
				}
				if (bitmap != null) {
					memCache.put(url, bitmap);
				}
			}
		}
	}

	@Override
	public synchronized CachedBitmap peek(String url, int width, int height,
			boolean keepAspectRatio, int cropType) {
		CachedBitmap bitmap = null;
		if (memoryEnabled) {
			bitmap = memCache.get(url);
			// Uses the same size check as get, but a rejected or missing bitmap is not loaded from
			// disk.
			if (bitmap != null && width > 0 && height > 0) {
				QImageParams params = bitmap.getParams();
				if (params != null) {
					if (width != params.mWidth || height != params.mHeight
							|| cropType != params.mCropMode) {
						bitmap.recycle();
						memCache.remove(url);
						bitmap = null;
					}
				}
			}
		}

		return bitmap;
	}

	public synchronized void trimMemory() {
		if (memoryEnabled)
			memCache.trimTo(0.f, 0.4f);
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		if (memoryEnabled) {
			long lookups = memCache.hits + memCache.misses;
			s.append("Cache[" + name + "] Statistics : \n");
			s.append("L1 Count : " + memCache.getEntryCount() + "\n");
			s.append("L1 Size : " + memCache.getTotalSize() + "\n");
			s.append("L1 Hits : " + memCache.hits + "\n");
			s.append("L1 Miss : " + memCache.misses + "\n");
			// Reports a rate of 0 before any lookup, avoiding division by zero.
			s.append("L1 HIT Rate : " + (lookups == 0 ? 0 : (double) memCache.hits
					/ lookups) + "\n");
		}
		return s.toString();
	}
}
