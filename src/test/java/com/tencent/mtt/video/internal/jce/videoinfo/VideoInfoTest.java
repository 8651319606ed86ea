/*
 * Tests Jce serialisation of VideoInfo and VideoInfoWrapper. written() serialises a struct with
 * writeTo and wraps the bytes in an input stream, so every check is a round trip through readFrom.
 * The first test fills each public field by reflection with a value derived from the field's
 * position and compares the fields one by one. The second test checks what readFrom leaves for
 * tags that were never written, and that reading never writes into the shared DEFAULT_INFO.
 */
package com.tencent.mtt.video.internal.jce.videoinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

import java.lang.reflect.Field;

import org.junit.Test;

public class VideoInfoTest {

  private static JceInputStream written(JceStruct struct) {
    JceOutputStream out = new JceOutputStream();
    struct.writeTo(out);
    return new JceInputStream(out.toByteArray());
  }

  @Test
  public void videoInfoWrittenAndReadBackGivesEveryField() throws Exception {
    VideoInfoWrapper wrapper = new VideoInfoWrapper();
    wrapper.info = new VideoInfo();
    // n is the field's position, counted from 1. For the third field, an int gets -3000, a long
    // gets 2^40 + 3 (beyond the int range), and a String gets "value 3 é", which tests non-ASCII
    // text.
    int n = 0;
    for (Field f : VideoInfo.class.getFields()) {
      n++;
      if (f.getType() == int.class) {
        f.setInt(wrapper.info, -1000 * n);
      } else if (f.getType() == long.class) {
        f.setLong(wrapper.info, (1L << 40) + n);
      } else if (f.getType() == String.class) {
        f.set(wrapper.info, "value " + n + " \u00e9");
      } else {
        // Any field that is not an int, long or String is given a byte array, {n, -1, 0}.
        f.set(wrapper.info, new byte[] {(byte) n, -1, 0});
      }
    }

    VideoInfoWrapper read = new VideoInfoWrapper();
    read.readFrom(written(wrapper));

    for (Field f : VideoInfo.class.getFields()) {
      if (f.getType() == byte[].class) {
        // Arrays are compared by content, because assertEquals would compare the array references.
        assertArrayEquals(f.getName(), (byte[]) f.get(wrapper.info), (byte[]) f.get(read.info));
      } else {
        assertEquals(f.getName(), f.get(wrapper.info), f.get(read.info));
      }
    }
  }

  @Test
  public void absentTagsReadAsDefaultsIntoFreshStructs() {
    VideoInfo info = new VideoInfo();
    info.name = null;
    info.type = 5;
    VideoInfo read = new VideoInfo();
    read.readFrom(written(info));
    assertNull(read.name);
    assertNull(read.data);
    // After the read, title is the empty string while name and data are null.
    assertEquals("", read.title);
    assertEquals(5, read.type);

    VideoInfo empty = new VideoInfo();
    empty.type = 3;
    // An empty stream leaves type at 3, the value set before reading, and fileSize at 0.
    empty.readFrom(new JceInputStream(new byte[0]));
    assertEquals(3, empty.type);
    assertEquals(0L, empty.fileSize);
    VideoInfoWrapper none = new VideoInfoWrapper();
    // A wrapper written with no info reads back with info still null.
    none.readFrom(written(new VideoInfoWrapper()));
    assertNull(none.info);

    // Each wrapper reads its own VideoInfo; the shared prototype stays untouched.
    VideoInfoWrapper wrapper = new VideoInfoWrapper();
    wrapper.info = info;
    VideoInfoWrapper first = new VideoInfoWrapper();
    first.readFrom(written(wrapper));
    // Changing the source after the first read does not reach first.info, which still has type 5.
    info.type = 6;
    VideoInfoWrapper second = new VideoInfoWrapper();
    second.readFrom(written(wrapper));
    assertNotSame(first.info, second.info);
    assertEquals(5, first.info.type);
    assertEquals(0, VideoInfoWrapper.DEFAULT_INFO.type);
  }
}
