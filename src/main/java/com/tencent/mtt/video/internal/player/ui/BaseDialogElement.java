package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.event.PlayerEventBus;
import com.tencent.mtt.video.internal.player.ui.floatelement.BaseFloatElement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for player dialogs that wrap a BaseFloatElement. Subclasses supply the type, name and
 * handling of messages from the dialog page.
 */
public abstract class BaseDialogElement {


	protected long lastShowTime = -1;
    public BaseDialogElement(PlayerHost player) {
        this.player = player;
    }
    protected boolean destroyed = false;
    protected BaseFloatElement dialog;
    protected PlayerHost player;

    /**
     * Only a showing dialog is dismissed and has controls restored. The dialog object is kept.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            player.restoreControls(true);
        }
    }

    public abstract void onDialogMessage(String url, int openType, Bundle params);

    /**
     * Calls window.onDialogShow({"advType": ...}) in the dialog page. JSONObject quoting keeps the
     * argument a valid JavaScript literal. Nothing happens without a dialog and web view.
     */
    public void notifyDialogShow(String advType) {
        if (dialog != null && dialog.getWebView() != null) {

            JSONObject json = new JSONObject();
            try {
                json.put("advType", advType);
                StringBuilder script = new StringBuilder();
                script.append("javascript:window.onDialogShow(");
                script.append(json.toString());
                script.append(");");
                dialog.getWebView().loadUrl(script.toString());
            } catch (JSONException e) {
            }
        }
    }

    public void notifyDialogDestroy(String advType) {
        if (dialog != null && dialog.getWebView() != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("advType", advType);
                StringBuilder script = new StringBuilder();
                script.append("javascript:window.onDialogDestroy(");
                script.append(json.toString());
                script.append(");");
                dialog.getWebView().loadUrl(script.toString());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Sets destroyed before releasing, so handlers that check it drop any queued messages.
     */
    public void onDetach() {
        destroyed = true;
        releaseDialog();
    }

    public abstract String getDialogName();

    public abstract void onDialogClose();

    public abstract int getDialogType();

    /**
     * A showing dialog is dismissed, while an unshown one has its web view destroyed directly.
     * Either way controls are restored and the reference is dropped, so repeat calls do nothing.
     */
    protected void releaseDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                IVideoWebViewProxy webView = dialog.getWebView();
                if (webView != null)
                    webView.destroy();
            }
            this.player.restoreControls(true);
            dialog = null;
        }
    }

    public void onPause() {
        hideDialog();
    }

    public void onStop() {
        hideDialog();
    }

    public IVideoWebViewProxy getWebView() {
        if (dialog != null)
            return dialog.getWebView();
        else
            return null;
    }

    /**
     * What the dialog is reported with; the dialog's name unless a subclass knows more.
     */
    public String getReportInfo() {
        return getDialogName();
    }

    /**
     * A URL the dialog's page asks to open is one of the dialog's messages.
     */
    public void openUrl(String url, int openType, Bundle params) {
        onDialogMessage(url, openType, params);
    }

    /**
     * The page asked to dismiss the dialog: it closes as its close button would close it.
     */
    public void runPendingOperation() {
        onDialogClose();
        releaseDialog();
    }

    /**
     * Tells the dialog's page the state of the download the host was asked for.
     */
    public void refreshDownloadState() {
        IVideoWebViewProxy webView = getWebView();
        if (webView != null) {
            webView.loadUrl("javascript:window.onDownloadStatusChanged(" + PlayerEventBus.getInstance().getDownloadState() + ");");
        }
    }
}
