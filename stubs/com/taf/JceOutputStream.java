// Stand-in for outside code: writes tagged fields in this stand-in's own binary encoding. Each
// field is its tag (one byte), a type byte and the value: a number as 8 bytes, a string (UTF-8),
// a byte array, a nested struct or a list of structs as a 4-byte length and that many bytes; a
// list holds each struct as a length and the struct written at tag 0.
package com.taf;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class JceOutputStream {
  static final int NUMBER = 0;
  static final int STRING = 1;
  static final int BYTES = 2;
  static final int STRUCT = 3;
  static final int LIST = 4;

  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  private final DataOutputStream out = new DataOutputStream(bytes);

  public byte[] toByteArray() {
    return bytes.toByteArray();
  }

  private void head(int tag, int type) throws IOException {
    if (tag < 0 || tag > 255) {
      throw new IllegalArgumentException("tag out of range: " + tag);
    }
    out.writeByte(tag);
    out.writeByte(type);
  }

  private void block(int tag, int type, byte[] value) {
    try {
      head(tag, type);
      out.writeInt(value.length);
      out.write(value);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public void write(long value, int tag) {
    try {
      head(tag, NUMBER);
      out.writeLong(value);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public void write(int value, int tag) {
    write((long) value, tag);
  }

  public void write(String value, int tag) {
    block(tag, STRING, value.getBytes(StandardCharsets.UTF_8));
  }

  public void write(byte[] value, int tag) {
    block(tag, BYTES, value);
  }

  public void write(JceStruct value, int tag) {
    JceOutputStream inner = new JceOutputStream();
    value.writeTo(inner);
    block(tag, STRUCT, inner.toByteArray());
  }

  public void write(Collection<? extends JceStruct> value, int tag) {
    ByteArrayOutputStream items = new ByteArrayOutputStream();
    DataOutputStream itemsOut = new DataOutputStream(items);
    try {
      for (JceStruct item : value) {
        JceOutputStream one = new JceOutputStream();
        one.write(item, 0);
        itemsOut.writeInt(one.toByteArray().length);
        itemsOut.write(one.toByteArray());
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    block(tag, LIST, items.toByteArray());
  }
}
