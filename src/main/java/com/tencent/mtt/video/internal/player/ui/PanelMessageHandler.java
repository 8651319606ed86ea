/*
 * Runs player-panel UI messages against a PanelHost: a no-data tip, buffering progress, a loading
 * message, hiding the panels and leaving the buffering state.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

class PanelMessageHandler extends Handler
{
    final PanelHost host;
    
    PanelMessageHandler(PanelHost host)
    {
        this.host = host;
    }
    
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {

        case 100:
        {
            if(!this.host.player.isDataReceived() && !host.player.isPlayStopped())
                host.playerHost.makeText(ResourceHelper.getString("video_no_data_tips"));
            return;
        }
        case 101:
        {
            // msg.obj must be an Integer percent. It becomes per-mille, and anything above 980
            // snaps to 1000, so 98 stays 980 while 99 shows as 1000.
            int permille = ((Integer)msg.obj).intValue() * 10;
            if(permille > 980)
                permille = 1000;
            host.setBufferingProgress(permille);
            return;
        }
        case 102:
        {
            host.showMessage(PanelHost.MESSAGE_LOADING, "", true);
            host.playerHost.dismissTips();
            return;
        }
        case 103:
        {
            host.hidePanels();
            return;
        }
        case 104:
        {
            // Only a player that is still buffering is moved to state 1.
            if(this.host.player.getPlayState() == VideoPlayer.STATE_BUFFERING)
                this.host.updatePlayState(1);
            break;
        }

        default:
            break;
        }
    }
    
}
