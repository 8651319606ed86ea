/*
 * Carries one loaded list to the main looper and hands it to the manager through its static
 * accessor, since setRecommendedVideos is private.
 */
package com.tencent.mtt.video.internal.player.ui;

import java.util.ArrayList;

class RecommendResultRunnable
  implements Runnable
{
  final RecommendResultCallback callback;
  final ArrayList list;
  
  RecommendResultRunnable(RecommendResultCallback callback, ArrayList list)
  {
	this.callback = callback;
    this.list = list;
  }
  @Override
  public void run()
  {
	  RecommendManager.applyRecommendedVideos(callback.manager, list);
  }
}
