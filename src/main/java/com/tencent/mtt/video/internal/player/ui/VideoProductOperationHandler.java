/*
 * Dispatches operation messages on a given looper to the media or operation controller. Each
 * message code expects a given payload in obj: an OpenUrlRequest to open a URL, a String for a
 * toast, and a Bundle for a player event. Unknown codes are ignored.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.video.internal.player.event.PlayerEventBus;

class VideoProductOperationHandler extends Handler
{
	final VideoProductOperationObject operationObject;
	
	VideoProductOperationHandler(VideoProductOperationObject operationObject, Looper looper)
	{
		super(looper);
		this.operationObject = operationObject;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if(msg.what == VideoProductOperationObject.MSG_REPLAY)
		{
			operationObject.mMyMediaController.handleOperationAction();
		}
		else if(msg.what == VideoProductOperationObject.MSG_OPEN_URL)
		{
			// Dropped when there is no operation controller or no request, because obj is cast to
			// OpenUrlRequest.
			if(operationObject.mMyOpController != null && msg.obj != null)
			{
				VideoProductOperationObject.OpenUrlRequest request = (VideoProductOperationObject.OpenUrlRequest)msg.obj;
				operationObject.mMyOpController.openUrl(request.url, request.openType, request.params);
			}
		}
		else if(msg.what == VideoProductOperationObject.MSG_SHOW_TOAST)
		{
			// obj must be a String, or the cast fails.
			operationObject.mMyMediaController.makeText((String)msg.obj);
		}
		else if(msg.what == VideoProductOperationObject.MSG_HIDE_PANEL)
		{
			operationObject.mMyMediaController.refreshOperationState();
		}
		else if(msg.what == VideoProductOperationObject.MSG_DISMISS_DIALOG)
		{
			if(operationObject.mMyOpController != null)
			{
				operationObject.mMyOpController.runPendingOperation();
			}
		}
		else if(msg.what == VideoProductOperationObject.MSG_START_DOWNLOAD)
		{
			Object event = msg.obj;
			// Only a Bundle is sent, to the event bus under this player's key; any other payload
			// is ignored.
			if((event instanceof Bundle))
			{
				PlayerEventBus.getInstance().dispatch(operationObject.mMyMediaController.getPlayerKey(), (Bundle)event);
				return;
			}
		}
	}
}
