/*
 * Main-looper handler for FloatVolumeController. On HIDE_VOLUME_TIP it dismisses a showing tip
 * dialog and nulls the reference, so the next showTip builds a new one; other message codes are
 * ignored.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PopupDismissHandler extends Handler
{
	private final FloatVolumeController owner;

	PopupDismissHandler(FloatVolumeController controller, Looper looper)
	{
		super(looper);
		owner = controller;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			break;
		case FloatVolumeController.HIDE_VOLUME_TIP:
			if ((owner.volumeDialog != null) && (owner.volumeDialog.isShowing()))
			{
				owner.volumeDialog.dismiss();
				owner.volumeDialog = null;
			}
			break;
		}

	}
}
