/*
 * JCE struct for one live program. The six strings use tags 0 to 5 and the three numbers tags 6 to
 * 8, and readFrom reads every tag as optional.
 */
package com.tencent.mtt.video.internal.jce.Live;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * One live program: its id, anchor, title, cover, viewers, page, source, game and type.
 */
public final class LiveOfFeeds extends JceStruct {
  public String liveId = "";
  public String anchorName = "";
  public String title = "";
  public String coverImageUrl = "";
  public long viewCount = 0;
  public String cpWebUrl = "";
  public int src = 0;
  public String gameName = "";
  public int type = 0;

  public void writeTo(JceOutputStream out) {
    // A string's tag is its index in this array: liveId 0, anchorName 1, title 2, coverImageUrl 3,
    // cpWebUrl 4, gameName 5. Reordering the array changes the wire format and breaks the match
    // with readFrom. A null string is skipped.
    String[] texts = { liveId, anchorName, title, coverImageUrl, cpWebUrl, gameName };
    for (int i = 0; i < texts.length; i++) {
      if (texts[i] != null) {
        out.write(texts[i], i);
      }
    }
    // viewCount, src and type follow the strings at tags 6, 7 and 8, whatever their order of
    // declaration.
    out.write(viewCount, 6);
    out.write(src, 7);
    out.write(type, 8);
  }

  public void readFrom(JceInputStream in) {
    liveId = in.readString(0, false);
    anchorName = in.readString(1, false);
    title = in.readString(2, false);
    coverImageUrl = in.readString(3, false);
    cpWebUrl = in.readString(4, false);
    gameName = in.readString(5, false);
    viewCount = in.read(viewCount, 6, false);
    src = in.read(src, 7, false);
    type = in.read(type, 8, false);
  }
}
