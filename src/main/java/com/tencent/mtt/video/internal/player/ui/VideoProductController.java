/*
 * Coordinates the ad and recommendation overlays that surround video playback: a float ad bar,
 * stop panels, pause and download dialogs, a static recommend dialog, a live dialog and a
 * recommend manager, all built in the constructor from the player host. Player, screen-mode and
 * panel events are fanned out to these elements. Once the video is showing, one recommendation
 * request goes out over WUP. Its success callback enables panels, swaps the base URL and posts a
 * RefreshRunnable. Overlay web views send preco URLs back through shouldOverrideUrlLoading.
 * resetState, reached from stopProduct, destory and onPlayerExit, clears everything for the next
 * video.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.UrlUtils;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewClient;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.browser.export.player.ui.VideoMediaAbilityControllerBase;
import com.tencent.mtt.video.internal.engine.PlayerManager;
import com.tencent.mtt.video.internal.engine.VideoEngine;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.utils.AppUtils;
import com.tencent.mtt.video.internal.utils.DisplayUtils;
import com.tencent.mtt.video.internal.utils.ReportUtils;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.utils.PageUrlUtils;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecomData;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecomDataReq;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecommDataRsp;
import com.tencent.mtt.video.internal.player.ui.floatelement.BaseFloatElement;
import com.tencent.mtt.video.internal.player.ui.panel.ControlPanel;
import com.tencent.tbs.common.baseinfo.GUIDFactory;
import com.tencent.tbs.common.stat.TBSStatManager;
import com.tencent.tbs.common.utils.TbsInfoUtils;
import com.tencent.tbs.common.wup.WUPRequest;
import com.tencent.tbs.common.wup.WUPTaskProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProductController extends VideoMediaAbilityControllerBase implements IWUPRequestCallBack, IVideoWebViewClient
{

    FloatAdvBarProvider advPanel;

    DownloadDialogController downloadDialog;

    LiveDialogElement liveDialog;

    StaticRecommendDialog staticRecommendDialog;

    RecommendManager recommendManager;

    /**
     * Panel visibility listeners. addListener keeps it free of duplicates, and onPanelShown
     * iterates over a copy.
     */
    private ArrayList<PanelVisibilityListener> listeners;

    /**
     * Refers to the same object as videoHost: the constructor stores the one playerHost under both
     * types.
     */
    private VideoEngine player;
    
    StopPanel stopPanel;

    /**
     * Page info as key/value strings. onGetPageInfo fills it once, buildPrecoUrl sends it as a
     * nested pageInfo object, getAdvInfo serialises it, and resetState empties it.
     */
    private HashMap<String, String> pageInfo;

    private boolean pageInfoReceived;

    PauseDownloadDialog pauseDialog;

    /**
     * Makes the recommendation request one-shot until resetState clears the flag.
     */
    private boolean recomRequested;

    /**
     * Base URL that buildPrecoUrl appends its encoded parameters to. A non-empty sVideoRecomUrl in
     * the response replaces it, and resetState restores the default.
     */
    private String recomUrl;

    StopInPageDialog stopInPageDialog;
    
    private boolean videoShowing;

    private PlayerHost videoHost;
    
    public VideoProductController(Context context, PlayerHost playerHost) {
        super(context, playerHost);
        this.recomUrl = "http://recommend.example/#p=preco&param=";
        this.advPanel = null;
        this.stopPanel = null;
        this.stopInPageDialog = null;
        this.pauseDialog = null;
        this.staticRecommendDialog = null;
        this.recommendManager = null;
        this.downloadDialog = null;
        this.liveDialog = null;
        this.listeners = null;
        this.videoShowing = false;
        this.recomRequested = false;
        this.pageInfoReceived = false;
        this.player = null;
        this.videoHost = playerHost;
        this.player = playerHost;
        this.advPanel = new FloatAdvBarProvider(playerHost, context, this);
        this.stopPanel = new StopPanel(playerHost, context, this);
        this.stopInPageDialog = new StopInPageDialog(playerHost, context, this);
        this.pauseDialog = new PauseDownloadDialog(playerHost, context, this);
        this.staticRecommendDialog = new StaticRecommendDialog(playerHost, this);
        this.downloadDialog = new DownloadDialogController(playerHost, this);
        this.recommendManager = new RecommendManager(playerHost, this);
        this.listeners = new ArrayList<PanelVisibilityListener>();
        this.liveDialog = new LiveDialogElement(playerHost, context, this);
        this.pageInfo = new HashMap<String, String>();
    }
    
    public static boolean isPrecoUrl(String url)
    {
        String scheme = UrlUtils.getSchema(url);
        boolean isPreco = false;
        if ("mttvideo://".equals(scheme))
        {
            String host = UrlUtils.getHost(url);
            if (host != null)
            {
                if ("video".equals(host))
                {
                    String path = UrlUtils.getPath(url);
                        if (path != null){
                    if ("precoReady".equals(path) ||
                            "precoBarReady".equals(path)){
                        isPreco = true;
                        }
                    }
                }
            }
        }
        return isPreco;
    }
    
    private void showNoNetworkToast()
    {
        Toast.makeText(mContext, "\u8bf7\u8fde\u901a\u7f51\u7edc\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Restores the default base URL and clears videoShowing and recomRequested, so the next video
     * that starts showing sends a fresh request. It then tears down or clears every overlay
     * element and the page info.
     */
    private void resetState()
    {
        this.recomUrl = "http://recommend.example/#p=preco&param=";
        this.videoShowing = false;
        this.recomRequested = false;
        this.advPanel.destroyAdv();
        this.stopPanel.stopAdv();
        this.stopInPageDialog.stopAdv();
        this.pauseDialog.clearState();
        this.staticRecommendDialog.disableRecommend();
        this.downloadDialog.closeDialog();
        this.recommendManager.reportAndClear();
        this.pageInfo.clear();
    }
    
    /**
     * Called on every play-progress tick, so all the gates are checked each time: the video must
     * be showing, not local, not live, not blocked by the host, and recommendations must not be
     * disabled. recomRequested inside requestPlayerRecom keeps this from repeating.
     */
    private void maybeRequestRecom()
    {
        if (this.videoShowing && !this.player.isLocalVideo() && !this.videoHost.isRecommendBlocked() && !this.player.isLiveStreaming() && !StatUtils.isRecommendDisabled())
        {
            requestPlayerRecom();
        }
    }

    private void requestPlayerRecom()
    {
        if (this.videoHost.canRequestRecommend() && !this.recomRequested)
        {
            // Set before sending, so later ticks skip the request even while the response is still
            // pending.
            this.recomRequested = true;
            PlayerRecomDataReq playerRecomDataReq = new PlayerRecomDataReq();
            playerRecomDataReq.lTotalTime = this.player.getTotalTime();
            playerRecomDataReq.lVideoId = this.videoHost.getVideoId();
            playerRecomDataReq.sTitle = this.player.getVideoTitle();
            playerRecomDataReq.sWebUrl = this.player.getWebUrl();
            playerRecomDataReq.sPackageName = AppUtils.getHostPackageName();
            WUPRequest request = new WUPRequest("videorecom", "getPlayerRecomData");
            request.setRequestCallBack(this);
            // Type 1 marks the request; onWUPTaskSuccess only handles responses whose request has
            // this type.
            request.setType((byte) 1);
            request.put("req", playerRecomDataReq);
            request.setClassLoader(getClass().getClassLoader());
            WUPTaskProxy.send(request);
        }
    }

    /**
     * Returns null when the host supplies no proxy. The operation bridge is added only with
     * withOperations, the download bridge only when the product JS API setting is on. Long clicks
     * on the view always go to ProductLongClickBlocker.
     */
    public IVideoWebViewProxy createWebViewProxy(boolean withOperations, IVideoWebViewClient client, BaseDialogElement dialog)
    {
        IVideoWebViewProxy webViewProxy = this.videoHost.createWebViewProxy();
        if (webViewProxy != null)
        {
            webViewProxy.setVideoWebViewClient(client);
            if (withOperations)
            {
                webViewProxy.addJavascriptInterface(new VideoProductOperationObject(this.videoHost, dialog, webViewProxy), "mttadrvideo");
            }
            if (VideoSettings.getInstance().isProductJsApi())
            {
                VideoProductDownloadObject productDownloadObject = new VideoProductDownloadObject(this.videoHost, webViewProxy, false);
                productDownloadObject.setVideoOpController(dialog);
                webViewProxy.addJavascriptInterface(productDownloadObject, "mttadrvideodownload");
            }
            webViewProxy.getView().setOnLongClickListener(new ProductLongClickBlocker(this));
        }
        return webViewProxy;
    }
    
    public BaseFloatElement createFloatElement(String webUrl, String videoUrl, String precoType, View.OnClickListener listener, BaseDialogElement dialog)
    {
        Context context = null;
        BaseFloatElement floatElement;
        // A float element is built only for the video now playing or when no video URL is given.
        // Otherwise the result is null.
        if (TextUtils.isEmpty(videoUrl) || videoUrl.equals(this.player.getVideoUrl()))
        {
            IVideoWebViewProxy webViewProxy = createWebViewProxy(true, this, dialog);
            webViewProxy.getView().setVerticalScrollBarEnabled(false);

            String url = buildPrecoUrl(precoType, webUrl, false);
            // Falls back to the application context when no activity context is available.
            context = this.player.getActivityContext();
             if (context == null)
            {
                context = this.player.getAppContext();
            }
            floatElement = FloatElementFactory.createFloatElement(precoType, this.videoHost, context, this, webViewProxy, url);
            if (floatElement != null)
            {
                floatElement.setClickListener(listener);
            }
        }else{
            floatElement = null;
        }
        return floatElement;
    }

    /**
     * Serialises the player, page and host details as JSON, URL-encodes the result with UTF-8 and
     * appends it to recomUrl. isPreloading only switches showType between PRELOAD and SHOW. On a
     * JSONException the marker stays error, and the bare default base URL is returned with no
     * parameters.
     */
    public String buildPrecoUrl(String type, String webUrl, boolean isPreloading)
    {
        String precoUrl = "error";
        JSONObject jsonObject = new JSONObject();
        try
        {
            String videoTitle = this.player.getVideoTitle();
            String cacheKeySource = webUrl + videoTitle + this.player.getVideoUrl();
            jsonObject.put("qua", TbsInfoUtils.getQUA2());
            jsonObject.put("guid", GUIDFactory.getInstance().getStrGuid());
            jsonObject.put("webUrl", webUrl);
            jsonObject.put("packageName", AppUtils.getHostPackageName());
            jsonObject.put("type", type);
            jsonObject.put("time", this.player.getCurrentPosition());
            jsonObject.put("title", videoTitle);
            String showType;
            if (isPreloading)
            {
                showType = "PRELOAD";
            }
            else
            {
                showType = "SHOW";
            }
            jsonObject.put("showType", showType);
            jsonObject.put("videoVersion", VideoSettings.getInstance().getCurVersion());
            // cacheKey is the hashCode of webUrl, title and video URL joined together, so the same
            // page and video give the same key.
            jsonObject.put("cacheKey", cacheKeySource.hashCode());
            jsonObject.put("videoUrl", this.videoHost.getVideoUrl());
            jsonObject.put("videoSize", this.videoHost.getVideoSize());
            JSONObject pageInfoObject = new JSONObject();
            if (!this.pageInfo.isEmpty()) 
            {
                // Each stored page-info entry is copied into the nested object. An empty map sends
                // an empty object.
                Iterator<String> iterator = this.pageInfo.keySet().iterator();
                while (iterator.hasNext())
                {
                    String pageInfoKey = iterator.next();
                    pageInfoObject.put(pageInfoKey, this.pageInfo.get(pageInfoKey));
                }
            }
            jsonObject.put("pageInfo", pageInfoObject);
            precoUrl = "http://recommend.example/#p=preco&param=";
        }
        catch (JSONException e)
        {
            
        }
        String result = precoUrl;
        if (!result.equals("error"))
        {
            String encodedParam = null;
            try
            {
                encodedParam = URLEncoder.encode(jsonObject.toString(), "utf-8");
            }
            catch (UnsupportedEncodingException e) {}

            if (encodedParam != null)
            {
                result = this.recomUrl + encodedParam;
            }
        }
        // Also covers a failed encoding after a JSON failure, so the result is never the error
        // marker.
        if (result.equals("error"))
        {
            result = "http://recommend.example/#p=preco&param=";
        }
        return result;
    }
    
    void resetProductPanel()
    {
        this.pauseDialog.onStop();
    }
    
    void onIndexChanged(int index)
    {
        this.downloadDialog.onIndexChanged(index);
    }

    public void onPlayProgress(int position, int duration)
    {
        maybeRequestRecom();
        this.stopPanel.onPlayProgress(position, duration);
        this.stopInPageDialog.onPlayProgress(position, duration);
        this.advPanel.onPositionChanged(position);
        this.liveDialog.onScreenChanged(position, duration);
    }

    public void onLivePageScrolled(int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, int deltaX, int deltaY, boolean isTouchEvent)
    {
        this.liveDialog.onVideoLayout(scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, deltaX, deltaY, isTouchEvent);
    }

    public void onRecommendVideoShown(long vid)
    {
        this.recommendManager.addShownVid(vid);
    }
    
    /**
     * After adding the listener if it is new, every other registered listener gets onPanelShow,
     * and the given listener gets onPanelHide last.
     */
    public void addListener(PanelVisibilityListener listener)
    {
        if (!this.listeners.contains(listener))
        {
            this.listeners.add(listener);
        }
        Iterator<PanelVisibilityListener> iterator = this.listeners.iterator();
        while (true)
        {
            if (!iterator.hasNext())
            {
                listener.onPanelHide();
                break;
            }
            PanelVisibilityListener other = iterator.next();
            if (other != listener)
            {
                other.onPanelShow();
            }
        }
    }

    public void setFloatAdvController(FloatAdvContainer container)
    {
        this.advPanel.setFloatAdvController(container);
    }

    public void onPanelChanged(ControlPanel panel)
    {
        this.recommendManager.setPanel(panel);
    }
    
    /**
     * Does nothing without a context. Non-http(s) URLs are launched as intents. For http(s) URLs,
     * shouldOpenUrlInternally chooses between the internal routes and handing the URL to the video
     * host.
     */
    public void openUrl(String url, int openType, Bundle bundle, int reason)
    {
        if (mContext != null)
        {
            int screenMode = this.videoHost.getPlayerScreenMode();
            String modeSuffix = StatUtils.getScreenModeSuffix(screenMode);
            if (!UrlUtils.isHttpUrl(url) && !UrlUtils.isHttpsUrl(url))
            {
                try
                {
                    // The URI is parsed as an intent, then its component and selector are cleared
                    // and a fixed package is set. It then resolves only through that package and
                    // the browsable category, not through a target named in the URI. setSelector
                    // is only called from SDK 15 on.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setPackage("com.tencent.mtt");
                    if (DisplayUtils.getSdkVersion() >= 15) {
                        intent.setSelector(null);
                    }
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    try {
                        mContext.startActivity(intent);
                        // The open is reported only after startActivity returns; any parse or
                        // launch failure returns silently without a report.
                        ReportUtils.reportOpenUrl(reason, modeSuffix);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } catch (Throwable t) {
                    return;
                }
            } else if (this.videoHost.shouldOpenUrlInternally()){
                // The host browser app is used only when its package is installed, the open
                // setting is on and openType is 0. Success is reported, but the method returns
                // after this attempt even when it fails, without trying the mini browser.
                if (AppUtils.getPackageInfo("com.tencent.mtt", mContext, PackageManager.GET_META_DATA) != null && mContext != null && VideoSettings.getInstance().isProductOpenQb() && openType == 0) {
                    if (AppUtils.openUrlInQb(mContext, url, "videoProduct", bundle)) {
                        ReportUtils.reportOpenUrl(reason, modeSuffix);
                        return;
                    }
                    return;
                }
                // If the mini browser opens the URL, playback exits. Otherwise the host opens it
                // as a product URL and playback continues.
                if (VideoManager.getInstance().openUrlByMiniQb(this.player.getActivityContext(), url)) {
                    this.player.doExitPlay(false);
                    return;
                } else {
                    this.videoHost.openProductUrl(url);
                    return;
                }
            }else {
                // The host opens the URL, playback exits and all product state is reset.
                VideoManager.getInstance().getVideoHost().openUrl(url, false);
                this.player.doExitPlay(false);
                stopProduct();
                return;
            }
        }
    }

    void reportStatistics(String webUrl, String videoUrl, int duration)
    {
        // Live streams and local videos get no start event and no statistic. The full-screen
        // statistic is recorded only in full screen.
        if (!this.player.isLiveStreaming() && !this.player.isLocalVideo()){
        if (this.videoHost.isFullScreen()) {
            TBSStatManager.getInstance().userBehaviorStatistics("ADNT17");
        }
        this.stopPanel.onVideoStarted(webUrl, videoUrl, duration);
        this.stopInPageDialog.onVideoStarted(webUrl, videoUrl, duration);
        this.advPanel.onUrlChanged(webUrl, videoUrl, duration);
        this.downloadDialog.onPlayStart();
        this.recommendManager.onPlayStart();
        }
    }
    
    void onPauseDialog()
    {
        LogUtils.startTiming("PauseDialog");
        this.pauseDialog.tryShow();
    }

    public void onScreenModeChanged(int mode)
    {
        this.stopPanel.onScreenModeChanged(mode);
        this.stopInPageDialog.onScreenModeChanged(mode);
        this.advPanel.onPlayerEvent(mode, mode);
        this.pauseDialog.setDialogMode(mode);
        this.staticRecommendDialog.onScreenModeChanged(mode);
        this.downloadDialog.onScreenModeChanged(mode);
        this.recommendManager.onPanelStateChanged(mode);
    }

    public void onRecommendVideoPlayed(long vid)
    {
        this.recommendManager.addPlayedVid(vid);
    }
        public void removeListener(PanelVisibilityListener listener)
    {
        if (this.listeners != null)
        {
            this.listeners.remove(listener);
        }
    }

    /**
     * Page info is parsed only while the map is empty. Later calls keep the first result but still
     * reload recommendations.
     */
    public void onGetPageInfo(String url)
    {
        this.pageInfoReceived = true;
        if (this.pageInfo.isEmpty()) {
            try {
                if (url != null) {
                    url = URLDecoder.decode(url, "UTF-8");
                }
                if (!TextUtils.isEmpty(url)) {
                    // Strips the first and last character of the decoded text. The input
                    // %22%7B%22a%22%3A1%7D%22 decodes to "{"a":1}" with outer quotes, is trimmed
                    // to {"a":1} and stores a as "1". Any parse failure is swallowed, leaving
                    // whatever entries were already stored.
                    if (url.length() > 2) {
                        url = url.substring(1, url.length() - 1);
                    }
                    JSONObject jsonObject = new JSONObject(url);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String pageInfoKey = iterator.next();
                        this.pageInfo.put(pageInfoKey, jsonObject.optString(pageInfoKey));
                        LogUtils.i("H5VideoProductOperationController", String.format("onGetPageInfo key = %s, value = %s", pageInfoKey, jsonObject.optString(pageInfoKey)));
                    }
                }
            } catch (Exception ex) {
            }
        }
        this.recommendManager.loadRecommendations(this.pageInfo);
    }

    void showStaticDialog()
    {
        LogUtils.startTiming("StaticDialog");
        // The static recommend dialog is tried only with a network connection; otherwise a short
        // toast is shown.
        if (PlayerManager.getInstance().isNetworkConnected())
        {
            this.staticRecommendDialog.tryShowRecommend();
        }
        else
        {
            showNoNetworkToast();
        }
    }

    @Override
    public void cancel()
    {
        this.pauseDialog.hideDialog();
    }
    
    public void stopProduct()
    {
        resetState();
    }

    @Override
    public void destory()
    {
        this.advPanel.onDetach();
        this.stopPanel.onDetach();
        this.stopInPageDialog.onDetach();
        this.pauseDialog.onDetach();
        this.staticRecommendDialog.onDetach();
        this.downloadDialog.onUserCancel();
        this.liveDialog.onDetach();
        this.recommendManager.onDestroy();
        // Each element is detached first, then stopProduct resets the shared state.
        stopProduct();
    }

    public boolean isShowingPanel()
    {
        return false;
    }
    
    public void onPlayerExit()
    {
        stopProduct();
    }
    
    public String getPreloadUrl()
    {
        return this.recomUrl;
    }

    void switchOrientation()
    {
        // Portrait means the reported height exceeds the width. Only a full-screen player in that
        // shape switches to portrait; every other case switches to landscape.
        boolean isPortrait = VideoManager.getInstance().getHeight() > VideoManager.getInstance().getWidth();
        if (this.player.isFullScreen() && isPortrait)
        {
            this.player.switchToPortraitScreen();
        }
        else
        {
            this.player.switchToLandscapeScreen();
        }
    }
    
    public void onPanelShown()
    {
        this.advPanel.refreshFloatAdv();
        this.recommendManager.onPlayStart();
        // Iterates over a copy, so a listener that adds or removes listeners during its callback
        // cannot break the loop.
        for (PanelVisibilityListener listener : new ArrayList<PanelVisibilityListener>(this.listeners))
        {
            listener.onPanelShow();
        }
    }

    public void onPanelResumed()
    {
        this.advPanel.tryShowFloatAdv();
        this.pauseDialog.onHide();
        this.downloadDialog.onPlayStart();
        this.recommendManager.onPlayStart();
    }

    public void onPanelReleased()
    {
        this.advPanel.hideFloatAdv();
        this.stopPanel.showAdv();
        this.stopInPageDialog.showAdv();
        this.pauseDialog.onStopped();
    }

    public void onPanelStarted()
    {
        this.advPanel.startSchedule();
    }

    public void openPromoUrl()
    {
        openUrl("http://video.example", 0, null, -1);
    }
    
    public void onPanelRefreshed()
    {
        this.stopPanel.refreshAdv();
        this.stopInPageDialog.refreshAdv();
        this.pauseDialog.resetForPlay();
        this.downloadDialog.onPlayEnd();
        this.liveDialog.hideDialog();
    }
    
    public void onPanelPaused()
    {
        this.pauseDialog.onPause();
    }
    
    public void onPanelHiddenState()
    {
        this.pauseDialog.reset();
    }
    
    public void onPanelCleared()
    {
        this.advPanel.cancelScheduledShow();
    }

    public boolean hasLoadedStopInPageAdv()
    {
        return this.stopInPageDialog.hasLoadedAdv();
    }
    
    public boolean hasRecommendations()
    {
        return this.recommendManager.hasRecommendations();
    }

    public void onFullScreenEnter()
    {
        this.recommendManager.onPlayStart();
    }

    public void onFullScreenExit()
    {
        this.recommendManager.onPlayStop();
    }

    public boolean onOverScroll(int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, int deltaX, int deltaY, boolean isTouchEvent)
    {
        return true;
    }

    public void onPageFinished(String url)
    {

    }
    
    public void onPageStarted(String url, Bitmap favicon)
    {

    }
    
    /**
     * The failing URL is passed to the stop panels, the pause dialog and the static recommend
     * dialog as their current page URL, and a statistic is recorded.
     */
    public void onReceivedError(int errorCode, String description, String failingUrl)
    {
        this.stopPanel.setWebUrl(failingUrl);
        this.stopInPageDialog.setWebUrl(failingUrl);
        this.pauseDialog.onPageLoaded(failingUrl);
        this.staticRecommendDialog.onPageUrlChanged(failingUrl);
        TBSStatManager.getInstance().userBehaviorStatistics("ZZNV2");
    }

    public void onVideoStartShowing()
    {
        // Set before maybeRequestRecom, which requires it.
        this.videoShowing = true;
        maybeRequestRecom();
        this.liveDialog.showLiveDialog();
        // Recommendations load now if page info has already arrived or this page needs none.
        // Otherwise onGetPageInfo loads them once the info comes in.
        if (this.pageInfoReceived || !PageUrlUtils.needsPageInfo(this.videoHost.getWebUrl()))
        {
            this.recommendManager.loadRecommendations(this.pageInfo);
        }
    }

    public void onWUPTaskFail(WUPRequestBase wupRequestBase)
    {
        
    }
    
    public void onWUPTaskSuccess(WUPRequestBase wupRequestBase, WUPResponseBase wupResponseBase)
    {
        if (wupRequestBase != null && wupResponseBase != null){
        Integer retCode = wupResponseBase.getReturnCode();
        // A missing return code counts as success, like 0.
        if (retCode == null || retCode.intValue() == 0){
        if (wupRequestBase.getType() == 1){
            PlayerRecommDataRsp playerRecommDataRsp = null;
            Object rsp = wupResponseBase.get("rsp");
            if (rsp != null && (rsp instanceof PlayerRecommDataRsp)){
                playerRecommDataRsp = (PlayerRecommDataRsp)rsp;
            }
            if (playerRecommDataRsp != null){
            ArrayList<PlayerRecomData> playerRecomDatas = playerRecommDataRsp.vPlayerRecomData;
            if (!TextUtils.isEmpty(playerRecommDataRsp.sVideoRecomUrl)){
                this.recomUrl = playerRecommDataRsp.sVideoRecomUrl;
            }
            if (playerRecomDatas != null){
            for (PlayerRecomData playerRecomData : playerRecomDatas) {
                if (playerRecomData == null) continue;
                    // Type 0 enables the pause dialog with nShowTimes as its threshold. Type 1
                    // enables both stop panels. Null entries and other types are ignored.
                    switch (playerRecomData.ePlayerType) {
                        case 0: {
                            this.pauseDialog.setEnabled(true);
                            this.pauseDialog.setThreshold(playerRecomData.nShowTimes);
                            continue;
                        }
                        case 1: {
                            this.stopPanel.setEnabled(true);
                            this.stopInPageDialog.setEnabled(true);
                            continue;
                        }
                        }
            }
            }
            this.staticRecommendDialog.setRecommendEnabled(this.videoHost.getRecommendConfig());
            // Posting to the main looper makes the panel refresh run on the main thread, whatever
            // thread delivers this callback.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new RefreshRunnable(this));
            }
            }
            }
            }
    }

    @Override
    public void request(Object arg)
    {

    }
    
    public boolean shouldOverrideUrlLoading(IVideoWebViewProxy proxy, String url)
    {
        boolean result = false;
        // Only preco URLs are consumed, and the true return keeps the web view from loading them.
        // The float ad bar is skipped when ads are blocked or playback has completed.
        if (isPrecoUrl(url))
        {
            if (!this.videoHost.isAdvBlocked() && !this.player.getIsCompletioned())
            {
                this.advPanel.onWebPageFinished(proxy, url);
            }
            this.pauseDialog.onUrlRedirect(proxy, url);
            this.stopPanel.onWebPageLoaded(proxy, url);
            this.stopInPageDialog.onWebPageLoaded(proxy, url);
            this.staticRecommendDialog.onUrlOverride(proxy, url);
            this.downloadDialog.onWebPageChanged(proxy, url);
            result = true;
        }
        return result;
    }

    /**
     * Back on a float dialog closes the dialogs on screen.
     */
    public void onBackPressed()
    {
        // Only dialogs currently showing run their pending operation. The download dialog is
        // always closed afterwards.
        BaseDialogElement[] panels = { this.stopPanel, this.stopInPageDialog, this.pauseDialog, this.staticRecommendDialog };
        for (BaseDialogElement panel : panels)
        {
            if (panel.dialog != null && panel.dialog.isShowing())
            {
                panel.runPendingOperation();
            }
        }
        this.downloadDialog.closeDialog();
    }

    /**
     * What the ads are reported with: the info of the page the video plays in.
     */
    public String getAdvInfo()
    {
        // An empty page-info map gives "{}".
        return new JSONObject(this.pageInfo).toString();
    }

    /**
     * An ad has come on screen over the video: the host is told.
     */
    void onAdvShow()
    {
        this.videoHost.report("advShow", null);
    }
}
