// Stand-in for outside code: the answer of the request service: the server's return code and the
// values it answered, by name.
package com.tencent.common.wup;

import java.util.Map;

public class WUPResponseBase {
  /** The name the return code travels under. */
  public static final String RETURN_CODE = "";

  private final Map<String, Object> values;

  public WUPResponseBase(Map<String, Object> values) {
    this.values = values;
  }

  public Integer getReturnCode() {
    return (Integer) values.get(RETURN_CODE);
  }

  public Object get(String name) {
    return values.get(name);
  }
}
