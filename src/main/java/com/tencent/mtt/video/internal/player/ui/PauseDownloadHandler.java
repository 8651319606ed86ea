/*
 * Main-looper dispatcher for PauseDownloadDialog: message 1 preloads the page, 3 builds the dialog
 * and 2 shows it. Every message is dropped once the dialog is detached, and exceptions thrown
 * while building are swallowed.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PauseDownloadHandler extends Handler{

	final PauseDownloadDialog dialog;
	
	PauseDownloadHandler(PauseDownloadDialog dialog, Looper looper)
	{
        super(looper);
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if(dialog.destroyed)
			return;
		switch(msg.what)
		{
		default:
			break;
		case 1:
			dialog.loadDownloadPage();
			break;
		case 3:
			try {
				dialog.createDialog();
			} catch (Exception e){
			}
			break;
		case 2:
			dialog.showDialog();
			break;
		}

	}
}
