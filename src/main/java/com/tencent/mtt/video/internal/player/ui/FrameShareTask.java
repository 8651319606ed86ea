/*
 * Runs on the TaskExecutor to grab the video frame at frameTime, save it as a snapshot file and
 * post that file to the share view's handler. There, ShareResultTask shares it unless the 3-second
 * fallback has already done so.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.media.VideoFrameExtractor;

import java.io.File;

class FrameShareTask implements Runnable {
	final SharePopupView share;
	final String videoUrl;
	final int frameTime;
	final Context context;
	final String pageUrl;
	final String pageTitle;

	FrameShareTask(SharePopupView sharePopupView, String videoUrl,
			int frameTime, Context context, String pageUrl, String pageTitle) {
		this.share = sharePopupView;
		this.videoUrl = videoUrl;
		this.frameTime = frameTime;
		this.context = context;
		this.pageUrl = pageUrl;
		this.pageTitle = pageTitle;
	}

	@Override
	public void run() {
		Bitmap frame = null;
		if (!TextUtils.isEmpty(videoUrl)) {
			try {
				frame = VideoFrameExtractor
						.getVideoFrame(VideoManager.getInstance().getApplicationContext(),
								videoUrl, frameTime, null);
			} catch (Throwable t) {
			}
		}
		// An empty URL or any extraction error leaves frame null, so a blank snapshotWidth by
		// snapshotHeight image (110 by 150 by default) is saved instead and the share still goes
		// ahead.
		if (frame == null) {
			frame = Bitmap.createBitmap(share.snapshotWidth,
					share.snapshotHeight, Bitmap.Config.RGB_565);
		}
		Bitmap scaledFrame = BitmapUtils.createScaleBitmap(frame,
				(int)(1f * frame.getWidth()),
				(int)(1f * frame.getHeight()), 0, true);
		File snapshotFile = share.saveSnapshot(scaledFrame);
		// A null file from saveSnapshot is still posted, and the share step then shows the failure
		// toast.
		share.handler.post(new ShareResultTask(this, snapshotFile));
		frame.recycle();
		scaledFrame.recycle();
	}
}
