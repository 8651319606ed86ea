/*
 * Stand-in for the host's ad delivery, which is not rebuilt: the ads the host has for one player's
 * video, as the host sets them. The host hands it in through PlayerHost.setAdvProvider before the
 * video starts, and the player takes its ads from it when the video starts; nothing is fetched or
 * chosen here. A field left unset is no ad of that kind.
 */
package com.tencent.mtt.video.browser.export.player.ui;

public class VideoAdvProvider {
  /** The player's float ad bar, near the end of a long video in full screen. */
  public boolean floatAdv;
  /** The bottom bar ad: the link it opens, and its image, shown once downloaded. */
  public String bottomBarLink;
  public String bottomBarImageUrl;
  /** The web ad panel's page, and how long (ms) it shows once loaded; 0 or less until hidden. */
  public String webAdUrl;
  public int webAdShowTime;
}
