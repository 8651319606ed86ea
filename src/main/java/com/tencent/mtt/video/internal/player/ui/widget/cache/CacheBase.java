/*
 * Holds the directory, size limit, lifetime and name that a disk cache subclass fills in, with
 * getters for the values used when its directory is shrunk.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

import java.io.File;

public class CacheBase {
	protected File dir;
	protected long lifetime;
	protected String name;
	protected long maxSize;
	protected int count = 0;

	public long getLifetime() {
		return lifetime;
	}

	public long getMaxSize() {
		return maxSize;
	}

	public File getDir() {
		return dir;
	}

}
