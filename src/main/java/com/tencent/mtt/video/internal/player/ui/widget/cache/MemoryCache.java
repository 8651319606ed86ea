/*
 * Keeps decoded bitmaps in memory under string keys and evicts the least recently used ones by
 * estimated byte count. Entries live in a HashMap and their keys in a NodeList with the oldest
 * first; get moves a hit to the tail. Removing an entry, whether by remove, replacement in put or
 * trimming, recycles its bitmap. A bitmap returned earlier therefore becomes unusable once its key
 * is evicted.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class MemoryCache {

	// CacheMap.
	protected Map<String, Entry> entries;
	protected String name;

	// LRU List.
	protected NodeList lruList;

	// statistics.
	protected long hits;
	protected long misses = 0;
	protected int totalSize = 0;

	protected long maxSize;

	public MemoryCache(String name, long maxSize) {
		this.name = name;
		this.maxSize = maxSize;
		entries = new HashMap<String, Entry>();
		lruList = new NodeList();
	}

	public int getEntryCount() {
		return entries.size();
	}

	public CachedBitmap get(String key) {
		Entry entry = entries.get(key);
		if (entry == null) {
			misses++;
			return null;
		} else {
			hits++;
			entry.hitCount++;

			entry.node.unlink();
			lruList.appendNode(entry.node);

			return entry.bitmap;
		}
	}

	public void put(String key, CachedBitmap bitmap) {
		remove(key);

		// A bitmap over 90% of maxSize is not cached. With a maxSize of 1000, a 950-byte bitmap is
		// skipped, although any old entry for the key has already been removed.
		int size = bitmap.getByteCount();
		if (maxSize > 0 && size > maxSize * 0.9) {
			return;
		}

		totalSize += size;

		Entry entry = new Entry(bitmap, size);
		entries.put(key, entry);
		entry.node = lruList.add(key);

		// With a maxSize of 1000, a total of 980 evicts the oldest entries until the total is 800
		// or less.
		trimTo(0.97f, 0.8f);
	}

	/**
	 * startFraction is the fraction that starts a trim and targetFraction the target. Entries go
	 * oldest first. A maxSize of 0 or less means unbounded.
	 */
	protected final void trimTo(float startFraction, float targetFraction) {
		if (maxSize <= 0)
			return;
		int limit = (int) (maxSize * startFraction);
		if (totalSize < limit)
			return;
		limit = (int) (maxSize * targetFraction);
		// With a startFraction of 0, every call with a positive maxSize passes the first check, so
		// only the target decides whether eviction happens.
		if (totalSize <= limit)
			return;
		do {
			Node oldest = lruList.getFirst();
			if (oldest != null)
				remove((String) oldest.value);
		} while (totalSize > limit);
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void remove(String key) {
		Entry entry = entries.get(key);
		if (entry != null) {
			entry.bitmap.recycle();
			entries.remove(key);
			entry.node.unlink();
			entry.node = null;
			// Uses the size recorded at put time, because the bitmap was just recycled and would
			// now report 0.
			totalSize -= entry.size;
		}
	}

	public static class Entry {
		public CachedBitmap bitmap;
		public int size;

		public int hitCount = 0;
		public Node node;

		public Entry(CachedBitmap bitmap, int size) {
			this.bitmap = bitmap;
			this.size = size;
		}
	}
}
