/*
 * A horizontal bar holds a web view and a close button on its right, inside a container whose
 * width comes from the video_dp_56 dimension resource. Construction adds both children and then
 * loads the given URL through the web view proxy. Clicking the close button asks the host to
 * disable the ad.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.base.BaseDialog;
import com.tencent.mtt.video.internal.player.ui.base.CloseButton;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

/**
 * 带关闭按钮的网页控件
 */
public class VideoWebBar extends LinearLayout implements View.OnClickListener {

	private FloatAdvBarProvider host;
	private IVideoWebViewProxy webProxy;
	private View webView;
	private CloseButton closeButton;
	private String url;

	public VideoWebBar(FloatAdvBarProvider host, Context context,
			IVideoWebViewProxy webProxy, String url) {
		super(context);
		this.host = host;
		this.webProxy = webProxy;
		this.url = url;
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setBackgroundDrawable(ResourceHelper.getDrawable("video_bar_bg"));
		initWebView();
		initCloseButton();
		// The URL loads only after both children are in the bar, so the page renders into a view
		// that is already laid out with its button.
		webProxy.loadUrl(this.url);
	}

	private void initWebView() {
		webView = webProxy.getView();
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(webView, webParams);
		webParams.weight = 1f;
		webView.setBackgroundColor(0x00000000);
	}

	private void initCloseButton() {
		closeButton = BaseDialog.createCloseButton(getContext(), this, 1);
		((FrameLayout.LayoutParams) closeButton.getLayoutParams()).gravity = Gravity.CENTER;
		FrameLayout buttonContainer = new FrameLayout(getContext());
		int width = ResourceHelper.getDimen("video_dp_56");
		LinearLayout.LayoutParams buttonParams = new LayoutParams(width,
				LayoutParams.FILL_PARENT);
		buttonParams.weight = 0f;
		buttonContainer.setLayoutParams(buttonParams);
		buttonContainer.addView(closeButton);
		addView(buttonContainer);
	}

	@Override
	public void onClick(View v) {
		// Only clicks from the view with id 1 reach the host and disable the ad.
		if (v.getId() == 1) {
			// 关闭事件
			host.disableAdv(true);
		}
	}

}
