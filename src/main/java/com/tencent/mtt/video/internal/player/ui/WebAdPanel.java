/*
 * Manages a web-view ad inside a ControlPanel. load creates a web view proxy, exposes a
 * PlayerUiController to the page as "bv", blocks long clicks and loads the URL; once the page
 * finishes, the ad view is shown. Timed show and hide run through AdMessageHandler, which reads
 * the package-private fields paused, enabled, proxyView and showTime and writes shown. Leaving a
 * playing state or stopping the timers cancels the pending messages and hides the ad view.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewClient;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;
import com.tencent.mtt.video.internal.utils.AppUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

public class WebAdPanel extends com.tencent.mtt.video.internal.player.ui.base.WebAdBase implements VisibilityListener {
	View proxyView;
	private IVideoWebViewProxy proxy;
	private PlayerHost controller;
	ControlPanel panel = null;
	private Context context;
	private String url;
	/**
	 * Passed to showAdView along with the ad view; it stays -1 until load sets it.
	 */
	int showTime = -1;

	private boolean pageLoaded;

	private AdPanelCallback callback;

	boolean shown = false;

	boolean enabled = true;

	Handler handler = new AdMessageHandler(this);

	boolean paused = false;

	private boolean suppressed = false;

	public WebAdPanel(Context context, PlayerHost controller,
			ControlPanel panel) {
		this.context = context;
		this.panel = panel;
		this.controller = controller;
	}

	final void reportNetworkBehavior() {
		Context appContext = VideoManager.getInstance().getApplicationContext();
		if (AppUtils.isNetworkAvailable(appContext)) {
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT25");
		} else {
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT28");
		}
	}

	public IVideoWebViewProxy createWebView(boolean force,
			IVideoWebViewClient client) {
		// A null proxy skips the setup and is returned as it is.
		IVideoWebViewProxy proxy = controller.createWebViewProxy();
		if (null != proxy) {
			proxy.setVideoWebViewClient(client);
			proxy.addJavascriptInterface(new PlayerUiController(controller,
					this), "bv");
			proxy.getView().setOnLongClickListener(new LongClickBlocker(this));
		}
		return proxy;
	}

	@Override
	public boolean shouldOverrideUrlLoading(IVideoWebViewProxy view,
			String url) {
		return false;
	}

	@Override
	public void onPageFinished(String url) {
		pageLoaded = true;
		showPanel();
	}

	public void onPageChanged(String url, int showTime) {

	}

	public void disable() {
		enabled = false;
	}

	public void enable() {
		enabled = true;
	}

	public void refreshPanel(int why) {
		// Nothing is shown before the page has finished loading or while the panel is suppressed.
		if (!pageLoaded || suppressed)
			return;
		if (controller.canShowWebAd()) {
			panel.showAdView(proxyView, showTime);
		}
	}

	public void hide() {
		panel.hideAdView();
	}

	public void resume() {
		enabled = true;
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {

	}

	public void onPlayerStateChanged(int oldState, int newState) {
		if (!VideoPlayer.isPlayingState(newState)) {
			// reset
			handler.removeMessages(100);
			handler.removeMessages(101);
			panel.hideAdView();
			shown = false;
		}
	}

	@Override
	public void onReceivedError(int errorCode, String description,
			String failingUrl) {

	}

	public void setCallback(AdPanelCallback callback) {
		this.callback = callback;
	}

	public void load(String url, int showTime) {
		this.url = url;
		this.showTime = showTime;

		// load must come before any showing: proxyView stays null until this point, and message
		// 101 skips showing while it is null.
		proxy = createWebView(true, this);
		proxyView = proxy.getView();
		proxyView.setBackgroundColor(0);
		proxy.loadUrl(this.url);
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		// Only the hide message is cancelled; a queued show still runs, but it is skipped if the
		// panel is still paused at that time.
		paused = !isVisible;
		handler.removeMessages(100);
		if (paused) {
			panel.hideAdView();
		}
	}

	public void stopPanelTimers() {
		handler.removeMessages(100);
		handler.removeMessages(101);
		panel.hideAdView();
	}

	public void showPanel() {
		panel.showAdView(proxyView, showTime);
	}
}
