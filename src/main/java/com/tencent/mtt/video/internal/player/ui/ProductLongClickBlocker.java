package com.tencent.mtt.video.internal.player.ui;

import android.view.View;

/**
 * Consumes every long click on the product web view.
 */
class ProductLongClickBlocker implements View.OnLongClickListener
{
    final VideoProductController controller;
    
    ProductLongClickBlocker(VideoProductController controller)
    {
        this.controller = controller;
    }
    
    public boolean onLongClick(View view)
    {
        return true;
    }
}
