// Stand-in for outside code: the host's description of a downloaded plug-in. Its callers only
// pass it on and read no field of it.
package com.tencent.common.plugin;

public class QBPluginItemInfo {
}
