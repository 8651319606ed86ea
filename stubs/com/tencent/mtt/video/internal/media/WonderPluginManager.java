// Stand-in for the player plug-in's download server, which is not rebuilt: a download fetches
// nothing, it reports its start, progress and finish to the listeners on the main looper, after
// which the plug-in counts as downloaded.
package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.plugin.QBPluginItemInfo;

import java.util.ArrayList;
import java.util.List;

public class WonderPluginManager {
  private static final int STATE_DOWNLOADED = 0;
  /** The plug-in is not yet downloaded. */
  private static final int STATE_NOT_DOWNLOADED = 3;
  private static final String PLUGIN_NAME = "wonderplayer";
  private static final int PLUGIN_SIZE = 3 * 1024 * 1024;
  private static final int PLUGIN_INTERFACE_VERSION = 1;
  private static final int STEPS = 4;

  private static WonderPluginManager instance;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<PluginDownloadListener> listeners = new ArrayList<PluginDownloadListener>();
  private int state = STATE_NOT_DOWNLOADED;
  private boolean downloading;

  public static synchronized WonderPluginManager getInstance(Context context) {
    if (instance == null) {
      instance = new WonderPluginManager();
    }
    return instance;
  }

  public int getPluginState() {
    return state;
  }

  public int getPluginSize() {
    return PLUGIN_SIZE;
  }

  /** Downloads the plug-in first when it is not there yet. The stand-in ignores the flag. */
  public void load(PluginDownloadListener listener, boolean flag) {
    download(listener, flag);
  }

  /**
   * The listener is told once the plug-in is there, with no download when it is there already; a
   * download already running is joined. The stand-in ignores the flag.
   */
  public void download(PluginDownloadListener listener, boolean flag) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
    if (downloading) {
      return;
    }
    if (state != STATE_DOWNLOADED) {
      downloading = true;
      handler.post(new Runnable() {
        public void run() {
          for (PluginDownloadListener l : new ArrayList<PluginDownloadListener>(listeners)) {
            l.onDownloadWillStart(PLUGIN_NAME);
            l.onDownloadStart(PLUGIN_NAME, PLUGIN_SIZE);
          }
        }
      });
      for (int i = 1; i <= STEPS; i++) {
        final int downloaded = PLUGIN_SIZE / STEPS * i;
        handler.post(new Runnable() {
          public void run() {
            for (PluginDownloadListener l : new ArrayList<PluginDownloadListener>(listeners)) {
              l.onDownloadProgress(PLUGIN_NAME, downloaded, 0);
            }
          }
        });
      }
    }
    handler.post(new Runnable() {
      public void run() {
        state = STATE_DOWNLOADED;
        downloading = false;
        List<PluginDownloadListener> done = new ArrayList<PluginDownloadListener>(listeners);
        listeners.clear();
        for (PluginDownloadListener l : done) {
          l.onDownloadFinished(PLUGIN_NAME, new QBPluginItemInfo(), 0, PLUGIN_INTERFACE_VERSION, null);
        }
      }
    });
  }

  /** Only this listener is detached; a running download goes on for the others. The flag is ignored. */
  public void removeListener(PluginDownloadListener listener, boolean flag) {
    listeners.remove(listener);
  }
}
