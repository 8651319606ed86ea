// Stand-in for the host's request service, which cannot be had: send runs the request on a worker
// thread. Without a network connection it fails; otherwise its values are encoded, WUPServer (the
// stand-in of the servers) answers them, and the answer is decoded with the request's class
// loader for its callback, which is called on the worker thread.
package com.tencent.tbs.common.wup;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPPacket;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WUPTaskProxy {
  private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "WUPTaskProxy");
    thread.setDaemon(true);
    return thread;
  });

  public static boolean send(final WUPRequestBase request) {
    worker.execute(() -> run(request));
    return true;
  }

  private static void run(WUPRequestBase request) {
    WUPResponseBase response = null;
    if (isConnected()) {
      try {
        byte[] answer = WUPServer.getInstance().handle(request.getServantName(), request.getFuncName(), request.encode());
        response = answer == null ? null : new WUPResponseBase(WUPPacket.decode(answer, request.getClassLoader()));
      } catch (Exception e) {
        response = null;
      }
    }
    IWUPRequestCallBack callback = request.getRequestCallBack();
    if (callback != null && response != null) {
      callback.onWUPTaskSuccess(request, response);
    } else if (callback != null) {
      callback.onWUPTaskFail(request);
    }
  }

  private static boolean isConnected() {
    Context context = ActivityThread.currentApplication();
    ConnectivityManager cm = context == null ? null
        : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
