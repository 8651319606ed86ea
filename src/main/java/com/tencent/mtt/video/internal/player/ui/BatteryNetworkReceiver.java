/*
 * Keeps a BatteryView's battery and network indicators in step with system broadcasts. The
 * constructor registers with the shared broadcast receiver manager, turns its auto release off and
 * draws the current network icon. onBroadcastReceived then sends battery, connectivity and
 * time-tick intents to the matching update. Each update redraws only on a real change. When the
 * view reports a failed redraw, a pending flag makes the next broadcast or onResume try again.
 * unregisterReceiver removes the registration and turns auto release back on, so it must follow
 * the constructor.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;

import com.tencent.mtt.video.internal.engine.BroadcastObserver;
import com.tencent.mtt.video.internal.engine.PlayerManager;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

public class BatteryNetworkReceiver implements BroadcastObserver
{
    BatteryView batteryView;
    private int batteryLevel;
    private int networkType;
    private boolean iconUpdatePending;
    private int batteryStatus;
    private boolean batteryUpdatePending;
    
    public BatteryNetworkReceiver(BatteryView view)
    {
        // -1 matches no type that updateNetworkState produces, so its first call always redraws
        // the icon.
        networkType = -1;
        iconUpdatePending = true;
        batteryStatus = BatteryManager.BATTERY_STATUS_DISCHARGING;
        batteryLevel = 100;
        batteryUpdatePending = true;
        VideoManager.getInstance().getBroadcastReceiverManager().addObserver(this);
        batteryView = view;
        updateNetworkIcon(VideoManager.getInstance().getBroadcastReceiverManager().getNetworkType());
        VideoManager.getInstance().getBroadcastReceiverManager().setAutoRelease(false);
    }

    /**
     * A status change redraws at once. A level change redraws only when it moves more than 3
     * points: with a stored level of 80, a new level of 78 leaves the stored value at 80 and draws
     * nothing unless the status also changed. A false return from the view keeps
     * batteryUpdatePending set, so the next call redraws whatever the values are.
     */
    private void updateBatteryIcon(int status, int level)
    {
        boolean charging;
        boolean changed;
        if (batteryStatus == status && !batteryUpdatePending) {
            changed = false;
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        } else {
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            batteryStatus = status;
            changed = true;
        }
        
        if(Math.abs(level - batteryLevel) > 3 || batteryUpdatePending)
        {
            batteryLevel = level;
            changed = true;
        }
        if (changed) {
            batteryUpdatePending = !batteryView.updateBatteryLevel(level, charging);
        }
    }
    
    /**
     * Types 0 and 5 give a transparent icon, 1 to 3 the mobile icon and 4 the wifi icon. Any other
     * value passes a null drawable to the view.
     */
    private void updateNetworkIcon(int network)
    {
        Drawable drawable = null;
        switch(network)
        {
        default:
            break;
            
        case 0:
        case 5:
            drawable = ResourceHelper.getDrawable("video_transparent");
            break;

        case 1:
        case 2:
        case 3:
            drawable = ResourceHelper.getDrawable("video_network_mobile");
            break;

        case 4:
            drawable = ResourceHelper.getDrawable("video_network_wifi");
            break;
        }
        iconUpdatePending = !batteryView.setIconDrawable(drawable);
    }

    private void onBatteryChanged(Bundle bundle)
    {
        int percent = -1;
        if(bundle != null)
        {
            int level = bundle.getInt("level", -1);
            int scale = bundle.getInt("scale", -1);
            int status = bundle.getInt("status", 0);

            if (level >= 0 && scale > 0) {
                // Scales the level to a percent: a level of 45 on a scale of 50 gives 90. A
                // missing level or a zero scale sends -1 instead.
                percent = level * 100 / scale;
            }
            updateBatteryIcon(status, percent);
        }
    }

    private void onTimeTick()
    {
        batteryView.refreshIcon();
    }

    private void updateNetworkState()
    {
        // Type 0 is kept when no network is connected. A connection that is neither wifi nor
        // mobile gives 5.
        int type = 0;
        if(PlayerManager.getInstance().isWifiNetwork())
            type = 4;
        else
        if(PlayerManager.getInstance().isMobileNetwork())
            type = 3;
        else
        if(PlayerManager.getInstance().isNetworkConnected())
            type = 5;
        if(networkType != type || iconUpdatePending)
        {
            updateNetworkIcon(type);
            // Stored after the redraw. iconUpdatePending, set inside updateNetworkIcon, forces a
            // retry if the view refused the icon.
            networkType = type;
        }
    }
    
    public void onBroadcastReceived(Intent intent)
    {
        if(intent != null){
        if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction()))
            onBatteryChanged(intent.getExtras());
        else
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
            updateNetworkState();
        else
        if ("android.intent.action.TIME_TICK".equals(intent.getAction()))
            onTimeTick();
        }
    }

    public void unregisterReceiver()
    {
        VideoManager.getInstance().getBroadcastReceiverManager().removeObserver(this);
        VideoManager.getInstance().getBroadcastReceiverManager().setAutoRelease(true);
    }

    public void onResume()
    {
        // Replays the last stored status and level when an earlier redraw failed. The network
        // state is always rechecked.
        if(batteryUpdatePending)
            updateBatteryIcon(batteryStatus, batteryLevel);
        updateNetworkState();
    }
    
}
