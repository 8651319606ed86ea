// Stand-in for outside code: the request service's packet. Each named value (a number, a JCE
// struct or a list of structs) is written with the JCE streams as its name, its type and the
// value, and read back with a class loader that knows the struct classes.
package com.tencent.common.wup;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WUPPacket {
  private static final String INT = "int";
  private static final String LIST = "list:";

  @SuppressWarnings("unchecked")
  public static byte[] encode(Map<String, Object> values) {
    JceOutputStream out = new JceOutputStream();
    int tag = 0;
    for (Map.Entry<String, Object> entry : values.entrySet()) {
      Object value = entry.getValue();
      out.write(entry.getKey(), tag);
      if (value instanceof Integer) {
        out.write(INT, tag + 1);
        out.write((Integer) value, tag + 2);
      } else if (value instanceof JceStruct) {
        out.write(value.getClass().getName(), tag + 1);
        out.write((JceStruct) value, tag + 2);
      } else {
        List<JceStruct> list = (List<JceStruct>) value;
        out.write(LIST + (list.isEmpty() ? "" : list.get(0).getClass().getName()), tag + 1);
        out.write(list, tag + 2);
      }
      tag += 3;
    }
    return out.toByteArray();
  }

  public static Map<String, Object> decode(byte[] data, ClassLoader loader) throws ReflectiveOperationException {
    JceInputStream in = new JceInputStream(data);
    Map<String, Object> values = new HashMap<String, Object>();
    for (int tag = 0;; tag += 3) {
      String name = in.readString(tag, false);
      if (name == null) {
        return values;
      }
      String type = in.readString(tag + 1, true);
      Object value;
      if (INT.equals(type)) {
        value = in.read(0, tag + 2, true);
      } else if (type.equals(LIST)) {
        value = new ArrayList<JceStruct>();
      } else if (type.startsWith(LIST)) {
        value = in.read(Collections.singletonList(struct(type.substring(LIST.length()), loader)), tag + 2, true);
      } else {
        value = in.read(struct(type, loader), tag + 2, true);
      }
      values.put(name, value);
    }
  }

  private static JceStruct struct(String className, ClassLoader loader) throws ReflectiveOperationException {
    return (JceStruct) Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
  }
}
