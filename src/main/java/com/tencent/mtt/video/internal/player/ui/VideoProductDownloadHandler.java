/*
 * Handles download-related messages for a download object: each message refreshes the download
 * state, and codes 0 and 1 also clear the click flag.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Message;

class VideoProductDownloadHandler extends Handler {
	final VideoProductDownloadObject downloadObject;
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates it.
	 */
	VideoProductDownloadHandler(VideoProductDownloadObject downloadObject) {
		this.downloadObject = downloadObject;
	}
	
@Override
public void handleMessage(Message msg) 
{
	super.handleMessage(msg);
	if(downloadObject.mMyOpController!=null)
	{
		downloadObject.mMyOpController.refreshDownloadState();
	}
	// Clearing mIsClick lets a new click be accepted; any other code only refreshes the state.
	if (msg.what == 0) 
	{
		downloadObject.mIsClick = false;
	} 
	else if (msg.what == 1) 
	{
		downloadObject.mIsClick = false;
	}
}
}
