/*
 * Export API stand-in: a web view that the host lends the player for the pages it shows over the
 * video. VideoWebViewProxy is one over android.webkit.WebView.
 */
package com.tencent.mtt.video.browser.export.player;

import android.view.View;

public interface IVideoWebViewProxy {

  void loadUrl(String url);

  View getView();

  void setVideoWebViewClient(IVideoWebViewClient client);

  void addJavascriptInterface(Object object, String name);

  void destroy();
}
