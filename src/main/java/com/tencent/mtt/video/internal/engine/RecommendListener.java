package com.tencent.mtt.video.internal.engine;

import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;

import java.util.ArrayList;

/**
 * Receives a recommendation list, on the request service's thread; a failed request gives an
 * empty list.
 */
public interface RecommendListener {

  void onRecommendListLoaded(ArrayList<FeedsRecommendedVideo> videos);
}
