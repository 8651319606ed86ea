/*
 * Runs menu show and dismiss requests for a PlayerMenuController on a later pass of the looper it
 * was created on. A show message carries the level in arg1, the id to highlight in arg2 and the
 * anchor Point in obj.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

class MenuMessageHandler extends Handler {

	public final static int MSG_SHOW_MENU = -64256;

	private final static int MSG_DISMISS_MENU = -64255;

	private PlayerMenuController owner = null;

	MenuMessageHandler(PlayerMenuController controller) {
		super();
		owner = controller;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_DISMISS_MENU :
				owner.dismissForId(msg.arg1);
				break;
			case MSG_SHOW_MENU :
				// Skipped when that level is already showing, so repeated messages do not stack
				// dialogs.
				if (!owner.isShowing(msg.arg1)) {
					Point anchor = (Point) msg.obj;
					owner.show(msg.arg1, anchor, 0, msg.arg2);
				}
				break;
		}

	}

}
