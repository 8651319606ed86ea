// Stand-in for outside code: reads the tagged fields that JceOutputStream wrote. A field is found
// by its tag wherever it stands. A missing field throws when it is required; otherwise a number
// read gives back the value passed in, and a string, byte array, struct or list read gives null.
package com.taf;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JceInputStream {
  private final ByteBuffer buf;

  public JceInputStream(byte[] data) {
    buf = ByteBuffer.wrap(data);
  }

  /** Positions the buffer at the value of the tag, or returns -1 when the tag is absent. */
  private int seek(int tag, boolean required) {
    buf.position(0);
    while (buf.remaining() >= 2) {
      int t = buf.get() & 0xff;
      int type = buf.get();
      if (t == tag) {
        return type;
      }
      buf.position(buf.position() + (type == JceOutputStream.NUMBER ? 8 : 4 + buf.getInt(buf.position())));
    }
    if (required) {
      throw new IllegalStateException("required field missing, tag " + tag);
    }
    return -1;
  }

  private byte[] block(int tag, int type, boolean required) {
    int found = seek(tag, required);
    if (found < 0) {
      return null;
    }
    if (found != type) {
      throw new IllegalStateException("type mismatch at tag " + tag);
    }
    byte[] value = new byte[buf.getInt()];
    buf.get(value);
    return value;
  }

  public long read(long value, int tag, boolean required) {
    int found = seek(tag, required);
    if (found < 0) {
      return value;
    }
    if (found != JceOutputStream.NUMBER) {
      throw new IllegalStateException("type mismatch at tag " + tag);
    }
    return buf.getLong();
  }

  public int read(int value, int tag, boolean required) {
    return (int) read((long) value, tag, required);
  }

  public String readString(int tag, boolean required) {
    byte[] value = block(tag, JceOutputStream.STRING, required);
    return value == null ? null : new String(value, StandardCharsets.UTF_8);
  }

  /** The array passed in only says that a byte array is read. */
  public byte[] read(byte[] prototype, int tag, boolean required) {
    return block(tag, JceOutputStream.BYTES, required);
  }

  /** Reads into a new instance of the prototype's class; the prototype is left as it is. */
  public JceStruct read(JceStruct prototype, int tag, boolean required) {
    byte[] value = block(tag, JceOutputStream.STRUCT, required);
    if (value == null) {
      return null;
    }
    JceStruct struct;
    try {
      struct = prototype.getClass().getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    struct.readFrom(new JceInputStream(value));
    return struct;
  }

  /** Reads a list of structs; the prototype is a list whose first struct gives their class. */
  public Object read(Object prototype, int tag, boolean required) {
    byte[] value = block(tag, JceOutputStream.LIST, required);
    if (value == null) {
      return null;
    }
    JceStruct element = (JceStruct) ((List<?>) prototype).get(0);
    ArrayList<JceStruct> list = new ArrayList<JceStruct>();
    ByteBuffer items = ByteBuffer.wrap(value);
    while (items.hasRemaining()) {
      byte[] item = new byte[items.getInt()];
      items.get(item);
      list.add(new JceInputStream(item).read(element, 0, true));
    }
    return list;
  }
}
