// Stand-in for outside code: a request to the host's request service: the servant and function
// it calls, its named values, the sender's type for it, the callback and the class loader that
// reads the answer's structs.
package com.tencent.common.wup;

import java.util.LinkedHashMap;
import java.util.Map;

public class WUPRequestBase {
  protected final String servant;
  protected final String function;
  protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
  protected byte type;
  protected IWUPRequestCallBack callback;
  protected ClassLoader classLoader = WUPRequestBase.class.getClassLoader();

  public WUPRequestBase(String servant, String function) {
    this.servant = servant;
    this.function = function;
  }

  public byte getType() {
    return type;
  }

  public String getServantName() {
    return servant;
  }

  public String getFuncName() {
    return function;
  }

  public IWUPRequestCallBack getRequestCallBack() {
    return callback;
  }

  public ClassLoader getClassLoader() {
    return classLoader;
  }

  /** The values as they go to the server. */
  public byte[] encode() {
    return WUPPacket.encode(values);
  }
}
