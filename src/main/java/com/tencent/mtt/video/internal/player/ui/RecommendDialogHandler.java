/*
 * Main-looper handler through which postRecommendCheck triggers dialog creation: message 1 calls
 * createDialog, and every message is dropped once the dialog's destroyed flag is set.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RecommendDialogHandler extends Handler {
	final StaticRecommendDialog dialog;

	RecommendDialogHandler(StaticRecommendDialog recommendDialog,
			Looper looper) {
		super(looper);
		dialog = recommendDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!dialog.destroyed) {
			switch (msg.what) {
			case 1:
				dialog.createDialog();
				break;
			default:
				break;
			}
		}
	}
}
