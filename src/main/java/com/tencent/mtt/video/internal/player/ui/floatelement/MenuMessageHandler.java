package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

/**
 * Defers submenu opening to a later pass of the looper it was created on. arg1 is the level, arg2
 * the selected id and obj the anchor Point.
 */
class MenuMessageHandler extends Handler {

	public final static int MenuMessageShow = -64256;

	private final static int MenuMessageDismiss = -64255;

	private PlayerMenuController owner = null;

	MenuMessageHandler(PlayerMenuController o) {
		super();
		owner = o;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MenuMessageDismiss :
				owner.dismissForId(msg.arg1);
				break;
			case MenuMessageShow :
				// Skips the request when that level is already showing, so repeated clicks do not
				// duplicate it.
				if (!owner.isShowing(msg.arg1)) {
					Point pt = (Point) msg.obj;
					owner.show(msg.arg1, pt, 0, msg.arg2);
				}
				break;
		}

	}

}
