// Stand-in for outside code: the host library's file helpers, over java.io and the app's cache
// directory.
package com.tencent.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

  /** The text after the last dot of the file name, or null when there is none. */
  public static String getFileExt(String path) {
    if (path == null) {
      return null;
    }
    String name = path.substring(path.lastIndexOf('/') + 1);
    int dot = name.lastIndexOf('.');
    return dot < 0 || dot == name.length() - 1 ? null : name.substring(dot + 1);
  }

  /** Returns null when the file cannot be opened for writing. */
  public static FileOutputStream openOutputStream(File file) {
    try {
      return new FileOutputStream(file);
    } catch (IOException e) {
      return null;
    }
  }

  public static void closeQuietly(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException e) {
      }
    }
  }

  public static boolean hasSDcard() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  public static String getAppCacheDir(Context context) {
    return context.getCacheDir().getAbsolutePath();
  }

  /** Makes the folder name under parent; returns it, or null when it cannot be made. */
  public static File createDir(String parent, String name) {
    File dir = new File(parent, name);
    return dir.isDirectory() || dir.mkdirs() ? dir : null;
  }

  /**
   * Deletes the files of dir older than lifetime ms, then the oldest ones until the rest take at
   * most maxSize bytes. A limit of 0 or less is not applied.
   */
  public static void shrinkDir(File dir, long maxSize, long lifetime) {
    File[] files = dir == null ? null : dir.listFiles();
    if (files == null) {
      return;
    }
    Arrays.sort(files, new Comparator<File>() {
      public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
      }
    });
    long now = System.currentTimeMillis();
    long total = 0;
    for (File f : files) {
      total += f.length();
    }
    for (File f : files) {
      boolean expired = lifetime > 0 && now - f.lastModified() > lifetime;
      if ((expired || (maxSize > 0 && total > maxSize)) && f.isFile()) {
        long size = f.length();
        if (f.delete()) {
          total -= size;
        }
      }
    }
  }
}
