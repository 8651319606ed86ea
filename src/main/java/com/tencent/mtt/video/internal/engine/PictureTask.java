package com.tencent.mtt.video.internal.engine;

import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.tbs.common.task.Task;
import com.tencent.tbs.common.task.TaskObserverBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the bytes of one picture over HTTP on the task manager's threads. Any answer but 200,
 * or a failed connection, makes the task fail.
 */
public class PictureTask extends Task {
  /** The caller's data, handed back with the finished task. */
  public Object tag;
  private byte[] responseData;

  public PictureTask(String url, TaskObserverBase observer) {
    super(url, observer);
  }

  public byte[] getResponseData() {
    return responseData;
  }

  @Override
  protected void execute() throws IOException {
    HttpURLConnection conn = (HttpURLConnection) new URL(getTaskUrl()).openConnection();
    try {
      conn.setConnectTimeout(15000);
      conn.setReadTimeout(15000);
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + conn.getResponseCode());
      }
      InputStream in = conn.getInputStream();
      try {
        responseData = StatUtils.readBytes(in);
      } finally {
        in.close();
      }
    } finally {
      conn.disconnect();
    }
  }
}
