/*
 * Drives the recommendation rotation on the main looper. Message 1 calls refreshPanel, which posts
 * message 1 again, forming a 30-second loop that reportAndClear ends by removing the message.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RecommendTimerHandler extends Handler
{
  final RecommendManager manager;
  
    RecommendTimerHandler(RecommendManager manager, Looper looper)
    {
        super(looper);
    	this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        // Message codes other than 1 are ignored.
        default:
            return;

        case 1:
        	manager.refreshPanel();
            break;
        }
    }
}
