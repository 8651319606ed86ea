// Stand-in for outside code: what the request service tells the sender of a request.
package com.tencent.common.wup;

public interface IWUPRequestCallBack {

  void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response);

  void onWUPTaskFail(WUPRequestBase request);
}
