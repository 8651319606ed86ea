package com.tencent.mtt.video.internal.player.ui;

class RefreshRunnable implements Runnable
{
    final VideoProductController controller;
    
    RefreshRunnable(VideoProductController videoproductcontroller)
    {
        controller = videoproductcontroller;
    }
    
    public void run()
    {
        this.controller.recommendPanel.checkState();
        this.controller.advPanel.sendShowMessage();
        this.controller.preloadPanel.postShowCheck();
        this.controller.shortcutPanel.postShowCheck();
        this.controller.dialogPanel.postRecommendCheck();
    }

}
