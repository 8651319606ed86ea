/*
 * Message handler for the share popup, bound to the looper of the thread that creates the view.
 * Message 1 auto-dismisses the popup. Message 2 is the 3-second fallback for a timeline share
 * whose video frame has not arrived, and it shares a composed default image instead.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mtt.video.internal.resource.ResourceHelper;

class ShareHandler extends Handler {
	final SharePopupView share;

	ShareHandler(SharePopupView sharePopupView) {
		share = sharePopupView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// Acts only if the frame task has not shared yet; clearing the flag turns that task's
			// later result into a no-op.
			if (share.pendingShare) {
				try {
					share.pendingShare = false;
					Bundle args = msg.getData();
					String link = args.getString("url");
					String pageTitle = args.getString("title");
					Bitmap defaultBmp = ResourceHelper
							.getBitmap("video_snapshot_defulat_img");
					Bitmap realBmp = share.composeBitmap(defaultBmp,
							share.screenWidth, share.screenHeight,
							Color.parseColor("#EEEEEE"));
					Thread saveAndShareThread = new Thread(new ShareHandlerTask(this,
							realBmp, link, pageTitle));
					saveAndShareThread.setName("VideoShareController");
					saveAndShareThread.start();
					defaultBmp.recycle();
				} catch (Throwable t) {
					Toast.makeText(share.context, "分享失败...", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case 1:
			share.dismiss();
			break;
		default:
			break;
		}
	}

}
