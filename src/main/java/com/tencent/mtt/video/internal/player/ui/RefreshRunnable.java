package com.tencent.mtt.video.internal.player.ui;

class RefreshRunnable implements Runnable
{
    final VideoProductController controller;
    
    RefreshRunnable(VideoProductController controller)
    {
        this.controller = controller;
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
