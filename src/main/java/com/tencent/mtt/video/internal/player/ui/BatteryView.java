/*
 * Battery and network indicator that the receiver drives; a false return keeps an update pending.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.graphics.drawable.Drawable;

public interface BatteryView
{

    boolean updateBatteryLevel(int level, boolean plugged);
    
    boolean setIconDrawable(Drawable drawable);

	void refreshIcon();
}
