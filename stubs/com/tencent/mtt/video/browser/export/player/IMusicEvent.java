// Stand-in for outside code: the host's export API for what the music player reports, as
// MusicPlayer calls it.
package com.tencent.mtt.video.browser.export.player;

public interface IMusicEvent {

  void onMusicPrepare();

  void onMusicBufferingUpdate(int percent);

  void onMusicSeekCompletion(int position);

  void onMusicCompletion();

  void onMusicError(int what, int extra);

  /** The plug-in player is missing on a mobile network: the host asks whether to download it. */
  void onNeedDownloadWonderPlayer(String fileExt, String pluginSize, boolean downloadNeeded);

  void onDownloadWillStart();

  void onDownloadStart(int totalSize);

  void onDownloadProgress(int downloadedSize);

  /** errorCode 0: the plug-in player is preparing the music. */
  void onPrepareFinished(int errorCode, int pluginInterfaceVer);
}
