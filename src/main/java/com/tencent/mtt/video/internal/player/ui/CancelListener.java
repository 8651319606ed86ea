package com.tencent.mtt.video.internal.player.ui;

import android.content.DialogInterface;

/*
 * cancel listener for controller play confirm dialog
 */
class CancelListener implements DialogInterface.OnCancelListener 
{
	/**
	 * Cancelling takes the same path as the positive button: the dialog is dismissed and play is
	 * confirmed.
	 */
	final PlayConfirmController controller;
	
	CancelListener(PlayConfirmController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		controller.confirmPlay(dialog);
	}

}
