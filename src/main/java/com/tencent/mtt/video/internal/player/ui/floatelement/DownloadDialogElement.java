package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.tencent.mtt.video.internal.player.ui.BaseDialogElement;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.VideoProductController;

/**
 * The download page ("PLAYER_DOWNLOAD") over the video, built fresh by reset and shown by
 * updateWindow. Its timer closes it COUNTDOWN_MS after it starts.
 */
public class DownloadDialogElement extends BaseDialogElement implements View.OnClickListener {
	static final long COUNTDOWN_MS = 5000L;

	private final VideoProductController controller;
	private final View hostView;
	private DialogInterface.OnDismissListener dismissListener;
	private final Runnable countdown = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public DownloadDialogElement(PlayerHost player, VideoProductController controller, View hostView) {
		super(player);
		this.controller = controller;
		this.hostView = hostView;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}

	/**
	 * Drops the element it had and builds one that loads the page.
	 */
	public void reset() {
		releaseDialog();
		dialog = controller.createFloatElement(player.getWebUrl(), player.getVideoUrl(), "PLAYER_DOWNLOAD", this, this);
		if (dialog != null) {
			dialog.setOnDismissListener(dismissListener);
		}
	}

	/**
	 * Sizes and places the element for the player.
	 */
	public void attach() {
		if (dialog != null) {
			dialog.refresh();
		}
	}

	public void updateWindow() {
		if (dialog != null) {
			dialog.showPopup();
			dialog.refresh();
		}
	}

	public void updateIfShowing() {
		if (isDisplayed()) {
			dialog.refresh();
		}
	}

	public boolean isDisplayed() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void setDisplayMode(int mode) {
		if (dialog != null) {
			dialog.setDisplayType(mode);
		}
	}

	public void startTimer() {
		hostView.removeCallbacks(countdown);
		hostView.postDelayed(countdown, COUNTDOWN_MS);
	}

	public void cancelTimer() {
		hostView.removeCallbacks(countdown);
	}

	@Override
	public void onDialogMessage(String url, int openType, Bundle params) {
		controller.openUrl(url, openType, params, getDialogType());
	}

	@Override
	public String getDialogName() {
		return controller.getPreloadUrl();
	}

	@Override
	public void onDialogClose() {
		dismiss();
	}

	@Override
	public int getDialogType() {
		return 17;
	}

	/**
	 * The error tip's middle part (id 11) opens the promotion page.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == 11) {
			controller.openPromoUrl();
		}
	}
}
