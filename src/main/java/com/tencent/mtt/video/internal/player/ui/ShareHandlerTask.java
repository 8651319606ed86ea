/*
 * Worker-thread body for the fallback share: it writes the composed default image to a snapshot
 * file, launches the timeline share, then recycles the bitmap, which this task owns.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.graphics.Bitmap;

import java.io.File;

class ShareHandlerTask implements Runnable {
	final ShareHandler handler;
	final Bitmap bitmap;
	final String url;
	final String title;

	ShareHandlerTask(ShareHandler shareHandler, Bitmap realBmp,
			String link, String pageTitle) {
		handler = shareHandler;
		bitmap = realBmp;
		url = link;
		title = pageTitle;
	}

	@Override
	public void run() {
		File snapshotFile = handler.share.saveSnapshot(bitmap);
		handler.share.shareImageToTimeline(handler.share.context, url,
				title, snapshotFile);
		bitmap.recycle();
	}
}
