package com.tencent.mtt.video.internal.player.ui;

import android.view.View;

/**
 * Consumes every long click on the product web view.
 */
class LongClickBlocker2 implements View.OnLongClickListener
{
    final VideoProductController controller;
    
    LongClickBlocker2(VideoProductController obj)
    {
        controller = obj;
    }
    
    public boolean onLongClick(View view)
    {
        return true;
    }
}
