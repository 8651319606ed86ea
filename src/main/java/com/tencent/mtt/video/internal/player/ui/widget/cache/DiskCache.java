/*
 * Stores raw image bytes as files named by the MD5 of the key, inside a per-name folder of the app
 * cache directory, with an optional ByteMemoryCache in front. get tries memory and then the file.
 * On a hit it puts the bytes back into memory and decodes them to a CachedBitmap. Data that is
 * missing, empty or fails to decode is deleted from both levels. put writes to memory and to disk,
 * and delete removes from both.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.video.export.basemoduleforexternal.Md5Utils;
import com.tencent.mtt.video.internal.utils.StatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskCache extends CacheBase {
	
	ByteMemoryCache memoryCache;
	boolean hasMemory;
	
	void writeFile(String fileName, byte[] raw) 
	{
		if (TextUtils.isEmpty(fileName)) return;
		File file = new File(this.dir, fileName);

		FileOutputStream out = null;
		try
		{
			out = StatUtils.openFileOutputStream(file, false);
			if (out != null)
			{
				out.write(raw, 0, raw.length);
				out.flush();
				out.close();
				out = null;
			}
		}
		catch (Exception e)
		{
			// A failed write deletes the file, so a partial file is never later read as an image.
			file.delete();
		}
		finally
		{
			if (out != null)
			{
				try 
				{
					out.close();
				} 
				catch (IOException e) {}
			}
		}
	}

	
	byte[] readFile(String fileName) {
		
		
		File file = new File(dir, fileName);

		byte[] content = null;
		FileInputStream in = null;
		try {
			if (file.exists()) {				
				in = new FileInputStream(file);
				content = StatUtils.readBytes(in);
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		} finally {
			if (in != null) {
				try {
					in.close();
					in = null;
				} catch (Exception ex) {
				}
			}
		}

		return content;
	}

	public DiskCache(Context context, String name, long memorySize, long maxSize, long lifetime) {

		// A memory size of zero or less turns the byte memory tier off.
		hasMemory = (memorySize>0);
		if (hasMemory) {
			memoryCache = new ByteMemoryCache(name, memorySize);
		}
		
		this.name = name;
		this.maxSize = maxSize;
		this.lifetime = lifetime;

		String pathname = FileUtils.getAppCacheDir(context);
		dir = FileUtils.createDir(pathname, this.name);

	}

	public CachedBitmap get(String key, int width, int height,
			boolean keepAspectRatio, int cropType) {
		byte[] raw = null;
		
		
		if (hasMemory) {
			raw = memoryCache.get(key);
		}
		
		if (raw == null) {
			String fileName = Md5Utils.getMD5(key);
			raw = readFile(fileName);
		}
		

		
		CachedBitmap bitmap = null;
		
		if (raw != null && raw.length != 0) {
			if (hasMemory) {
				// Putting the bytes again marks the key as most recently used. On a memory hit
				// this removes the same array and adds it back.
				memoryCache.put(key, raw);
			}
			
			bitmap = new CachedBitmap(raw, width,  height,  keepAspectRatio,  cropType);
			if (bitmap.getBitmap() == null) {
				delete(key);
				bitmap = null;
			}
		} else {
			// A miss also deletes the key, which removes any empty file left on disk.
			delete(key);
			bitmap = null;
		}

		return bitmap;
	}

	public void delete(String key) {
		
		if (hasMemory) {
			memoryCache.remove(key);
		}
		
		String fileName = Md5Utils.getMD5(key);
		File file = new File(this.dir, fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	public void put(String key, byte[] data) {
		
		if (data != null) {
			if (hasMemory) {
				memoryCache.put(key, data);
			}
			String fileName = Md5Utils.getMD5(key);
			writeFile(fileName, data);
		}
	}

}
