package com.tencent.mtt.video.internal.media;

import com.tencent.common.plugin.QBPluginItemInfo;

/**
 * What WonderPluginManager reports while it downloads and loads the player plug-in.
 */
public interface PluginDownloadListener {

  void onDownloadWillStart(String fileName);

  void onDownloadStart(String fileName, int nSizeTotal);

  void onDownloadProgress(String fileName, int nDownloadedSize, int nSpeed);

  /** nErrorCode 0: the plug-in is there and loaded. */
  void onDownloadFinished(String fileName, QBPluginItemInfo pluginItemInfo, int nErrorCode, int pluginInterfaceVer,
      Throwable e);
}
