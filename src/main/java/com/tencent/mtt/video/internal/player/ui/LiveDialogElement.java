package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.tbs.common.baseinfo.DomainListDataProvider;

/**
 * Full-size web overlay for live streams, used only in screen mode 107. It is built lazily and
 * kept until onDetach.
 */
public class LiveDialogElement extends BaseDialogElement implements View.OnClickListener   {
    private boolean autoShow;
    private VideoProductController dialogManager;
    private Context context;
    private IVideoWebViewProxy webView;
    private LiveSwitchView liveView;

    public LiveDialogElement(PlayerHost paramPlayerHost, Context paramContext, VideoProductController dialogMgr) {
        super(paramPlayerHost);
        dialogManager = dialogMgr;
        context = paramContext;
    }

    private void updateLiveDialog() {
        int curMode = player.getPlayerScreenMode();
        // && binds tighter than ||, so a live stream alone is enough. A negative duration counts
        // only after showLiveDialog has set autoShow.
        boolean visible = (player.isLiveStreaming()) || (player.getDuration() < 0) && (autoShow);
        if (curMode == 107) {
            String str = player.getWebUrl();
            // Built at most once per attach; later calls in mode 107 keep the existing view. URLs
            // in domain list 218 never get it.
            if (liveView == null && !DomainListDataProvider.getVideoInstance().isUrlInDomainList(218, str) && visible) {
                String url = dialogManager.buildPrecoUrl("PLAYER_MORE_LIVE_VIDEO", str, false);
                webView = dialogManager.createWebViewProxy(true, null, this);
                liveView = new LiveSwitchView(context, webView, url);
                player.addOverlayView(liveView, new FrameLayout.LayoutParams(-1, -1), liveView);
            }
        } else if (liveView != null) {
            // Outside mode 107 the view is kept and only marked with setPageVisible(false).
            liveView.setPageVisible(false);
        }
    }

    @Override
    public void hideDialog() {
        if (liveView != null)
            liveView.setPageVisible(true);
    }

    public void onScreenChanged(int paramInt1, int paramInt2) {
        updateLiveDialog();
    }

    public void onVideoLayout(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, boolean paramBoolean) {
        int curMode = player.getPlayerScreenMode();
        // Scroll updates are forwarded only in mode 107 and only once the view exists.
        if ((liveView != null) && (curMode == 107)) {
            liveView.onWebScrolled(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, paramInt7, paramInt8, paramBoolean);
        }
    }

    @Override
    public void onClick(View paramView) {
    }

    @Override
    public void onDialogMessage(String paramString, int paramInt, Bundle paramBundle) {
        if (dialogManager != null) {
            dialogManager.openUrl(paramString, paramInt, paramBundle, getDialogType());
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
