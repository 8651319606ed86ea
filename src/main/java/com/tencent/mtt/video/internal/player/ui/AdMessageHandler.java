/*
 * Drives the WebAdPanel's timed ad display on the handler's thread: message 101 shows the loaded
 * ad view and queues message 100, which hides it again five seconds later.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Message;

class AdMessageHandler extends Handler {
    final WebAdPanel owner;

    AdMessageHandler(WebAdPanel panel) {
        owner = panel;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // show the ad view and schedule hiding it
            case 101: 
            	// Showing requires the owner to be not paused, enabled and holding a loaded web
            	// view.
            	if((!owner.paused) && (owner.enabled) && (owner.proxyView != null)) {
					owner.panel.showAdView(owner.proxyView, owner.showTime);
					owner.reportNetworkBehavior() ;
					owner.handler.sendMessageDelayed(owner.handler.obtainMessage(100), 5000);
				}
					 owner.shown = true;
					 break;
			// reset
			case 100:
				 owner.panel.hideAdView();
				 owner.shown = false;
				 break;
			default:
				 break;
        }
    }
}
