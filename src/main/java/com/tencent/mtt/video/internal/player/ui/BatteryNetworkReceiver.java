package com.tencent.mtt.video.internal.player.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.mtt.video.internal.engine.BroadcastObserver;
import com.tencent.mtt.video.internal.engine.PlayerManager;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

public class BatteryNetworkReceiver implements BroadcastObserver
{
    BatteryView batteryView;
    private int batteryLevel;
    private int batteryStatus;
    private boolean iconChanged;
    private int networkType;
    private boolean needsUpdate;
    
    public BatteryNetworkReceiver(BatteryView batteryview)
    {
        batteryStatus = -1;
        iconChanged = true;
        networkType = 3;
        batteryLevel = 100;
        needsUpdate = true;
        VideoManager.getInstance().getBroadcastReceiverManager().addObserver(this);
        batteryView = batteryview;
        updateNetworkIcon(VideoManager.getInstance().getBroadcastReceiverManager().getNetworkType());
        VideoManager.getInstance().getBroadcastReceiverManager().setAutoRelease(false);
    }

    private void updateBatteryIcon(int curnetworktype, int curbatterylevel)
    {
        boolean charging;
        boolean changed;
        if (networkType == curnetworktype && !needsUpdate) {
            changed = false;
            charging = curnetworktype == 2;
        } else {
            // status 2 means the battery is charging
            charging = curnetworktype == 2;
            networkType = curnetworktype;
            changed = true;
        }
        
        if(Math.abs(curbatterylevel - batteryLevel) > 3 || needsUpdate)
        {
            batteryLevel = curbatterylevel;
            changed = true;
        }
        if (changed) {
            needsUpdate = !batteryView.updateBatteryLevel(curbatterylevel, charging);
        }
    }
    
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
        iconChanged = !batteryView.setIconDrawable(drawable);
    }

    private void onBatteryChanged(Bundle bundle)
    {
        int balanceval = -1;
        if(bundle != null)
        {
            int level = bundle.getInt("level", -1);
            int scale = bundle.getInt("scale", -1);
            int status = bundle.getInt("status", 0);

            if (level >= 0 && scale > 0) {
                balanceval = level * 100 / scale;
            }
            updateBatteryIcon(status, balanceval);
        }
    }

    private void onTimeTick()
    {
        batteryView.refreshIcon();
    }

    private void updateNetworkState()
    {
        int i = 0;
        if(PlayerManager.getInstance().isWifiNetwork())
            i = 4;
        else
        if(PlayerManager.getInstance().isMobileNetwork())
            i = 3;
        else
        if(PlayerManager.getInstance().isNetworkConnected())
            i = 5;
        if(batteryStatus != i || iconChanged)
        {
            updateNetworkIcon(i);
            batteryStatus = i;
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
        if(needsUpdate)
            updateBatteryIcon(networkType, batteryLevel);
        updateNetworkState();
    }
    
}
