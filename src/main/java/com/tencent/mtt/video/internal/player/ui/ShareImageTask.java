/*
 * Worker-thread body used when there is no video URL: it saves the composed default image, opens
 * the timeline share with it and recycles the bitmap afterwards.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.graphics.Bitmap;

import java.io.File;

class ShareImageTask implements Runnable {
	final SharePopupView share;
	final Bitmap bitmap;
	final String url;
	final String title;

	ShareImageTask(SharePopupView sharePopupView, Bitmap realBmp, String link,
			String pageTitle) {
		share = sharePopupView;
		bitmap = realBmp;
		url = link;
		title = pageTitle;
	}

	@Override
	public void run() {
		File snapshotFile = share.saveSnapshot(bitmap);
		share.shareImageToTimeline(share.context, url, title,
				snapshotFile);
		bitmap.recycle();
	}

}
