/*
 * Shows a confirm dialog before play and turns the user's choice into a callback on
 * OnPlayConfirmListener. The dialog is built once, on the first call whose context is an Activity,
 * and is kept for later calls. The positive button and cancel both go through confirmPlay, which
 * reports onPlayConfirmed(1). The negative and neutral buttons report onPlayCanceled. Every call
 * to showConfirmDlg records the confirm time with VideoManager and logs a statistic, even when no
 * dialog can be shown.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.mtt.video.browser.export.player.IPlayConfirmController;
import com.tencent.mtt.video.browser.export.player.OnPlayConfirmListener;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.tbs.common.stat.TBSStatManager;
import com.tencent.tbs.common.ui.dialog.TBSDefaultDialogBuilder;
import com.tencent.tbs.common.ui.dialog.interfaces.TBSDialog;

public class PlayConfirmController implements IPlayConfirmController {

	/**
	 * Package-private so the button listeners can call it directly.
	 */
	OnPlayConfirmListener listener = null;
	private TBSDialog dialog;

	public PlayConfirmController(OnPlayConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isShowing(int notused) {
		return (dialog != null) && dialog.isShowing();
	}

	@Override
	public boolean isAlertDialogShowing() {
		return (dialog != null) && dialog.isShowing();
	}

	@Override
	public void dismiss() {
		// The dialog reference is kept after dismissing, so a later showConfirmDlg shows the same
		// instance again.
		try {
			if (dialog != null)
				dialog.dismiss();
		} catch (Throwable t) {
		}
	}

	@Override
	public void showConfirmDlg(int isOkShow, String url, Context ctx) {
		// Dismissing before showing again keeps one dialog on screen when the method is called
		// twice in a row.
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
		VideoManager.getInstance().setCheck2g3gConfirmTime(
				System.currentTimeMillis());
		TBSStatManager.getInstance()
				.userBehaviorStatistics("AWTWF010");
		if (dialog == null) {
			// If there is no dialog yet and the context is not an Activity, nothing is shown, but
			// the time and the statistic above are still recorded.
			if ((ctx instanceof Activity)) {
				final TBSDefaultDialogBuilder builder = new TBSDefaultDialogBuilder(
						ctx);
				builder.setOnCancelListener(new CancelListener(this));
				builder.setOnKeyListener(new KeyListener(this));
				builder.setMessage(ResourceHelper.getString("video_play_wifi_hint"));
				builder.setPositiveButton(
						ResourceHelper.getString("video_play_any_way"),
						new PositiveClickListener(this));
				builder.setNeutralButton(ResourceHelper.getString("video_get_wifi"),
						new NeutralClickListener(this, ctx));
				builder.setNegativeButton(ResourceHelper.getString("video_cancel_play"),
						new NegativeClickListener(this));
				dialog = builder.create();
				// Touching outside cannot close the dialog, and KeyListener blocks Back, so the
				// user has to pick a button.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		} else {
			// Once the dialog exists, the ctx passed to this call is not used, and the neutral
			// button keeps the context from the first build.
			dialog.show();
		}
	}

	/**
	 * The parameter hides the field, so this dismisses whichever dialog raised the event.
	 */
	final void confirmPlay(DialogInterface dialog) {
		dialog.dismiss();
		this.listener.onPlayConfirmed(1);
	}

}
