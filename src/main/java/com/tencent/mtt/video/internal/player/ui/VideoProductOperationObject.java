/*
 * Bridge object exposed to a page's JavaScript, letting the page drive the player's panel, dialog,
 * downloads, replay, URL opening and toasts and report user statistics. JavaScript interface
 * methods are called off the main thread, so each UI-affecting call becomes a Message carrying one
 * of the MSG_ codes, posted to mMainHandler on the main looper. Query methods answer directly from
 * the controller or shared singletons. Most methods first check that a controller is present and
 * otherwise do nothing or return a fallback value.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.engine.RecommendReporter;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.utils.AppUtils;
import com.tencent.mtt.video.internal.player.event.PlayerEventBus;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProductOperationObject {

    // our controller
    PlayerHost mMyMediaController;
    BaseDialogElement mMyOpController;
    IVideoWebViewProxy mWebView;
    /**
     * Bound to the main looper in the constructor; it receives every message the interface methods
     * post.
     */
    Handler mMainHandler;

    /**
     * Codes set as what on posted messages, one per kind of request.
     */
    static final int MSG_OPEN_URL = 0;
    static final int MSG_SHOW_TOAST = 1;
    static final int MSG_REPLAY = 2;
    static final int MSG_HIDE_PANEL = 3;
    static final int MSG_DISMISS_DIALOG = 4;
    static final int MSG_START_DOWNLOAD = 5;

    /**
     * JSON keys read from the strings the page passes to statUserBehavior and startDownload.
     */
    private static final String KEY_STAT_EVENT_NAME = "event_name";
    private static final String KEY_STAT_EVENT_ID = "event_id";
    private static final String KEY_OPEN_URL = "openUrl";
    private static final String KEY_ABILITY_TYPE = "abilityType";
    private static final String TAG = "VideoProductOperationObject";

    //Competion 事件Id
    private static final int EVENT_ID_COMPLETION_RECOMMEND_MORE_CLICK = 1;
    private static final int EVENT_ID_COMPLETION_RECOMMEND_CONTENT_CLICK = 2;
    private static final int EVENT_ID_COMPLETION_RECOMMEND_DOWNLOAD_CLICK = 3;
    private static final int EVENT_ID_COMPLETION_RECOMMEND_PAUSE_CLICK = 4;
    private static final int EVENT_ID_COMPLETION_RECOMMEND_CONTINUE_CLICK = 5;

    /**
     * Ids arrive as event_id in statUserBehavior and are grouped by tens: 1 to 5 completion, 11 to
     * 16 static, 21 to 23 pause and 31 to 34 download recommendation; values must match what the
     * page sends.
     */
    public static final int EVENT_ID_STATIC_RECOMMEND_SLIDE = 11; //滑动
    public static final int EVENT_ID_STATIC_RECOMMEND_PIC_CLICK = 12; //点击图片
    public static final int EVENT_ID_STATIC_RECOMMEND_BTN_CLICK = 13; //点击按钮
    public static final int EVENT_ID_STATIC_RECOMMEND_DOWNLOAD_CLICK = 14;
    public static final int EVENT_ID_STATIC_RECOMMEND_PAUSE_CLICK = 15;
    public static final int EVENT_ID_STATIC_RECOMMEND_CONTINUE_CLICK = 16;

    public static final int EVENT_ID_PAUSE_RECOMMEND_DOWNLOAD_CLICK = 21;
    public static final int EVENT_ID_PAUSE_RECOMMEND_PAUSE_CLICK = 22;
    public static final int EVENT_ID_PAUSE_RECOMMEND_CONTINUE_CLICK = 23;

    public static final int EVENT_ID_DOWNLOAD_RECOMMEND_CONTENT_CLICK = 31;
    public static final int EVENT_ID_DOWNLOAD_RECOMMEND_DOWNLOAD_CLICK = 32;
    public static final int EVENT_ID_DOWNLOAD_RECOMMEND_PAUSE_CLICK = 33;
    public static final int EVENT_ID_DOWNLOAD_RECOMMEND_CONTINUE_CLICK = 34;


    public VideoProductOperationObject(PlayerHost controller, BaseDialogElement dialog,
            IVideoWebViewProxy webView) {
        mMyMediaController = controller;
        mMyOpController = dialog;
        mWebView = webView;
        // The main looper makes the handler run on the UI thread whichever thread constructs this
        // object.
        mMainHandler = new VideoProductOperationHandler(this, Looper.getMainLooper());
    }

    /**
     * Only the controller is checked; the dialog and web view are not.
     */
    private boolean checkEnvironment() {
        return mMyMediaController != null;
    }

    @JavascriptInterface
    public void log(String msg) {
        // Does nothing beyond the controller check.
        if (!checkEnvironment()) {
            return;
        }
    }

    @JavascriptInterface
    public void hidePanel() {
        if (!checkEnvironment()) {
            return;
        }

        mMainHandler.sendEmptyMessage(MSG_HIDE_PANEL);
    }

    @JavascriptInterface
    public void dismiss() {
        // Posted without the controller check, unlike hidePanel.
        mMainHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
    }

    @JavascriptInterface
    public int getPositionId() {
        // 0 when there is no controller or its position is not valid.
        return checkEnvironment() && mMyMediaController.isPositionValid() ? mMyMediaController
                .getPositionValue() : 0;
    }

    @JavascriptInterface
    public int getDownloadStatus() {
        // 0 without a controller, otherwise the shared download state from PlayerEventBus.
        return !checkEnvironment() ? 0 : PlayerEventBus.getInstance().getDownloadState();
    }

    @JavascriptInterface
    public void startDownload(String downloadInfos) {
        if (!checkEnvironment()) {
            return;
        }

        // Expects a JSON object with openUrl and abilityType keys; the task also records the
        // current screen mode and position. Malformed JSON makes the call post nothing.
        try {
            Message msg = Message.obtain(mMainHandler, MSG_START_DOWNLOAD);
            JSONObject json = new JSONObject(downloadInfos);
            msg.obj = PlayerEventBus.buildDownloadTask(
                    StatUtils.getString(json, KEY_OPEN_URL),
                    StatUtils.getInt(json, KEY_ABILITY_TYPE),
                    mMyMediaController.getPlayerScreenMode(),
            		mMyMediaController.isPositionValid(), mMyMediaController.getPositionValue()
            		);
            mMainHandler.sendMessage(msg);
        } catch (JSONException e) {}
    }

    @JavascriptInterface
    public void replay() {
        if (!checkEnvironment()) {
            return;
        }

        // Replay is posted with no arguments.
        mMainHandler.obtainMessage(MSG_REPLAY).sendToTarget();
    }

    /**
     * Carries a parsed openUrl call to the main handler as the message object.
     */
    class OpenUrlRequest {
        String url;
        int openType;
        Bundle params;

        private OpenUrlRequest() {}
    }

    private static final String OPENURL_PARAMS_URL = "url";
    private static final String OPENURL_PARAMS_OPENTYPE = "openType";

    @JavascriptInterface
    public void openUrl(String args) {
        if (!checkEnvironment()) {
            return;
        }

        String url = "";
        String openType = "";
        Bundle params = null;
        // For example url u, openType "2" and from x parse into url u, openType "2" and params
        // holding only from x, because url and openType are removed before the loop. A
        // JSONException stops parsing where it occurs: a missing openType leaves url set and
        // params null, and a failure inside the loop leaves params partly filled.
        try {
            JSONObject json = new JSONObject(args);
            url = json.getString(OPENURL_PARAMS_URL);
            json.remove(OPENURL_PARAMS_URL);
            openType = json.getString(OPENURL_PARAMS_OPENTYPE);
            json.remove(OPENURL_PARAMS_OPENTYPE);
            params = new Bundle();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.putString(key, json.getString(key));
            }
        } catch (JSONException e) {
            ;
        }
        // Without a url nothing is posted.
        if (!TextUtils.isEmpty(url)) {
            int type = 0;
            try {
                // A missing or non-numeric openType falls back to 0.
                type = Integer.parseInt(openType);
            } catch (Exception e) {}

            Message msg = mMainHandler.obtainMessage();
            OpenUrlRequest request = new OpenUrlRequest();
            request.url = url;
            request.openType = type;
            request.params = params;
            msg.obj = request;
            msg.what = MSG_OPEN_URL;

            // obtainMessage made mMainHandler the target, so this posts to the main looper.
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public void statUserBehavior(String stat) {
        // -1 matches no case, so a string that fails to parse records no id-based stat.
        int eventId = -1;
        String eventName = "";

        try {
            JSONObject json = new JSONObject(stat);
            eventId = StatUtils.getInt(json, KEY_STAT_EVENT_ID);
            eventName = StatUtils.getString(json, KEY_STAT_EVENT_NAME);
        } catch (Exception e) {}

        // A non-empty event_name is recorded as given, independently of the id mapping below.
        if (!TextUtils.isEmpty(eventName)) {
            TBSStatManager.getInstance().userBehaviorStatistics(eventName);
        }

        // Each id-based stat key gets the current screen mode suffix, the same one
        // getScreenStatKey returns. For example, id 2 on Wi-Fi records ADNT111 plus the suffix and
        // then ADNT140 plus the suffix; ids without a case record nothing more.
        String key = StatUtils.getScreenModeSuffix(mMyMediaController.getPlayerScreenMode());
        switch (eventId) {
            case EVENT_ID_COMPLETION_RECOMMEND_MORE_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT109" + key);
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT140" + key);
                break;
            case EVENT_ID_COMPLETION_RECOMMEND_CONTENT_CLICK:
                if (AppUtils.isWifi(VideoManager.getInstance()
                        .getApplicationContext())) {
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT111" + key);
                } else {
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT110" + key);
                }
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT140" + key);
                break;
            case EVENT_ID_COMPLETION_RECOMMEND_DOWNLOAD_CLICK: //直接点击下载
                TBSStatManager.getInstance().userBehaviorStatistics("ADTP49" + key);
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT181" + key);
                break;
            case EVENT_ID_COMPLETION_RECOMMEND_PAUSE_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT182" + key);
                break;
            case EVENT_ID_COMPLETION_RECOMMEND_CONTINUE_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT183" + key);
                break;
            case EVENT_ID_STATIC_RECOMMEND_SLIDE:
                if (AppUtils.isWifi(VideoManager.getInstance().getApplicationContext())) {
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT156" + key);
                } else {
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT148" + key);
                }
                break;
            case EVENT_ID_STATIC_RECOMMEND_PIC_CLICK:
                if (AppUtils.isWifi(VideoManager.getInstance().getApplicationContext())) {
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT187" + key);
                } else {
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT188" + key);
                }
                break;
            case EVENT_ID_STATIC_RECOMMEND_BTN_CLICK:
                if (AppUtils.isWifi(VideoManager.getInstance().getApplicationContext())) {
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT157" + key);
                } else {
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT149" + key);
                }
                break;
            case EVENT_ID_STATIC_RECOMMEND_DOWNLOAD_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADTP40" + key);
                break;
            case EVENT_ID_STATIC_RECOMMEND_PAUSE_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT166" + key);
                break;
            case EVENT_ID_STATIC_RECOMMEND_CONTINUE_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT167" + key);
                break;
            case EVENT_ID_PAUSE_RECOMMEND_DOWNLOAD_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT159" + key);
                TBSStatManager.getInstance().userBehaviorStatistics("ADTP52" + key);
                break;
            case EVENT_ID_PAUSE_RECOMMEND_PAUSE_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT162" + key);
                break;
            case EVENT_ID_PAUSE_RECOMMEND_CONTINUE_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT163" + key);
                break;
            case EVENT_ID_DOWNLOAD_RECOMMEND_CONTENT_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT174" + key);
                break;
            case EVENT_ID_DOWNLOAD_RECOMMEND_DOWNLOAD_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADTP46" + key);
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT175" + key);
                break;
            case EVENT_ID_DOWNLOAD_RECOMMEND_PAUSE_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT176" + key);
                break;
            case EVENT_ID_DOWNLOAD_RECOMMEND_CONTINUE_CLICK:
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT177" + key);
                break;
        }
    }

    @JavascriptInterface
    public void getMoreLiveData(String categoryId, String aid) {
        // The fetch runs only when aid is non-empty; aid is otherwise unused, categoryId is passed
        // on, and results go to a LiveDataListener holding this object.
        if (!TextUtils.isEmpty(aid)) {
            LiveFeedsFetcher.fetch(categoryId, new LiveDataListener(this));
        }
    }

    @JavascriptInterface
    public String getScreenStatKey() {
        // Null without a controller.
        return !checkEnvironment() ? null : StatUtils.getScreenModeSuffix(mMyMediaController
                .getPlayerScreenMode());
    }

    @JavascriptInterface
    public void showToast(String msg) {
        if (!checkEnvironment()) {
            return;
        }
        // The toast text travels as the message object.
        Message m = mMainHandler.obtainMessage(MSG_SHOW_TOAST);
        m.obj = msg;
        mMainHandler.sendMessage(m);
    }

    @JavascriptInterface
    public void getStaticRecommendList(String unused) {
        if (!checkEnvironment()) {
            return;
        }

        RecommendReporter.getInstance().requestRecommendList(mMyMediaController.getVideoTitle(),
                    mMyMediaController.getWebUrl(), null,
                new RecommendListListener(this));
    }

    @JavascriptInterface
    public int getQbVersion() {
        // -1 without a controller.
        return !checkEnvironment() ? -1 : AppUtils
                .getQbVersion(VideoManager.getInstance().getApplicationContext());
    }
}
