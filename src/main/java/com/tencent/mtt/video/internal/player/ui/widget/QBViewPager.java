package com.tencent.mtt.video.internal.player.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A pager over a PagerAdapter that keeps every page it holds as a child. Pages lie one after the
 * other, down the view when vertical and across it otherwise; a drag past a quarter of a page or a
 * setCurrentItem call scrolls to the next page and settles there.
 */
public class QBViewPager extends ViewGroup {

  public interface PageChangeListener {
    void onPageScrollStateChanged(int previousState, int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
  }

  static class ItemInfo {
    Object object;
    int position;
  }

  public static final int SCROLL_STATE_IDLE = 0;
  public static final int SCROLL_STATE_DRAGGING = 1;
  public static final int SCROLL_STATE_SETTLING = 2;

  private final boolean vertical;
  private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
  private final Scroller scroller;
  private final int touchSlop;
  private final SettleRunnable settleRunnable = new SettleRunnable(this);
  private final Runnable scrollStep = new Runnable() {
    @Override
    public void run() {
      if (scroller.computeScrollOffset()) {
        scrollTo(scroller.getCurrX(), scroller.getCurrY());
        postOnAnimation(this);
      } else {
        completeScroll();
      }
    }
  };
  private PagerAdapter adapter;
  PageChangeListener pageChangeListener;
  int currentItem = 0;
  int pendingItem = -1;
  private int scrollState = SCROLL_STATE_IDLE;
  private int scrollDuration = 600;
  private float downMotion;
  private int downScroll;

  public QBViewPager(Context context, boolean vertical) {
    super(context);
    this.vertical = vertical;
    scroller = new Scroller(context, new EaseOutQuinticInterpolator());
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
  }

  public void setScrollDuration(int duration) {
    scrollDuration = duration;
  }

  public void setOnPageChangeListener(PageChangeListener listener) {
    pageChangeListener = listener;
  }

  public void setAdapter(PagerAdapter adapter) {
    this.adapter = adapter;
    adapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        populate();
      }
    });
    populate();
  }

  /**
   * Makes the pages the adapter holds and drops those it no longer holds.
   */
  public void populate() {
    if (adapter == null) {
      return;
    }
    int count = adapter.getCount();
    adapter.startUpdate(this);
    for (int i = items.size() - 1; i >= 0; i--) {
      ItemInfo item = items.get(i);
      if (item.position >= count) {
        adapter.destroyItem(this, item.position, item.object);
        items.remove(i);
      }
    }
    for (int position = items.size(); position < count; position++) {
      ItemInfo item = new ItemInfo();
      item.position = position;
      item.object = adapter.instantiateItem(this, position);
      items.add(item);
    }
    Collections.sort(items, new ItemPositionComparator());
    currentItem = Math.max(0, Math.min(currentItem, count - 1));
    if (count > 0) {
      adapter.setPrimaryItem(this, currentItem, items.get(currentItem).object);
      adapter.finishItem(this, currentItem);
    }
    requestLayout();
  }

  public View getPageView(int position) {
    if (position < 0 || position >= items.size()) {
      return null;
    }
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (adapter.isViewFromObject(child, items.get(position).object)) {
        return child;
      }
    }
    return null;
  }

  public int getPageViewCount() {
    return items.size();
  }

  public int getCurrentItem() {
    return currentItem;
  }

  boolean hasPendingItem() {
    return pendingItem >= 0;
  }

  void setScrollState(int state) {
    if (scrollState != state) {
      int previous = scrollState;
      scrollState = state;
      if (pageChangeListener != null) {
        pageChangeListener.onPageScrollStateChanged(previous, state);
      }
    }
  }

  private int pageSize() {
    return vertical ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
  }

  /**
   * Moves to the page; a smooth move scrolls there over the scroll duration.
   */
  public void setCurrentItem(int item, boolean smooth) {
    if (items.isEmpty()) {
      return;
    }
    item = Math.max(0, Math.min(item, items.size() - 1));
    if (pageChangeListener != null && item != currentItem) {
      pageChangeListener.onPageSelected(item);
    }
    int target = item * pageSize();
    if (!smooth || pageSize() <= 0) {
      scroller.abortAnimation();
      currentItem = item;
      pendingItem = -1;
      scrollTo(vertical ? 0 : target, vertical ? target : 0);
      populate();
      return;
    }
    pendingItem = item;
    setScrollState(SCROLL_STATE_SETTLING);
    int dx = vertical ? 0 : target - getScrollX();
    int dy = vertical ? target - getScrollY() : 0;
    scroller.startScroll(getScrollX(), getScrollY(), dx, dy, scrollDuration);
    removeCallbacks(scrollStep);
    postOnAnimation(scrollStep);
  }

  private void completeScroll() {
    if (hasPendingItem()) {
      currentItem = pendingItem;
      pendingItem = -1;
    }
    post(settleRunnable);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    int size = pageSize();
    if (pageChangeListener != null && size > 0) {
      int scroll = vertical ? t : l;
      pageChangeListener.onPageScrolled(scroll / size, (scroll % size) / (float) size, scroll % size);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = getDefaultSize(0, widthMeasureSpec);
    int height = getDefaultSize(0, heightMeasureSpec);
    setMeasuredDimension(width, height);
    int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
    int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(childWidth, childHeight);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int size = pageSize();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      int position = i;
      for (ItemInfo item : items) {
        if (adapter.isViewFromObject(child, item.object)) {
          position = item.position;
        }
      }
      int left = getPaddingLeft() + (vertical ? 0 : position * size);
      int top = getPaddingTop() + (vertical ? position * size : 0);
      child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }
    if (scrollState == SCROLL_STATE_IDLE) {
      scrollTo(vertical ? 0 : currentItem * size, vertical ? currentItem * size : 0);
    }
  }

  private float motion(MotionEvent event) {
    return vertical ? event.getY() : event.getX();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      downMotion = motion(event);
      downScroll = vertical ? getScrollY() : getScrollX();
    } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(motion(event) - downMotion) > touchSlop) {
      setScrollState(SCROLL_STATE_DRAGGING);
      return true;
    }
    return false;
  }

  /**
   * Drags the pages with the finger; on release it settles on the nearest page, or on the next
   * one in the drag's direction past a quarter of a page.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int size = pageSize();
    int max = Math.max(0, (items.size() - 1) * size);
    int scroll = (int) Math.max(0, Math.min(max, downScroll + downMotion - motion(event)));
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downMotion = motion(event);
        downScroll = vertical ? getScrollY() : getScrollX();
        scroller.abortAnimation();
        return true;
      case MotionEvent.ACTION_MOVE:
        setScrollState(SCROLL_STATE_DRAGGING);
        scrollTo(vertical ? 0 : scroll, vertical ? scroll : 0);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        int target = currentItem;
        if (scroll - currentItem * size > size / 4) {
          target = currentItem + 1;
        } else if (currentItem * size - scroll > size / 4) {
          target = currentItem - 1;
        }
        setCurrentItem(target, true);
        return true;
      default:
        return true;
    }
  }
}
