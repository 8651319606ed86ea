/*
 * Stand-in for the host's web view, which cannot be had: an IVideoWebViewProxy over
 * android.webkit.WebView that hands the page's events to its IVideoWebViewClient.
 */
package com.tencent.mtt.video.browser.export.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class VideoWebViewProxy extends WebViewClient implements IVideoWebViewProxy {
  private final WebView webView;
  private IVideoWebViewClient client;

  @SuppressLint("SetJavaScriptEnabled")
  public VideoWebViewProxy(Context context) {
    webView = new WebView(context) {
      @Override
      protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
          int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (client != null) {
          client.onOverScroll(scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, deltaX,
              deltaY, isTouchEvent);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
            maxOverScrollY, isTouchEvent);
      }
    };
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(this);
  }

  /**
   * Scripts may come from a worker thread (answers of the request service); android.webkit.WebView
   * takes them on the main thread only.
   */
  @Override
  public void loadUrl(final String url) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      webView.loadUrl(url);
    } else {
      new Handler(Looper.getMainLooper()).post(() -> webView.loadUrl(url));
    }
  }

  @Override
  public View getView() {
    return webView;
  }

  @Override
  public void setVideoWebViewClient(IVideoWebViewClient client) {
    this.client = client;
  }

  @SuppressLint("JavascriptInterface")
  @Override
  public void addJavascriptInterface(Object object, String name) {
    webView.addJavascriptInterface(object, name);
  }

  @Override
  public void destroy() {
    webView.destroy();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    return client != null && client.shouldOverrideUrlLoading(this, url);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    return shouldOverrideUrlLoading(view, request.getUrl().toString());
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (client != null) {
      client.onPageStarted(url, favicon);
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    if (client != null) {
      client.onPageFinished(url);
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    if (client != null) {
      client.onReceivedError(errorCode, description, failingUrl);
    }
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    if (request.isForMainFrame()) {
      onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
    }
  }
}
