// Stand-in for outside code: the base of JCE structs, which read and write their fields by tag
// through JceInputStream and JceOutputStream.
package com.taf;

public abstract class JceStruct {

  public abstract void writeTo(JceOutputStream out);

  public abstract void readFrom(JceInputStream in);
}
