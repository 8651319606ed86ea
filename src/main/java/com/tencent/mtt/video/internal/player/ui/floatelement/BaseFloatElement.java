/*
 * Hosts a web view in a dialog window that floats over the video player, with a mask, a centred
 * error tip row and a centred spinning loading indicator stacked on top of it. The constructor
 * runs initViews, which gets the container from the subclass through createLayoutParams, builds
 * the child views, applies window params, calls layoutWebView and then loads the URL. All geometry
 * goes through refresh: computeSize fills width and height, computePosition fills offsetX and
 * offsetY, and the apply steps push these to the container and, while the dialog shows, to the
 * window.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.VideoProductController;
import com.tencent.mtt.video.internal.player.ui.base.BaseDialog;
import com.tencent.mtt.video.internal.player.ui.base.CloseButton;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

public class BaseFloatElement extends BaseDialog {

	protected IVideoWebViewProxy webView = null;

	protected View webViewContent = null;

    protected String url = "";

	/**
	 * Width and height start as MATCH_PARENT and become the element's pixel size only after
	 * computeSize runs, so layout params built before the first refresh see the initial value.
	 */
	protected int width = ViewGroup.LayoutParams.MATCH_PARENT;
	protected int height = ViewGroup.LayoutParams.MATCH_PARENT;
	/**
	 * The offsets also start at MATCH_PARENT (-1) and hold real positions only after
	 * computePosition; applyWindowParams during construction copies whatever they hold at that
	 * moment.
	 */
	protected int offsetY = ViewGroup.LayoutParams.MATCH_PARENT;
	protected int offsetX = ViewGroup.LayoutParams.MATCH_PARENT;
	/**
	 * Read by getTargetWidth and getTargetHeight: 1 forces portrait bounds, 2 forces landscape
	 * bounds, and any other value uses the player's own width and height.
	 */
	protected int displayType = 0;
	protected View.OnClickListener clickListener = null;
	protected LinearLayout errorLayout;
	protected View maskView;

	protected Context context;

	protected VideoProductController controller;
	protected FrameLayout container;

	protected PlayerHost player = null;

	protected LinearLayout loadingLayout;
	protected CloseButton loadingIndicator;

	protected int lastWidth;
	protected int lastHeight;
	protected int lastMode;

	protected int sizeMode;

	public BaseFloatElement(PlayerHost player, VideoProductController controller, Context context,
			IVideoWebViewProxy videoWebView, int type, String url) {
		super(player, context, type);

		this.context = context;
		this.webView = videoWebView;
        this.url = url;
		this.controller = controller;
		this.player = player;

		initViews();
	}

    /**
     * Children go into the FrameLayout in drawing order, so later views cover earlier ones: web
     * view, then mask, then error tips, then loading layout. container must exist before the first
     * line runs, because createLayoutParams is where subclasses create it.
     */
    private void initViews() {
        FrameLayout.LayoutParams params = createLayoutParams();
        container.setLayoutParams(params);

		setFullScreen(false);
		FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		container.setBackgroundColor(ResourceHelper.getColor("video_recomm_bg"));
		webViewContent = webView.getView();
		// Colour 0 is fully transparent, so the container's background shows through until the
		// page paints.
		webViewContent.setBackgroundColor(0);
		container.addView(webViewContent, webViewParams);

		maskView = new View(context);
		FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		maskView.setBackgroundColor(ResourceHelper.getColor("video_recomm_bg"));
		// Mask and error row start hidden, and setErrorVisible always toggles them together, so
		// the error tip sits on a blank surface instead of over the page.
		maskView.setVisibility(View.GONE);
		container.addView(maskView,maskParams);

		errorLayout = new LinearLayout(context);
		TextView tipsPrefix = new TextView(context);
		tipsPrefix.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen("video_dp_12"));
		tipsPrefix.setTextColor(ResourceHelper.getColor("video_recomm_error"));

		TextView tipsMiddle = new TextView(context);
		tipsMiddle.setTextColor(ResourceHelper.getColor("video_recomm_error_remen"));
		tipsMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen("video_dp_12"));
		// Taps on the middle tip go to onClick, which forwards them to the listener from
		// setClickListener; the id 11 lets that listener tell this view apart.
		tipsMiddle.setOnClickListener(this);
		tipsMiddle.setId(11);

		TextView tipsSuffix = new TextView(context);
		tipsSuffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen("video_dp_12"));
		tipsSuffix.setTextColor(ResourceHelper.getColor("video_recomm_error"));

		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		tipsPrefix.setText(ResourceHelper.getText("video_recomm_error_tips_prefix"));
		tipsMiddle.setText(ResourceHelper.getText("video_recomm_error_tips_middle"));
		tipsSuffix.setText(ResourceHelper.getText("video_recomm_error_tips_surfix"));

		errorLayout.addView(tipsPrefix, tipParams);
		errorLayout.addView(tipsMiddle, tipParams);
		errorLayout.addView(tipsSuffix, tipParams);
		errorLayout.setVisibility(View.GONE);
		FrameLayout.LayoutParams errorLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		errorLayoutParams.gravity = Gravity.CENTER;
		container.addView(errorLayout, errorLayoutParams);

		loadingLayout = new LinearLayout(context);

		loadingIndicator = new CloseButton(context);

		TextView loadingTips = new TextView(context);
		loadingTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen("video_dp_12"));

		LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loadingLayout.addView(loadingIndicator, indicatorParams);

		if(loadingLayout != null && loadingIndicator != null) {
			FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			loadingParams.gravity = Gravity.CENTER;
			loadingLayout.setVisibility(View.GONE);
			container.addView(loadingLayout, loadingParams);
		}

		// Subclass hook that runs after the child views exist but before the container becomes the
		// dialog content.
		onPostInit();

        setContentLayout(container, params);
		applyWindowParams(getWindowParams());

		// The base default lets outside touches pass through and keeps the dialog open on outside
		// taps; RecommendElement reverses both after this constructor returns.
		setConsumeTouchOutside(false);
		setCanceledOnTouchOutside(false);
		// Runs before loadUrl; the subclasses' overrides call refresh here, so size and position
		// are set before the page starts loading.
		layoutWebView();

		webView.loadUrl(url);
    }

    /**
     * Subclasses must create container here and return its params, because initViews uses the
     * container on the next line.
     */
    protected FrameLayout.LayoutParams createLayoutParams() {
        return null;
    }

	/**
	 * VISIBLE starts an endless linear 700 ms rotation about the indicator's centre. Any other
	 * value clears the animation, so nothing keeps spinning behind a hidden view.
	 */
	public void setLoading(int loading) {
		if(loading == View.VISIBLE) {
			RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotation.setDuration(700);
			rotation.setRepeatMode(Animation.RESTART);
			rotation.setRepeatCount(Animation.INFINITE);
			rotation.setInterpolator(new LinearInterpolator());
			loadingIndicator.startAnimation(rotation);
		}else {
			loadingIndicator.clearAnimation();
		}
		loadingLayout.setVisibility(loading);
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public void setErrorVisible(int visibility) {
		errorLayout.setVisibility(visibility);
		maskView.setVisibility(visibility);
	}

	/**
	 * Anchors the window at top centre, so offsetX shifts it sideways from the centre line and
	 * offsetY is measured down from the top.
	 */
	protected void applyWindowParams(WindowManager.LayoutParams params) {

		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.y = offsetY;
		params.x = offsetX;
		
	}

	protected void layoutWebView() {
		webViewContent.layout(0, 0, width, height);
	}

	/**
	 * Re-runs refresh only when the type changes; passing the current value does nothing.
	 */
	public void setDisplayType(int type){
		if(this.displayType != type) {
			this.displayType = type;
			refresh();
		}
	}

    protected void computeSize() {

	}

	/**
	 * The base default puts the window at the anchor point; the element subclasses with their own
	 * placement override this.
	 */
	protected void computePosition() {
		offsetX = 0;
		offsetY = 0;
	}

	/**
	 * Copies the computed size onto the container's existing params object; does nothing when the
	 * container or its params are missing.
	 */
	protected void applyLayoutSize() {
		if (container != null) {
			ViewGroup.LayoutParams params = container.getLayoutParams();
			if (params != null) {
				params.width = width;
				params.height = height;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPostInit() {

	}

	public IVideoWebViewProxy getWebView() {
		return webView;
	}

	protected void destroyWebView() {
		if (webView != null) {
			webView.destroy();
		}
	}

	/**
	 * The order matters: subclass computePosition reads the height that computeSize just produced,
	 * and both apply steps need size and offsets.
	 */
	public void refresh() {
        computeSize();
        computePosition();
        applyLayoutSize();
        updateLayout();
	}

    /**
     * Example for a 1080 by 1920 player: type 1 returns 1080, type 2 returns 1920, and any other
     * type returns the player's width of 1080.
     */
    protected int getTargetWidth() {
        if (displayType == 1) {
            return Math.min(player.getWidth(), player.getHeight());
        } else if (displayType == 2) {
            return Math.max(player.getWidth(), player.getHeight());
        }
        return player.getWidth();
    }

	/**
	 * Mirrors getTargetWidth, so for a 1080 by 1920 player type 2 gives 1080 here and the pair
	 * reads as 1920 by 1080 landscape.
	 */
	protected int getTargetHeight() {
        if (displayType == 1) {
            return Math.max(player.getWidth(), player.getHeight());
        } else if (displayType == 2) {
            return Math.min(player.getWidth(), player.getHeight());
        }
        return player.getHeight();
    }

	/**
	 * The base dialog handles the click first, then the external listener, so both see every
	 * click.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(clickListener != null) {
			clickListener.onClick(v);
		}
	}

	/**
	 * Only the back key's press-down is taken; it goes to the controller and returns true so the
	 * dialog itself does not act on it. The key-up and all other keys go to super.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			controller.onBackPressed();
			return true;
		}else {
			return super.onKey(dialog, keyCode, event);
		}
	}

	/**
	 * While the dialog shows, size and offsets go into the window params; otherwise only the web
	 * view is laid out at 0,0 with the computed size, and the window is set when onDialogShown
	 * calls refresh.
	 */
	protected void updateLayout() {
		if (isDialogShowing()) {
			applyWindowLayout();
		} else if (webViewContent != null) {
			webViewContent.layout(0, 0, width, height);
		}
	}

    /**
     * Overwrites size and both offsets on the current window params and writes them back; skipped
     * when there are no window params.
     */
    public void applyWindowLayout() {
        WindowManager.LayoutParams windowParams = getWindowParams();
        if (windowParams != null) {
            windowParams.width = width;
            windowParams.height = height;
            windowParams.y = offsetY;
            windowParams.x = offsetX;
            setWindowParams(windowParams);
        }
    }

	public void setWebViewVisibility(int visibility) {
		webViewContent.setVisibility(visibility);
	}

	/**
	 * A dialog about to show again leaves the loading and error views it had.
	 */
	public void onDialogClose() {
		setLoading(View.GONE);
		setErrorVisible(View.GONE);
	}

	/**
	 * Once shown, the window takes the element's size and place, and the player waits behind it.
	 */
	public void onDialogShown() {
		refresh();
		player.onDialogShown();
	}
}
