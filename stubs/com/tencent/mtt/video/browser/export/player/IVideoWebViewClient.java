/*
 * Export API stand-in: what an IVideoWebViewProxy tells the player about its page.
 */
package com.tencent.mtt.video.browser.export.player;

import android.graphics.Bitmap;

public interface IVideoWebViewClient {

  /**
   * True when the player takes the URL and the page does not load it.
   */
  boolean shouldOverrideUrlLoading(IVideoWebViewProxy proxy, String url);

  void onPageStarted(String url, Bitmap favicon);

  void onPageFinished(String url);

  void onReceivedError(int errorCode, String description, String failingUrl);

  boolean onOverScroll(int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
      int maxOverScrollY, int deltaX, int deltaY, boolean isTouchEvent);
}
