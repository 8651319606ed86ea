package com.tencent.mtt.video.internal.player.ui;

import android.content.DialogInterface;

/**
 * Cancel listener for the controller's play confirm dialog. Cancelling takes the same path as the
 * positive button: the dialog is dismissed and play is confirmed.
 */
class CancelListener implements DialogInterface.OnCancelListener 
{
	final PlayConfirmController controller;
	
	CancelListener(PlayConfirmController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		controller.confirmPlay(dialog);
	}

}
