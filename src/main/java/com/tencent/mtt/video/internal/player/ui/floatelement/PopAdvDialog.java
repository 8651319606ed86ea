/*
 * Shows a view supplied by an IPopAdvProvider in a dialog with a close button, centred vertically
 * on screen. setPopAdvProvider copies the provider's touch, cancel, key and dim settings, picks
 * the layout params for the current orientation, positions the window, inserts the provider's view
 * under the close button and refreshes the window. updateDialogLayout repeats the sizing while the
 * dialog shows, for example after a rotation; it does nothing before a provider with params has
 * been set.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.ui.IPopAdvProvider;
import com.tencent.mtt.video.browser.export.player.ui.PopAdvDlgParams;
import com.tencent.mtt.video.internal.engine.VideoEngine;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.base.BaseDialog;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.utils.DisplayUtils;

public class PopAdvDialog extends BaseDialog {
	FrameLayout dialogContainer = null;
	private Context context;
	private int closeButtonId = 1;
	private PopAdvDlgParams dialogParams;

	public PopAdvDialog(VideoEngine engine, Context context) {
		super(engine, context);
		// Falls back to the engine's context when none is given; all later views use this.context.
		this.context = (context == null) ? engine.getContext() : context;
		dialogContainer = new FrameLayout(this.context);
		// The close button goes in first; the provider's view is later inserted at index 0 so it
		// draws beneath the button.
		dialogContainer.addView(createCloseButton(this.context, this, closeButtonId));
		dialogContainer.setBackgroundColor(ResourceHelper.getColor("video_recomm_bg"));
	}

    /**
     * Landscape means the manager's height is less than its width, so a square screen counts as
     * portrait. Missing params for that orientation fall back to createDefaultLayoutParams.
     */
    private FrameLayout.LayoutParams buildLayoutParams(PopAdvDlgParams dialogParams) {
        FrameLayout.LayoutParams layoutParams;
        boolean isLandscape = VideoManager.getInstance().getHeight() < VideoManager.getInstance().getWidth();
        if (isLandscape) {
            layoutParams = dialogParams.mDialogParamsLand;
        } else {
            layoutParams = dialogParams.mDialogParamsPortrait;
        }
        if (layoutParams == null) {
            layoutParams = createDefaultLayoutParams();
        }
        return layoutParams;
    }

	private void applyLayoutParams(FrameLayout.LayoutParams layoutParams) {
        setContentLayout(dialogContainer, layoutParams);
        applyWindowPosition(layoutParams);
    }

	/**
	 * Sets gravity and y on the object returned by getWindowParams without calling setWindowParams
	 * here; setPopAdvProvider calls refreshWindow afterwards.
	 */
	private void applyWindowPosition(FrameLayout.LayoutParams layoutParams) {
		int y = computeWindowY(layoutParams);
		WindowManager.LayoutParams windowParams = getWindowParams();
		windowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		windowParams.y = y;
	}

	/**
	 * Centres the window vertically, e.g. a 1080 px screen and a 1008 px tall dialog give y = 36.
	 */
	private int computeWindowY(FrameLayout.LayoutParams layoutParams) {
		return (VideoManager.getInstance().getHeight() - layoutParams.height) / 2;
	}

    /**
     * Fits a box with a 0.56 height-to-width ratio into the host, minus insets and margins.
     * Example with 1800 by 1044 free: 1044 / 0.56 rounds to 1864, which is not below 1800, so
     * width stays 1800 and height becomes round(1800 × 0.56) = 1008.
     */
    private FrameLayout.LayoutParams createDefaultLayoutParams() {
        int topInset = ((PlayerHost) host).getTopInset(), bottomInset = ((PlayerHost) host).getBottomInset();
        int playerHeight = host.getHeight() - bottomInset - topInset - ResourceHelper.getDimen("video_dp_6") * 2;
        int playerWidth = host.getWidth() - ResourceHelper.getDimen("video_dp_20") * 2;
        int widthForHeight, heightForWidth;
        float videoRatio = 0.56f;
        widthForHeight = Math.round(playerHeight / videoRatio);
        if (widthForHeight < playerWidth) {
            playerWidth = widthForHeight;
        } else {
            heightForWidth = Math.round(playerWidth * videoRatio);
            playerHeight = heightForWidth;
        }
        int adViewHeight = playerHeight;
        //hack pad 以 width 600 px 作为参考计算高度
        if (DisplayUtils.isPad(context)) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int displayMin = Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
            int smallestWidthDP = displayMin * 160 / DisplayUtils.getDensityDpi(context);
            float scale = 600f / smallestWidthDP;

            playerWidth *= scale;
            adViewHeight *= scale;
        }
        return new FrameLayout.LayoutParams(playerWidth, adViewHeight);

    }

    /**
     * Writes the size and the centred y into the window params, puts the same layout params on the
     * container and applies the window params.
     */
    public void updateDialogLayout() {
        if (dialogParams == null || !isDialogShowing()) {
            return;
        }
        WindowManager.LayoutParams windowParams = getWindowParams();
        FrameLayout.LayoutParams layoutParams = buildLayoutParams(dialogParams);
        windowParams.width = layoutParams.width;
        windowParams.height = layoutParams.height;
        windowParams.y = computeWindowY(layoutParams);

        dialogContainer.setLayoutParams(layoutParams);
        setWindowParams(windowParams);
    }

	/**
	 * A null provider or null params leave the dialog as it was. Default MATCH_PARENT content
	 * params are stored back into the provider's params object, so later calls reuse them.
	 */
	public void setPopAdvProvider(IPopAdvProvider dialogProvider) {
        if (dialogProvider == null) {
            return;
        }
		PopAdvDlgParams dialogParams = dialogProvider.getPopAdvDlgParams();
        if (dialogParams == null) {
            return;
        }
        this.dialogParams = dialogParams;
        setConsumeTouchOutside(dialogParams.mConsumeTouchEventOutSide);
        setCanceledOnTouchOutside(dialogParams.mCanceledOnTouchOutside);
        setCancelable(dialogParams.mCancelable);
        setConsumeKeyEvent(dialogParams.mConsumeKeyEnent);
		setDimAmount(dialogParams.mDialogDimAmount);

		FrameLayout.LayoutParams layoutParams = buildLayoutParams(dialogParams);
        applyLayoutParams(layoutParams);

		if (dialogParams.mContentLayoutParams == null) {
			dialogParams.mContentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
        dialogContainer.addView(dialogProvider.getPopAdvView(), 0, dialogParams.mContentLayoutParams);
        refreshWindow();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the close button (id 1) dismisses; every other click goes only to super.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == closeButtonId) {
			dismiss();
		}
	}

	/**
	 * The back key's press-down is taken without any action, so back does not close this dialog;
	 * all other key events go to super.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKey(dialog, keyCode, event);
	}
	
}
