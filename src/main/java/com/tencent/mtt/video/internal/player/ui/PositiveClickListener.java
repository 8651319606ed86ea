/*
 * Handles the dialog's positive button: it dismisses the dialog, confirms play through the
 * controller, then logs a statistic.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.DialogInterface;

import com.tencent.tbs.common.stat.TBSStatManager;

class PositiveClickListener implements DialogInterface.OnClickListener
{
	final PlayConfirmController controller;
	
	PositiveClickListener(PlayConfirmController controller) {
		this.controller = controller;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        // This is the same path that CancelListener takes.
        controller.confirmPlay(dialog);
        TBSStatManager.getInstance().userBehaviorStatistics(
        		"AWTWF011");
	}

}
