/*
 * Receives the loaded recommendation list and posts it to the manager's timer handler on the main
 * looper, so the list is applied and the panel updated there.
 */
package com.tencent.mtt.video.internal.player.ui;

import com.tencent.mtt.video.internal.engine.RecommendListener;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;

import java.util.ArrayList;

class RecommendResultCallback
  implements RecommendListener
{
  final RecommendManager manager;
  
   RecommendResultCallback(RecommendManager manager)
  {
    this.manager = manager;
  }

@Override
public void onRecommendListLoaded(ArrayList<FeedsRecommendedVideo> alRecommendVideo) {
	manager.timerHandler.post(new RecommendResultRunnable(this, alRecommendVideo));
}
}
