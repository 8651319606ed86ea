/*
 * Shows the share-failure toast, and is posted to the share view's handler so that worker threads
 * can report a failed share.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.widget.Toast;

class ShareFailToast implements Runnable {
	final SharePopupView share;

	ShareFailToast(SharePopupView sharePopupView) {
		share = sharePopupView;
	}

	@Override
	public void run() {
		Toast.makeText(share.context, "分享失败...", Toast.LENGTH_SHORT).show();
	}
}
