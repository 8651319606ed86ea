/*
 * Defines a cache of decoded bitmaps keyed by URL. get may load from lower tiers, peek does not,
 * put stores raw bytes and clear prunes stored data.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

public interface ImageCache {
	
	public CachedBitmap get(String url, int width, int height, boolean keepAspectRatio, int cropMode);

	public CachedBitmap peek(String url, int width, int height, boolean keepAspectRatio, int cropMode);

	public void put(String url, byte[] data);
	
	public void clear();
	
}
