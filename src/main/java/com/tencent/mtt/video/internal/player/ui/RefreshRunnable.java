/*
 * Posted to the main looper when a recommendation response has been applied. Its run asks each
 * product panel and dialog to schedule, send or restart its display under the newly enabled
 * settings.
 */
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
        this.controller.pauseDialog.scheduleShow();
        this.controller.advPanel.sendShowMessage();
        this.controller.stopPanel.restartAdv();
        this.controller.stopInPageDialog.restartAdv();
        this.controller.staticRecommendDialog.postRecommendCheck();
    }

}
