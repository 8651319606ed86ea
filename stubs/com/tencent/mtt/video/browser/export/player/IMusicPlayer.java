// Stand-in for outside code: the host's export API for the music player, as MusicPlayer
// implements it.
package com.tencent.mtt.video.browser.export.player;

public interface IMusicPlayer {

  void setEvent(IMusicEvent event);

  void setMusicPath(String musicPath);

  /** true loads the plug-in player, false prepares the platform player. */
  void preLoad(boolean isSoftPlayer);

  /** 1 downloads the plug-in, 2 loads it. */
  void loadOrDownlad(int load);

  void start();

  void pause();

  void stop();

  void seekTo(int msec);

  void release();

  int getCurrentPosition();

  int getDuration();

  int getVersion();

  boolean isPlaying();
}
