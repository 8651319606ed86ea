/*
 * Hosts a web page over the video player that slides down from the top and back up, with a dark
 * mask behind it and a one-time swipe tip. The constructor stacks three layers: the mask, a hidden
 * content layer holding the web view, and, when needed, the tip layer. LiveWebViewClient and the
 * gesture classes call back into this view. showContent runs on a fast downward fling on the tip,
 * or when onWebScrolled reports scrollY below -100. hideContent runs on a large over-scroll or on
 * Back. Both animate translationY for 150 ms and set animating, which blocks a second start.
 * pageReady gates both the tip and onWebScrolled's show.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.tbs.common.stat.TBSStatManager;

/**
 * Full-screen live page that slides in and out vertically over the video.
 */
public class LiveSwitchView extends FrameLayout implements View.OnKeyListener {
	/**
	 * Owned by this view: destroy removes its view and destroys it, and ShowAnimationListener
	 * reads the field directly.
	 */
	IVideoWebViewProxy webView;
	private FrameLayout contentLayout;
	private FrameLayout tipLayout;
	/**
	 * Black overlay whose alpha, 0.6 or 0, dims the video while the content or the tip is shown.
	 */
	private View maskView;
	private String url;
    Handler handler;
    /**
     * Set by beginAnimation; while it is true, showContent and hideContent return without
     * animating.
     */
    boolean animating;
    /**
     * Holds KEYCODE_BACK after a Back key-down while the content is visible, and -1 after any
     * other key-down.
     */
    private int pendingKeyCode;
	/**
	 * Set by PageFinishedTask one second after the page finishes; both the tip and the show from
	 * onWebScrolled need it.
	 */
	boolean pageReady= false;

	private void setMaskAlpha(boolean show){
		maskView.setAlpha(show ? 0.6f : 0.0f);
	}

	public LiveSwitchView(Context context, IVideoWebViewProxy webView, String url) {
		super(context);
		// Assertions are usually disabled at runtime, so these checks do not stop a null argument.
		assert webView != null;
		assert url != null;
		this.webView = webView;
		this.url = url;
		handler = new Handler();
		initViews(context);
	}

	private void initViews(Context context) {
		// The order of the calls sets the z-order: mask at the bottom, then the content, then the
		// tip on top.
		addMaskView(context);
		setupWebView(context);
		setupTipView(context);
	}

	private void addMaskView(Context context){
		maskView = new FrameLayout(context);
		maskView.setBackgroundColor(Color.BLACK);
		maskView.setAlpha(0.0f);
		addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	private void setupWebView(Context context) {
		// load the live url
		webView.loadUrl(url);
		// A transparent background lets the mask show through behind the page.
		webView.getView().setBackgroundColor(0);
		webView.getView().setVerticalScrollBarEnabled(false);
		webView.setVideoWebViewClient(new LiveWebViewClient(this));
		
		// add webview into content layout
		contentLayout = new FrameLayout(context);
		contentLayout.addView(webView.getView(), new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// add content layout, hidden until shown
		addView(contentLayout, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentLayout.setVisibility(View.GONE);
	}

	private void setupTipView(Context context) {
		// When the tip has been shown before, no gesture detector or tip layer is built and
		// tipLayout stays null; hideTip, showTipIfNeeded and showContent check for that.
		if(VideoSettings.getInstance().isLiveSwitchTipShown()){
			return;
		}
		ViewConfiguration vc = ViewConfiguration.get(context);
		int minVelocity = vc.getScaledMinimumFlingVelocity();
		int maxVelocity = vc.getScaledMaximumFlingVelocity();
		int cutoff = (int) ((maxVelocity - minVelocity) % 0.8);
		// The fling threshold is capped at 6000 pixels per second.
		int finalThreshold = Math.min(cutoff + minVelocity, 6000);
		GestureDetector gd = new GestureDetector(context, new SwipeGestureListener(this, finalThreshold));
		// The tip layer sends its touches to this detector: a tap or a scroll hides the tip, and a
		// fast downward fling shows the content.
		tipLayout = new TouchInterceptLayout(this, context, gd);

		LinearLayout tipRow = new LinearLayout(context);
		tipRow.setOrientation(LinearLayout.HORIZONTAL);
		tipRow.setGravity(Gravity.CENTER_VERTICAL);
		tipLayout.addView(tipRow, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		// up arrow
		ImageView arrow = new ImageView(context);
		arrow.setImageDrawable(ResourceHelper.getDrawable("video_live_up_arrow"));
		tipRow.addView(arrow, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Swipe to switch live
		TextView tipText = new TextView(context);
		tipText.setText(ResourceHelper.getString("video_live_video_drag_to_switch"));
		tipText.setTextColor(ResourceHelper.getColor("video_common_color_a5"));
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen("video_dp_16"));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(ResourceHelper.getDimen("video_dp_4"), 0, 0, 0);
		tipRow.addView(tipText, lp);
		addView(tipLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// hide by default
		tipLayout.setVisibility(View.INVISIBLE);
	}

	final void hideTip(){
		// The mask is cleared only when a tip layer exists.
		if(tipLayout!=null){
			tipLayout.setVisibility(View.GONE);
			setMaskAlpha(false);
		}
	}

	final void showTipIfNeeded(){
		if(pageReady && !VideoSettings.getInstance().isLiveSwitchTipShown()){
			if(tipLayout!=null){
				tipLayout.setVisibility(View.VISIBLE);
				setMaskAlpha(true);
			}
			// The flag is saved even when there is no tip layer, so once the page is ready the tip
			// is not offered again while isLiveSwitchTipShown returns true.
			VideoSettings.getInstance().setLiveSwitchTipShown(true);
		}
	}

	final boolean onWebOverScroll(int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, int deltaX,
			int deltaY, boolean isTouchEvent) {
		// make sure at end and still try to scroll down
		if (scrollRangeY == maxOverScrollY && scrollY > 100) {
			this.hideContent();
		}

		// The over-scroll is always reported as handled, whether or not the content was hidden.
		return true;
	}

	public void onWebScrolled(int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, int deltaX,
			int deltaY, boolean isTouchEvent) {
		// reach top and scroll distance exceeded 100 pixels
		if (scrollY < -100 && pageReady) {
			showContent();
		}
	}
	
	/**
	 * true starts the slide-out through hideContent. false is the end state of that slide, called
	 * by HideAnimationListener: the content is gone, the mask is cleared and the page's
	 * videoPageHide script runs.
	 */
	public void setPageVisible(boolean visible) {
		if (visible)
			hideContent();
		else {
			contentLayout.setVisibility(View.GONE);
			setMaskAlpha(false);
			webView.loadUrl("javascript:window.videoPageHide()");
		}
	}

	protected void showContent() {
		// The tip is hidden before the animating check, so it goes away even when a show is
		// refused.
		if (tipLayout != null)
			tipLayout.setVisibility(View.GONE);
		if (animating)
			return;
		beginAnimation();
		contentLayout.setVisibility(View.VISIBLE);
		setMaskAlpha(true);
		// The content starts one full view height above and slides down to 0; with a height of
		// 1200 it moves from -1200 to 0 in 150 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout,
				"translationY", -getHeight(), 0.f);
		animator.setDuration(150);
		animator.addListener(new ShowAnimationListener(this));
		animator.start();
		// The statistic is recorded when a show starts, not when it finishes.
		TBSStatManager.getInstance().userBehaviorStatistics("ADNT189");
	}

  private void hideContent() {
    if (animating)
      return;
    beginAnimation();
    // Reverse of the show animation. Visibility and mask change only when it ends, in
    // HideAnimationListener.
    ObjectAnimator animator= ObjectAnimator.ofFloat(contentLayout, "translationY",
        0.0F, -getHeight());
    animator.setDuration(150);
    animator.addListener(new HideAnimationListener(this));
    animator.start();
  }
  
  private void beginAnimation() {
		animating = true;
		// The delay of 350 ms is longer than the 150 ms of either animation.
		handler.postDelayed(new ResetFlagRunnable(this), 350);
	}
	
	public void destroy() {
    // The web view is detached before it is destroyed; it must not be used after this call.
    contentLayout.removeView(webView.getView());
    webView.destroy();
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		boolean result = false;

		// if visible, process by itself
		if (contentLayout.getVisibility()==View.VISIBLE) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// A Back key-down is consumed and remembered; the hide happens on the matching
					// key-up.
					pendingKeyCode = KeyEvent.KEYCODE_BACK;
					return true;
				default:
					pendingKeyCode = -1;
					break;
				}
			}
			// key released
			else if (event.getAction() == KeyEvent.ACTION_UP) {
				// back pressed earlier
        if (pendingKeyCode == KeyEvent.KEYCODE_BACK)
					setPageVisible(true);
        // Every key-up is consumed while the content is visible, Back or not.
        return true;
			}

			// let the view hierarchy handle the rest
			result = super.dispatchKeyEvent(event);
		}

		// Non-Back key-downs and other actions go to super.dispatchKeyEvent, and its result is
		// returned.
		return result;
	}

}
