/*
 * Builds a full-size feeds screen of recommended videos: a paging list of FeedsItemView pages,
 * with a title, a clickable subtitle and a close button drawn over it. The view attaches itself to
 * a FeedsPresenter when it is constructed. The presenter pushes data and player events in through
 * the FeedsView methods. Page scrolls, clicks and delayed work become Handler messages, and
 * handleMessage acts on them for the page at the pager's current item. Pages are matched to the
 * current item by each FeedsItemView's own index. Closing releases the presenter and hands removal
 * to the CloseListener.
 */
package com.tencent.mtt.video.internal.player.feeds;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.utils.DeviceUtils;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.player.PlayerInfo;
import com.tencent.mtt.video.internal.player.feeds.presenter.FeedsPresenter;
import com.tencent.mtt.video.internal.player.ui.base.CloseButton;
import com.tencent.mtt.video.internal.player.ui.widget.QBViewPager;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.util.ArrayList;

public class FeedsContentView extends FrameLayout implements Handler.Callback,
		FeedsView, View.OnClickListener {

	/**
	 * Read once when the class loads; the close button's touch area adds four of these to the
	 * image size on each axis.
	 */
	public static final int SMALL_PADDING = ResourceHelper.getDimen("video_dp_6");

	FeedsPresenter presenter = null;
	/**
	 * Created with this view as its callback, so every message sent here runs in handleMessage on
	 * the looper of the thread that constructs the view.
	 */
	Handler handler = new Handler(this);
	FeedsPagerAdapter adapter;
	QBViewPager viewPager;

	/*
	 * 列表展示在中间位置，上方空间显示关闭按钮和标题
	 */
	private CloseButton closeButton = null;
	private TextView titleView = null;
	private TextView subTitleView = null;
	private CloseListener listener = null;
	/**
	 * Set when a page-change or click message asks the presenter to play the current page, and
	 * cleared only by closeWithAnimation. FeedsPageChangeListener reads it to choose which message
	 * to send when scrolling stops.
	 */
	boolean hasPendingPlay = false;
	/**
	 * Source code given by the creator, 2 unless a value is passed in. It is appended to statistic
	 * keys and passed to presenter.onNextClick.
	 */
	private int from = 2;

	public interface CloseListener {
		/**
		 * called when the feeds view should be closed. if animated is true,
		 * the exit animation is played before removing the view
		 * 
		 * @param animated
		 */
		public void onCloseFeeds(boolean animated);
	}

	public FeedsContentView(Context context, CloseListener listener, int from) {
		super(context);
		this.listener = listener;
		this.from = from;
		// A null listener is rejected before any views are built, because both close methods call
		// it unconditionally.
		if (this.listener == null)
			throw new RuntimeException(
					"Can't create VideoFeedsContentView without IFeedsWindowListener");
		// The views are built before the presenter is attached, so the pager and adapter already
		// exist if attachView calls back into this view.
		initViews();
		initPresenter();
	}

	/*
	 * 计算内容的顶部间距
	 */
	private int calcTopPadding(int screenHeight) {
		// Centres a 360dp band in the given height. For example, 1920px at 3px per dp gives (1920
		// - 1080) / 2 = 420px. A height under 360dp gives a negative padding.
		return (screenHeight - DeviceUtils.dp2px(360)) / 2;//360dp
	}


	// **************************************************************//

	private void initViews() {
		// The pager is added first, so the close button and titles added after it are drawn on top
		// of it in this FrameLayout.
		initViewPager();
		initCloseButton();
		initTitleViews();
	}

	private void initTitleViews() {
		//标题
		titleView = new TextView(getContext());
		titleView.setText(ResourceHelper.getString("video_feeds_title"));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen("video_dp_14"));
		titleView.setTextColor(Color.parseColor("#b2ffffff"));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.setMargins(0, ResourceHelper.getDimen("video_dp_12"), 0, 0);
		addView(titleView, params);
		//副标题
		subTitleView = new TextView(getContext());
		// This id shares the close button's case in onClick, so tapping the subtitle closes the
		// feeds with animation.
		subTitleView.setId(BUTTON_TITLE_CLOSE);
		subTitleView.setText(ResourceHelper.getString("video_feeds_sub_title"));
		subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen("video_dp_11"));
		subTitleView.setTextColor(Color.parseColor("#33ffffff"));
		subTitleView.setOnClickListener(this);
		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.setMargins(0, ResourceHelper.getDimen("video_dp_30"), 0, 0);
		addView(subTitleView, params);
	}

	private void initViewPager() {
		viewPager = new QBViewPager(getContext(), true);
		viewPager.setScrollDuration(1000);
		viewPager.setOnPageChangeListener(new FeedsPageChangeListener(this));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		viewPager.setBackgroundColor(Color.parseColor("#ff0b0b0b"));
		// Lets the pages draw into the top and bottom padding that onMeasure sets, instead of
		// being clipped at it.
		viewPager.setClipToPadding(false);
		adapter = new FeedsPagerAdapter(getContext(), viewPager, this);
		viewPager.setAdapter(adapter);
		addView(viewPager, lp);
	}

	private void initPresenter() {
		presenter = new FeedsPresenter();
		presenter.attachView(this);
	}

	public void setTitleAndUrl(String title, String url) {
		presenter.setTitleAndUrl(title, url);
	}

	/*
	 * 将数据传进来展示
	 */
	@Override
	public void setVideoList(ArrayList<FeedsRecommendedVideo> data) {
		adapter.setData(data);
	}


	// **************************************************************//

	@Override
	public void scheduleAutoSwipe() {
		// Clearing any queued swipe first keeps at most one pending. Repeated calls therefore
		// restart the one-second wait rather than stacking several page advances.
		handler.removeMessages(MSG_SWIPE_NEXT);
		handler.sendEmptyMessageDelayed(MSG_SWIPE_NEXT, AUTO_PLAY_DELAY);
	}

	@Override
	public void updatePlayUrl(int index, long vid, String url, long validTime) {
		// Only the page view that exists for this index is changed, and only when its video id
		// equals vid, so a URL meant for another video is dropped. If there is no such view,
		// nothing happens.
		View v = viewPager.getPageView(index);
		if (v instanceof FeedsItemView) {
			FeedsRecommendedVideo item = ((FeedsItemView) v).getVideo();
			if (item != null && item.video != null && item.video.vid == vid) {
				item.video.sCdnPlayUrl = url;
				item.video.lCdnValidTime = validTime;
			}
		}
	}

	@Override
	public void hideDelayed(long wait) {
		handler.postDelayed(new HideFeedsTask(this), wait);
	}

	@Override
	public void onPlayerInfo(PlayerInfo info) {
		// The page whose index equals the current item interprets the player info, and if it
		// returns true the presenter plays that page's video. Every other FeedsItemView child is
		// reset.
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < viewPager.getPageViewCount(); i++) {
			View v = viewPager.getChildAt(i);
			if (v instanceof FeedsItemView) {
				if (((FeedsItemView) v).getIndex() == current) {
					if (((FeedsItemView) v).handlePlayerInfo(info))
						presenter.play(((FeedsItemView) v).getVideoInfo(),
								((FeedsItemView) v).getVideo(), current);
				} else {
					((FeedsItemView) v).reset();
				}
			}
		}
	}

	@Override
	public void onCdnUrlUpdated(int index, long vid, String url, long validTime) {
		updatePlayUrl(index, vid, url, validTime);
		// After the URL is stored, a play for the current page is queued rather than started
		// directly. handleMessage checks again that the index is still current, so a swipe in
		// between means no play.
		if (index == viewPager.getCurrentItem()) {
			Message msg = Message.obtain(handler, MSG_MAYBE_PLAY_NOW);
			msg.arg1 = index;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void resumeCurrentItem() {
		// This and the start, pause and stop methods below match children by each FeedsItemView's
		// own index against the current item, and act only on the matching page.
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < viewPager.getPageViewCount(); i++) {
			View v = viewPager.getChildAt(i);
			if (v instanceof FeedsItemView
					&& ((FeedsItemView) v).getIndex() == current) {
				((FeedsItemView) v).resume();
			}
		}
	}

	@Override
	public void startCurrentItem() {
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < viewPager.getPageViewCount(); i++) {
			View v = viewPager.getChildAt(i);
			if (v instanceof FeedsItemView
					&& ((FeedsItemView) v).getIndex() == current) {
				((FeedsItemView) v).start();
			}
		}
	}

	@Override
	public void pauseCurrentItem() {
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < viewPager.getPageViewCount(); i++) {
			View v = viewPager.getChildAt(i);
			if (v instanceof FeedsItemView
					&& ((FeedsItemView) v).getIndex() == current) {
				((FeedsItemView) v).pause();
			}
		}
	}

	@Override
	public void stopCurrentItem() {
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < viewPager.getPageViewCount(); i++) {
			View v = viewPager.getChildAt(i);
			if (v instanceof FeedsItemView
					&& ((FeedsItemView) v).getIndex() == current) {
				((FeedsItemView) v).stop();
			}
		}
	}

	@Override
	public boolean isLastItem() {
		// True when the current item equals the page view count minus one, e.g. item 4 with 5 page
		// views.
		return viewPager.getCurrentItem() == viewPager.getPageViewCount() - 1;
	}

	@Override
	public void showLastItem() {
		View v = viewPager.getChildAt(viewPager.getPageViewCount() - 1);
		if (v instanceof FeedsItemView) {
			((FeedsItemView) v).showAsLast();
		}
	}

	// **************************************************************//
	static final int MSG_PAGE_CHANGE = 1;
	static final int MSG_CLICK_PLAY = 2;
	static final int MSG_MAYBE_PLAY_NOW = 3;
	static final int MSG_SWIPE_NEXT = 4;
	static final int MSG_INTERRUPT_AUTO_NEXT = 5;

	/**
	 * Milliseconds between scheduleAutoSwipe and the MSG_SWIPE_NEXT it posts.
	 */
	static final int AUTO_PLAY_DELAY = 1000; // 1s

	public void initCloseButton() {
		// The button is created only on the first call.
		if (closeButton == null) {
			closeButton = new CloseButton(getContext());
			closeButton.setImageName("video_feeds_close");
			closeButton.setOnClickListener(this);
			closeButton.setId(BUTTON_CLOSE);
		}
		
		// 初始化关闭按钮
		int imageWidth = closeButton.getImageWidth();
		int imageHeight = closeButton.getImageHeight();
		// The touch area is the image plus 4 × SMALL_PADDING on each side's total. For example, a
		// 48px-wide image with 18px padding gives a width of 120px.
		LayoutParams lp = new LayoutParams(
				imageWidth + SMALL_PADDING*4, imageHeight + SMALL_PADDING*4);
		lp.gravity = Gravity.TOP | Gravity.START;
		addView(closeButton, lp);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false for every message, so the Handler then runs its own empty handleMessage as
		// well.
		int current = 0;
		View v = null;
		switch (msg.what) {
			// A page change and a click-to-play take the same path: the presenter plays the
			// current page and every other page is paused. Only the statistic reported differs.
			case MSG_PAGE_CHANGE :
			case MSG_CLICK_PLAY : {
				current = viewPager.getCurrentItem();
				for (int i = 0; i < viewPager.getPageViewCount(); i++) {
					v = viewPager.getChildAt(i);
					if (v instanceof FeedsItemView) {
						if (((FeedsItemView) v).getIndex() == current) {
							presenter.playCurrent();
							hasPendingPlay = true;
						} else {// 暂停其它不在当前页面的视频播放
							((FeedsItemView) v).pause();
						}
					}
				}
				// A click reports its own statistic and leaves before the page-change statistic
				// below.
				if (msg.what == MSG_CLICK_PLAY) {
					TBSStatManager.getInstance().userBehaviorStatistics(
							"ADNT100_" + from);
					break;
				}
				TBSStatManager.getInstance().userBehaviorStatistics(
						"ADNT99_" + from);
			}
				break;
			case MSG_MAYBE_PLAY_NOW : {
				// arg1 carries the index set by onCdnUrlUpdated, and the play goes ahead only if
				// that page is still current.
				int index = msg.arg1;
				if (index == viewPager.getCurrentItem()) {
					v = viewPager.getPageView(index);
					if (v instanceof FeedsItemView) {
						presenter.play(((FeedsItemView) v).getVideoInfo(),
								((FeedsItemView) v).getVideo(), index);
					}
				}
			}
				break;
			case MSG_SWIPE_NEXT : {
				// On the last page there is no next item, so auto-swipe ends here without moving
				// the pager.
				if (viewPager.getCurrentItem() == viewPager.getPageViewCount() - 1) {
					current = viewPager.getCurrentItem();
					for (int i = 0; i < viewPager.getPageViewCount(); i++) {
						v = viewPager.getChildAt(i);
						if (v instanceof FeedsItemView
								&& ((FeedsItemView) v).getIndex() == current) {
						}
					}
					break;
				}
				// Otherwise the current page's playback is stopped before the pager animates to
				// the next item.
				current = viewPager.getCurrentItem();
				for (int i = 0; i < viewPager.getPageViewCount(); i++) {
					v = viewPager.getChildAt(i);
					if (v instanceof FeedsItemView
							&& ((FeedsItemView) v).getIndex() == current) {
						((FeedsItemView) v).stop();
					}
				}
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
				break;
			case MSG_INTERRUPT_AUTO_NEXT : {
				// Stops playback through the presenter and stops, then pauses, every FeedsItemView
				// child. stopPlayback is called once for each such page.
				for (int i = 0; i < viewPager.getPageViewCount(); i++) {
					v = viewPager.getChildAt(i);
					if (v instanceof FeedsItemView) {
						presenter.stopPlayback();
						((FeedsItemView) v).stop();
						((FeedsItemView) v).pause();
					}
				}
			}
				break;
			default :
				break;
		}
		return false;
	}


	public void scrollToPrevious() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
	}

	public void scrollToNext() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
	}

	/**
	 * Clears hasPendingPlay and releases the presenter before the listener closes the window. It
	 * is reached from the close button, the subtitle, the back key and FeedsWindowView.
	 */
	public void closeWithAnimation() {
		hasPendingPlay  = false;
		presenter.release();
		listener.onCloseFeeds(true);
	}

	/**
	 * Reached through HideFeedsTask. Unlike closeWithAnimation, it leaves hasPendingPlay as it is.
	 */
	public void closeWithoutAnimation() {
		presenter.release();
		listener.onCloseFeeds(false);
	}

	// **************************************************************//
	static final int BUTTON_PREVIOUS = 65;
	/**
	 * View ids compared in onClick. Ids 65 to 70 are not assigned in this file; a click from any
	 * view carrying one of them is routed by its case below.
	 */
	static final int BUTTON_PREVIOUS_DISABLE = 67;
	static final int BUTTON_NEXT = 66;
	static final int BUTTON_NEXT_DISABLE = 68;
	static final int BUTTON_PLAY = 69;// 播放
	static final int BUTTON_PAUSE = 70;// 暂停
	static final int BUTTON_CLOSE = 32;
	static final int BUTTON_TITLE_CLOSE = 1;

	@Override
	public void onClick(View v) {
		View lastChild = viewPager.getChildAt(viewPager.getPageViewCount() - 1);
		if (lastChild instanceof FeedsItemView) {
			((FeedsItemView) lastChild).getVideo();
		}
		switch (v.getId()) {
			case BUTTON_TITLE_CLOSE :
			case BUTTON_CLOSE :
				closeWithAnimation();
				break;
			case BUTTON_PREVIOUS :
			case BUTTON_PREVIOUS_DISABLE : {
				// Previous and next clicks reach the presenter whether the button is in its normal
				// or its disabled id.
				presenter.onPreviousClick();
				TBSStatManager.getInstance().userBehaviorStatistics(
						"ADNT105");
			}
				break;
			case BUTTON_NEXT :
			case BUTTON_NEXT_DISABLE : {
				presenter.onNextClick(from);
				TBSStatManager
						.getInstance()
						.userBehaviorStatistics(
								"ADNT102");
			}
				break;
			case BUTTON_PLAY :
			case BUTTON_PAUSE : {
				// Play and pause buttons are looked for two levels inside a FeedsItemView. Tapping
				// one on the page next to the current item stops that page's video and scrolls to
				// it instead of playing.
				if (v.getParent() != null
						&& v.getParent().getParent() instanceof FeedsItemView) {
					FeedsItemView parent = (FeedsItemView) v.getParent()
							.getParent();
					int current = viewPager.getCurrentItem();
					int index = parent.getIndex();
					if (index == current + 1) {
						presenter.stopPlay(parent.getVideoInfo());
						scrollToNext();
					} else if (index == current - 1) {
						presenter.stopPlay(parent.getVideoInfo());
						scrollToPrevious();
					} else if (index == current) {
						// With video info, the current page plays at once. Without it,
						// MSG_CLICK_PLAY lets presenter.playCurrent handle the play and report the
						// statistic.
						if (parent.getVideoInfo() != null) {
							presenter.play(parent.getVideoInfo(), parent.getVideo(),
									index);
							TBSStatManager.getInstance()
									.userBehaviorStatistics(
											"ADNT100_" + from);
						} else {
							handler.sendEmptyMessage(MSG_CLICK_PLAY);
						}
					}
				}
			}
				break;
			default :
				break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed and closes with animation; any other key gets the FrameLayout handling.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only an exact, non-zero height changes the pager padding. The top centres a 360dp band
		// and the bottom adds 100dp more: 1920px at 3px per dp gives 420px at the top and 720px at
		// the bottom. The padding is set before super.onMeasure so the children are measured with
		// it.
		int size = MeasureSpec.getSize(heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		if (mode == MeasureSpec.EXACTLY && size != 0) {
			int topPadding = calcTopPadding(size);
			viewPager.setPadding(0, topPadding, 0, topPadding + DeviceUtils.dp2px(100));
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
