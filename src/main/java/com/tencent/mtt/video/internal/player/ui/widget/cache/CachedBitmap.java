/*
 * Decodes image bytes into a Bitmap once, at construction, and keeps the requested size parameters
 * so callers can tell which size it was made for. params stays null unless both width and height
 * are positive, and decoding then has no target size.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

import android.graphics.Bitmap;

import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.common.utils.bitmap.QImageParams;

public class CachedBitmap {
	private Bitmap bitmap;
	private QImageParams params;

	public CachedBitmap(byte[] data) {
		this(data, 0, 0);
	}

	public CachedBitmap(byte[] data, int width, int height) {
		this(data, width, height, true);
	}

	public CachedBitmap(byte[] data, int width, int height,	boolean keepAspectRatio) {
		this(data, width, height, keepAspectRatio, BitmapUtils.CROP_MODE_NORMAL);
	}

	public CachedBitmap(byte[] data, int width, int height,
			boolean keepAspectRatio, int cropType) {
		if (width > 0 && height > 0) {
			params = new QImageParams(width, height, keepAspectRatio, cropType);
		}
		bitmap = BitmapUtils.decodeBitmap(data, params);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public QImageParams getParams() {
		return params;
	}

	public int getByteCount() {
		// Estimates two bytes per pixel, so a 100 by 50 bitmap gives 10000. The result is 0 after
		// recycle.
		return bitmap != null ? bitmap.getWidth() * bitmap.getHeight() * 2 : 0;
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			// Clearing the field makes getBitmap return null and getByteCount return 0 from then
			// on.
			bitmap = null;
		}
	}
}
