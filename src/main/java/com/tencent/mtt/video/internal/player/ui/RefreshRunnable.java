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
        this.controller.recommendPanel.scheduleShow();
        this.controller.advPanel.sendShowMessage();
        this.controller.preloadPanel.restartAdv();
        this.controller.shortcutPanel.restartAdv();
        this.controller.dialogPanel.postRecommendCheck();
    }

}
