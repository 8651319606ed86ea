/*
 * Blocks the Back key on the play confirm dialog, so Back cannot dismiss it.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyListener implements DialogInterface.OnKeyListener 
{
	final PlayConfirmController controller;
	
	KeyListener(PlayConfirmController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the dialog is not cancelled and CancelListener's
        // confirm path is not reached this way.
        return keyCode == KeyEvent.KEYCODE_BACK;
	}

}
