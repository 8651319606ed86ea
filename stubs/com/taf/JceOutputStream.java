// Stand-in for outside code: writes tagged fields in this stand-in's own binary encoding. Each
// field is its tag (one byte), a type byte and the value: a number as 8 bytes, a string (UTF-8),
// a byte array or a nested struct as a 4-byte length and that many bytes.
package com.taf;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class JceOutputStream {
  static final int NUMBER = 0;
  static final int STRING = 1;
  static final int BYTES = 2;
  static final int STRUCT = 3;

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
}
