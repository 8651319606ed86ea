package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.event.PlayerEventBus;
import com.tencent.mtt.video.internal.utils.StatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download bridge ("mttadrvideodownload") of a dialog's page: a click asks the host for the
 * download, once until the page is told the outcome (message 0 when handed on, 1 when the request
 * is unreadable).
 */
public class VideoProductDownloadObject {
	PlayerHost mMyMediaController;
	IVideoWebViewProxy mWebView;
	BaseDialogElement mMyOpController;
	boolean mIsClick;
	Handler mHandler;

	public VideoProductDownloadObject(PlayerHost controller, IVideoWebViewProxy webView, boolean clicked) {
		mMyMediaController = controller;
		mWebView = webView;
		mIsClick = clicked;
		mHandler = new VideoProductDownloadHandler(this);
	}

	public void setVideoOpController(BaseDialogElement controller) {
		mMyOpController = controller;
	}

	@JavascriptInterface
	public int getDownloadState() {
		return PlayerEventBus.getInstance().getDownloadState();
	}

	/**
	 * downloadInfos is a JSON object with the URL under "openUrl" and the ability under
	 * "abilityType".
	 */
	@JavascriptInterface
	public void download(final String downloadInfos) {
		if (mIsClick) {
			return;
		}
		mIsClick = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(downloadInfos);
					PlayerEventBus.getInstance().dispatch(mMyMediaController.getPlayerKey(),
							PlayerEventBus.buildDownloadTask(StatUtils.getString(json, "openUrl"),
									StatUtils.getInt(json, "abilityType"), mMyMediaController.getPlayerScreenMode(),
									mMyMediaController.isPositionValid(), mMyMediaController.getPositionValue()));
					mHandler.sendEmptyMessage(0);
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}
}
