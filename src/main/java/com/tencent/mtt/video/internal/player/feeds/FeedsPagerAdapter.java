/*
 * Builds one FeedsItemView for each recommended video, giving each its position as the index and
 * the shared click listener, so that the feeds view handles every page's buttons. setData replaces
 * the whole list, tells the pager it changed and moves to page 0 without animation.
 */
package com.tencent.mtt.video.internal.player.feeds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.player.ui.widget.PagerAdapter;
import com.tencent.mtt.video.internal.player.ui.widget.QBViewPager;

import java.util.ArrayList;

/**
 * A FeedsItemView for each recommended video, whose buttons the feeds view handles.
 */
class FeedsPagerAdapter extends PagerAdapter {
  private final Context context;
  private final QBViewPager pager;
  private final View.OnClickListener listener;
  /**
   * Starts empty, so getCount is 0 until setData.
   */
  private ArrayList<FeedsRecommendedVideo> data = new ArrayList<FeedsRecommendedVideo>();

  FeedsPagerAdapter(Context context, QBViewPager pager, View.OnClickListener listener) {
    this.context = context;
    this.pager = pager;
    this.listener = listener;
  }

  /** A new list shows from its first page. */
  void setData(ArrayList<FeedsRecommendedVideo> data) {
    this.data = data;
    notifyDataSetChanged();
    pager.setCurrentItem(0, false);
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // The page view itself is the key object that instantiateItem returns.
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The adapter position becomes the index the page reports through getIndex.
    FeedsItemView item = new FeedsItemView(context, position, data.get(position), listener);
    container.addView(item);
    return item;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // The page is dropped, and instantiateItem builds a new one if it comes back into range.
    container.removeView((View) object);
  }
}
