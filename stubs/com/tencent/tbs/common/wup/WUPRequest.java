// Stand-in for outside code: the request the component sends to a servant's function.
package com.tencent.tbs.common.wup;

import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;

public class WUPRequest extends WUPRequestBase {

  public WUPRequest(String servant, String function) {
    super(servant, function);
  }

  public void setRequestCallBack(IWUPRequestCallBack callback) {
    this.callback = callback;
  }

  public void setType(byte type) {
    this.type = type;
  }

  /** A number, a JCE struct or a list of structs. */
  public void put(String name, Object value) {
    values.put(name, value);
  }

  public void setClassLoader(ClassLoader loader) {
    classLoader = loader;
  }
}
