package com.tencent.mtt.video.internal.player.ui.base;

import android.graphics.Bitmap;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewClient;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;

/**
 * A web view client that lets the page load every URL and ignores its events; subclasses take the
 * ones they follow.
 */
public class BaseVideoWebViewClient implements IVideoWebViewClient {

  @Override
  public boolean shouldOverrideUrlLoading(IVideoWebViewProxy proxy, String url) {
    return false;
  }

  @Override
  public void onPageStarted(String url, Bitmap favicon) {
  }

  @Override
  public void onPageFinished(String url) {
  }

  @Override
  public void onReceivedError(int errorCode, String description, String failingUrl) {
  }

  @Override
  public boolean onOverScroll(int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
      int maxOverScrollY, int deltaX, int deltaY, boolean isTouchEvent) {
    return false;
  }
}
