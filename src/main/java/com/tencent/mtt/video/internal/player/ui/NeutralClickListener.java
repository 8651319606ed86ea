/*
 * Handles the dialog's neutral button: it cancels play, then hands the context given to
 * showConfirmDlg to WifiBusinessUtils.activateOrInst4Wifi and logs a statistic.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.tbs.common.stat.TBSStatManager;
import com.tencent.tbs.common.wifi.WifiBusinessUtils;

class NeutralClickListener implements DialogInterface.OnClickListener 
{
	final PlayConfirmController controller;
	final Context context;
	
	NeutralClickListener(PlayConfirmController controller, Context context) {
		this.controller = controller;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        controller.listener.onPlayCanceled();
        // The context is the Activity the dialog was built on, because the dialog is only built
        // for an Activity context.
        WifiBusinessUtils.activateOrInst4Wifi(context, 3, null);
        TBSStatManager.getInstance().userBehaviorStatistics(
        		"AWTWF012");
	}

}
