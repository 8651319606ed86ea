/*
 * Handles the dialog's negative button: it tells the controller's listener that play was
 * cancelled, then logs a user behaviour statistic.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.DialogInterface;

import com.tencent.tbs.common.stat.TBSStatManager;

class NegativeClickListener implements DialogInterface.OnClickListener {

	final PlayConfirmController controller;
	
	NegativeClickListener(PlayConfirmController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        controller.listener.onPlayCanceled();
        TBSStatManager.getInstance().userBehaviorStatistics(
        		"AWTWF013");
	}

}
