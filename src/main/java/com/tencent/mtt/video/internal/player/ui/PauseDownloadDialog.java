/*
 * Pause-time download popup shown over a paused player. scheduleShow posts handler message 1,
 * which runs loadDownloadPage and preloads a page into dialogWebView. When that page navigates to
 * a preco URL, PauseWebClient posts message 3, and createDialog builds the float dialog.
 * onUrlRedirect from the dialog's own web view then sets the pause state and calls showDialog.
 * canShowDialog requires the enabled flag, the pause state, a show count below the threshold, an
 * existing dialog, a paused player and a hidden panel. resetDialog drops the dialog, the preloaded
 * web view and the pause state, and close, stop, hide and mode changes all lead to it.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewClient;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.tbs.common.stat.TBSStatManager;

public class PauseDownloadDialog extends BaseDialogElement implements View.OnClickListener,
    PanelVisibilityListener {

    private VideoProductController dialogManager;
    /**
     * Set once the preloaded page reaches a preco URL, which keeps loadDownloadPage from loading
     * again until clearState.
     */
    private boolean dismissed;
    private IVideoWebViewProxy dialogWebView = null;
    private Handler handler;
    private boolean enabled;
    private boolean pauseState;
    /**
     * True only between onPanelHide and the next onPanelShow; while false, canShowDialog refuses.
     */
    private boolean ready = false;
    private int playerMode;
    /**
     * Counts shows since clearState. With a threshold of 2 the third show is refused, and with the
     * default threshold of 0 nothing is shown until setThreshold is called.
     */
    private int showCount = 0;
    private int threshold;

    public PauseDownloadDialog(PlayerHost playerHost, Context context,
        VideoProductController dialogManager) {
        super(playerHost);
        this.dialogManager = dialogManager;
        // Main-looper handler, so the load, create and show steps all run on the UI thread.
        handler = new PauseDownloadHandler(this, Looper.getMainLooper());
    }

    private boolean canShowDialog() {
        return (this.enabled) && (this.pauseState) && (this.showCount < this.threshold)
            && (this.dialog != null) && (this.player.isPaused()) && (this.ready);
    }

    /**
     * releaseDialog dismisses the dialog, or destroys its web view, and restores the player
     * controls; destroyWebView then frees the separate preload view. Clearing pauseState means a
     * later show needs another onUrlRedirect.
     */
    private void resetDialog() {
        releaseDialog();
        destroyWebView();
        this.pauseState = false;
    }

    private void reportPauseStat() {
        if (this.player.isNativePlayer()) {
            TBSStatManager.getInstance().userBehaviorStatistics("ABNP3");
            TBSStatManager.getInstance().userBehaviorStatistics("ADNT138" + StatUtils.getScreenModeSuffix(playerMode));
        } else {
            TBSStatManager.getInstance().userBehaviorStatistics("ABHP3");
        }
    }

    final void destroyWebView() {
        // Setting the field to null after destroy makes repeated calls do nothing and lets
        // loadDownloadPage load again.
        if (dialogWebView != null) {
            dialogWebView.destroy();
            dialogWebView = null;
        }
    }

    @Override
    public void hideDialog() {
        releaseDialog();
        destroyWebView();
    }

    /**
     * load dialog web page, called asyncly
     */
    final void loadDownloadPage() {
        // Loads only when the dialog is enabled, nothing is loaded yet, the page hasn't already
        // been dismissed and ads aren't blocked. Navigation from the page comes back through
        // PauseWebClient.
        if (enabled && dialogWebView == null && !dismissed && !player.isAdvBlocked()) {
            String webUrl = player.getWebUrl();
            String precoUrl = this.dialogManager.buildPrecoUrl("PLAYER_PAUSE_DOWNLOAD", webUrl, true);
            this.dialogWebView = this.dialogManager.createWebViewProxy(false,
                new PauseWebClient(), this);
            if (this.dialogWebView != null) {
                this.dialogWebView.loadUrl(precoUrl);
            }
        }
    }

    public void onUrlRedirect(IVideoWebViewProxy proxy, String url) {
        // Redirects from any other proxy, such as the preload view, are ignored here.
        if ((dialog != null) && (proxy == dialog.getWebView())) {
            this.setPauseState(true);
            LogUtils.printCostTime("PauseDialog", "shouldOverrideUrlLoading",
                "shouldOverrideUrlLoading");
            showDialog();
        }
    }

    public void onPageLoaded(String url) {
        // When a non-preco URL loads in the dialog, the loading indicator is hidden and the error
        // view is shown.
        if (dialog != null && !VideoProductController.isPrecoUrl(url)) {
            dialog.setLoading(View.GONE);
            dialog.setErrorVisible(View.VISIBLE);
        }
    }

    @Override
    public void onDialogMessage(String url, int type, Bundle bundle) {
        // Messages for this URL skip the pause stat, but every message is still forwarded to
        // openUrl.
        if (!"http://video.example".equalsIgnoreCase(url)) {
            this.reportPauseStat();
        }
        this.dialogManager.openUrl(url, type, bundle, this.getDialogType());
    }


    public void onPlayerSizeChanged(int oldMode, int newMode) {
        // The new mode is stored first so later stat suffixes use it. A move between two page
        // modes keeps the dialog; any other change resets it.
        this.playerMode = newMode;
        if (VideoPlayer.isPageMode(oldMode) && VideoPlayer.isPageMode(newMode))
            return;
        this.resetDialog();
    }

    public void setDialogMode(int mode) {
        // Changes the dialog's display only while the dialog exists and the player is paused.
        if (this.dialog == null || !this.player.isPaused())
            return;
        this.dialog.setDisplayType(mode);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPauseState(boolean pauseState) {
        this.pauseState = pauseState;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onPanelShow() {
        ready = false;
        // When the panel appears, shows are blocked and a dialog already on screen is torn down.
        if (dialog != null && dialog.isShowing()) {
            resetDialog();
        }
    }

    @Override
    public void onPanelHide() {
        ready = true;
    }

    public void reset() {
        resetDialog();
    }

    protected void showDialog() {
        // Beyond canShowDialog, this also requires that the player isn't playing and that the
        // element hasn't been detached. showCount rises only after an actual show.
        if ((canShowDialog()) && (!this.player.isPlaying()) && !destroyed) {
            dialog.showPopup();
            LogUtils.printCostTime("PauseDialog", "showDialog", "showDialog");
            this.player.onDialogShown();
            dialog.refresh();
            showCount += 1;
            notifyDialogShow("PLAYER_PAUSE_DOWNLOAD");
            if (player.isNativePlayer()) {
                TBSStatManager.getInstance().userBehaviorStatistics("ABNP1");
                TBSStatManager.getInstance().userBehaviorStatistics(
                    "ADNT137" + StatUtils.getScreenModeSuffix(playerMode));
            } else {
                TBSStatManager.getInstance().userBehaviorStatistics("ABHP1");
            }
        }
    }

    void createAndShow() {
    	// Registers with the controller, resets, builds a fresh dialog and reports a stat for the
    	// current screen mode. Showing still waits for onUrlRedirect, because the reset cleared
    	// the pause state.
    	dialogManager.addListener(this);
        this.resetDialog();
        this.dialog = this.dialogManager.createFloatElement(this.player.getWebUrl(),
            this.player.getVideoUrl(), "PLAYER_PAUSE_DOWNLOAD", this, this);
        TBSStatManager.getInstance().userBehaviorStatistics("ADNT195" + StatUtils.getScreenModeSuffix(player.getPlayerScreenMode()));
    }

    /**
     * create the dialog, called in ui thread
     */
    void createDialog() {
        // Same build as createAndShow, without the listener registration or the stat; handler
        // message 3 calls it.
        resetDialog();
        this.dialog = this.dialogManager.createFloatElement(player.getWebUrl(),
            player.getVideoUrl(), "PLAYER_PAUSE_DOWNLOAD", this, this);
    }

    public void tryShow() {
        if (enabled && !player.isAdvBlocked()) {
            createAndShow();
        }
    }

    public void clearState() {
        // Returns to the disabled state with a zero threshold and count, allows a new preload, and
        // drops any pending load message.
        enabled = false;
        threshold = 0;
        showCount = 0;
        dismissed = false;
        handler.removeMessages(1);
        resetDialog();
    }

    public void scheduleShow() {
        if (enabled) {
            // Removing message 1 before sending it merges repeated calls into one pending preload.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    public void resetForPlay() {
        resetDialog();
    }

    @Override
    public void onDetach() {
        // super sets destroyed, which makes PauseDownloadHandler drop every later message.
        super.onDetach();
        destroyWebView();
    	dialogManager.removeListener(this);
    }

    @Override
    public String getDialogName() {
        return dialogManager.getPreloadUrl();
    }

    @Override
    public void onDialogClose() {
        TBSStatManager.getInstance().userBehaviorStatistics("ABNP3");
        TBSStatManager.getInstance()
            .userBehaviorStatistics("ADNT138" + StatUtils.getScreenModeSuffix(playerMode));
        resetDialog();
    }

    @Override
    public int getDialogType() {
        return 5;
    }

    public void onStopped() {
    	resetDialog();
	}

	class PauseWebClient implements IVideoWebViewClient {
        final PauseDownloadDialog owner = PauseDownloadDialog.this;

        private PauseWebClient() {
        }

        public boolean onOverScroll(int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, int deltaX, int deltaY, boolean isTouchEvent) {
            return true;
        }

        public void onPageFinished(String url) {
        }

        public void onPageStarted(String url, Bitmap favicon) {
        }

        public void onReceivedError(int errorCode, String description, String failingUrl) {
        }

        public boolean shouldOverrideUrlLoading(IVideoWebViewProxy proxy, String url) {
            // On a preco URL the preload view is destroyed 500 ms later, further loads are
            // blocked, and message 3 builds the dialog.
            if (VideoProductController.isPrecoUrl(url)) {
                handler.postDelayed(new DelayedHideTask(this), 500);
                dismissed = true;
                handler.sendEmptyMessage(3);
                return true;
            }
            return false;
        }
    }

	@Override
	public void onClick(View v) {
        // A click on the view with id 12 resets the dialog and reports a stat by player type;
        // other ids are ignored.
        if (v.getId() == 12) {
            resetDialog();
            if (player.isNativePlayer()) {
                TBSStatManager.getInstance().userBehaviorStatistics("ABNP2");
            } else {
                TBSStatManager.getInstance().userBehaviorStatistics("ABHP2");
            }
        }
	}

	public void onResume() {
	}

	public void onHide() {
		this.resetDialog();
	}
}
