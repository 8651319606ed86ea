package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.tbs.common.baseinfo.DomainListDataProvider;

/**
 * Full-size web overlay for live streams, used only in the live mode. It is built lazily and
 * kept until onDetach.
 */
public class LiveDialogElement extends BaseDialogElement implements View.OnClickListener   {
    private boolean autoShow;
    private VideoProductController dialogManager;
    private Context context;
    private IVideoWebViewProxy webView;
    private LiveSwitchView liveView;

    public LiveDialogElement(PlayerHost player, Context context, VideoProductController dialogMgr) {
        super(player);
        dialogManager = dialogMgr;
        this.context = context;
    }

    private void updateLiveDialog() {
        int curMode = player.getPlayerScreenMode();
        // && binds tighter than ||, so a live stream alone is enough. A negative duration counts
        // only after showLiveDialog has set autoShow.
        boolean visible = (player.isLiveStreaming()) || (player.getDuration() < 0) && (autoShow);
        if (curMode == VideoPlayer.MODE_LIVE) {
            String webUrl = player.getWebUrl();
            // Built at most once per attach; later calls in the live mode keep the existing view.
            // URLs in domain list 218 never get it.
            if (liveView == null && !DomainListDataProvider.getVideoInstance().isUrlInDomainList(218, webUrl) && visible) {
                String url = dialogManager.buildPrecoUrl("PLAYER_MORE_LIVE_VIDEO", webUrl, false);
                webView = dialogManager.createWebViewProxy(true, null, this);
                liveView = new LiveSwitchView(context, webView, url);
                player.addOverlayView(liveView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), liveView);
            }
        } else if (liveView != null) {
            // Outside the live mode the view is kept and only marked with setPageVisible(false).
            liveView.setPageVisible(false);
        }
    }

    @Override
    public void hideDialog() {
        if (liveView != null)
            liveView.setPageVisible(true);
    }

    public void onScreenChanged(int position, int duration) {
        updateLiveDialog();
    }

    public void onVideoLayout(int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, int deltaX, int deltaY, boolean isTouchEvent) {
        int curMode = player.getPlayerScreenMode();
        // Scroll updates are forwarded only in the live mode and only once the view exists.
        if ((liveView != null) && (curMode == VideoPlayer.MODE_LIVE)) {
            liveView.onWebScrolled(scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, deltaX, deltaY, isTouchEvent);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDialogMessage(String url, int openType, Bundle params) {
        if (dialogManager != null) {
            dialogManager.openUrl(url, openType, params, getDialogType());
        }
        player.onDialogAction(2);

    }
    public void showLiveDialog() {
        autoShow = true;
        updateLiveDialog();
    }

    /**
     * Destroys and drops the view, so a later updateLiveDialog builds a new one.
     */
    @Override
    public void onDetach() {
        destroyed = true;
        if (liveView != null)
            liveView.destroy();
        liveView = null;
    }

    @Override
    public String getDialogName() {
        return null;
    }

    @Override
    public void onDialogClose() {
    }

    @Override
    public int getDialogType() {
        return 20;
    }

}
