/*
 * Container that panels add their child views to and remove them from.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.view.View;

public interface PanelViewHost
{

    public int getChildCount();

    void addChildView(View view);

    void removeChildView(View view);
}
