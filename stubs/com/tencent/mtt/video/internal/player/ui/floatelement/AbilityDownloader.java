// Stand-in for the browser's download server, which is not rebuilt: a download fetches nothing; on
// the main looper it reports its start, its progress and its end (or its failure with no network)
// to the panels that listen, after which the browser's package counts as downloaded.
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.video.internal.engine.PlayerManager;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.callback.PanelStateCallback;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AbilityDownloader {
  static final long STEP_DELAY = 500L;
  private static final int STEPS = 4;

  private static AbilityDownloader instance;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<PanelStateCallback> tips = new ArrayList<PanelStateCallback>();
  private final List<com.tencent.mtt.video.internal.player.download.PanelStateCallback> bars =
      new ArrayList<com.tencent.mtt.video.internal.player.download.PanelStateCallback>();
  private boolean downloading = false;
  private boolean downloaded = false;

  public static synchronized AbilityDownloader getInstance() {
    if (instance == null) {
      instance = new AbilityDownloader();
    }
    return instance;
  }

  public void addListener(PanelStateCallback tip, com.tencent.mtt.video.internal.player.download.PanelStateCallback bar) {
    tips.add(tip);
    bars.add(bar);
  }

  public void removeListener(PanelStateCallback tip, com.tencent.mtt.video.internal.player.download.PanelStateCallback bar) {
    tips.remove(tip);
    bars.remove(bar);
  }

  /**
   * True once the browser's package is downloaded: the prompt then offers to install it.
   */
  public boolean isAvailable(PlayerHost host) {
    return downloaded;
  }

  /**
   * Downloads the app at url for the ability type; a download already running is not started
   * again.
   */
  public void startAbilityDownload(PlayerHost host, String url, String appName, String channel, int type, String pageUrl) {
    if (downloading) {
      return;
    }
    downloading = true;
    for (PanelStateCallback tip : tips) {
      tip.onStarted();
    }
    report(0);
  }

  private void report(final int progress) {
    if (!PlayerManager.getInstance().isNetworkConnected()) {
      downloading = false;
      for (PanelStateCallback tip : tips) {
        tip.onFailed();
      }
      for (com.tencent.mtt.video.internal.player.download.PanelStateCallback bar : bars) {
        bar.showFailed();
      }
      return;
    }
    for (PanelStateCallback tip : tips) {
      tip.onProgressChanged(progress);
    }
    for (com.tencent.mtt.video.internal.player.download.PanelStateCallback bar : bars) {
      bar.showDownloading(progress);
    }
    if (progress >= 100) {
      downloading = false;
      downloaded = true;
      boolean installed = AppUtils.isQQBrowserInstalled(VideoManager.getInstance().getApplicationContext());
      for (PanelStateCallback tip : tips) {
        tip.onCompleted();
        if (installed) {
          tip.onInstalled();
        } else {
          tip.onNotInstalled();
        }
      }
      for (com.tencent.mtt.video.internal.player.download.PanelStateCallback bar : bars) {
        bar.showComplete();
      }
      return;
    }
    handler.postDelayed(new Runnable() {
      public void run() {
        report(progress + 100 / STEPS);
      }
    }, STEP_DELAY);
  }
}
