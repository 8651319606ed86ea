package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.content.Intent;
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
import com.tencent.mtt.video.internal.utils.UrlUtils2;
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

    DownloadDialogController adViewPanel;

    LiveDialogElement downloadPanel;

    StaticRecommendDialog dialogPanel;

    RecommendManager layerPanel;

    private ArrayList<PanelVisibilityListener> listeners;

    private VideoEngine player;
    
    StopPanel preloadPanel;

    private HashMap<String, String> pageInfo;

    private boolean pageInfoReceived;

    PauseDownloadDialog recommendPanel;

    private boolean recomRequested;

    private String recomUrl;

    StopInPageDialog shortcutPanel;
    
    private boolean videoShowing;

    private PlayerHost videoHost;
    
    public VideoProductController(Context context, PlayerHost playerHost) {
        super(context, playerHost);
        this.recomUrl = "http://recommend.example/#p=preco&param=";
        this.advPanel = null;
        this.preloadPanel = null;
        this.shortcutPanel = null;
        this.recommendPanel = null;
        this.dialogPanel = null;
        this.layerPanel = null;
        this.adViewPanel = null;
        this.downloadPanel = null;
        this.listeners = null;
        this.videoShowing = false;
        this.recomRequested = false;
        this.pageInfoReceived = false;
        this.player = null;
        this.videoHost = playerHost;
        this.player = playerHost;
        this.advPanel = new FloatAdvBarProvider(playerHost, context, this);
        this.preloadPanel = new StopPanel(playerHost, context, this);
        this.shortcutPanel = new StopInPageDialog(playerHost, context, this);
        this.recommendPanel = new PauseDownloadDialog(playerHost, context, this);
        this.dialogPanel = new StaticRecommendDialog(playerHost, this);
        this.adViewPanel = new DownloadDialogController(playerHost, this);
        this.layerPanel = new RecommendManager(playerHost, this);
        this.listeners = new ArrayList<PanelVisibilityListener>();
        this.downloadPanel = new LiveDialogElement(playerHost, context, this);
        this.pageInfo = new HashMap<String, String>();
    }
    
    public static boolean isPrecoUrl(String url)
    {
        String scheme = UrlUtils.getSchema(url);
        boolean flag = false;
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
                        flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }
    
    private void showNoNetworkToast()
    {
        Toast.makeText(mContext, "\u8bf7\u8fde\u901a\u7f51\u7edc\u540e\u518d\u8bd5", 0).show();
    }
    
    private void resetState()
    {
        this.recomUrl = "http://recommend.example/#p=preco&param=";
        this.videoShowing = false;
        this.recomRequested = false;
        this.advPanel.destroyAdv();
        this.preloadPanel.stopAdv();
        this.shortcutPanel.stopAdv();
        this.recommendPanel.clearState();
        this.dialogPanel.disableRecommend();
        this.adViewPanel.closeDialog();
        this.layerPanel.reportAndClear();
        this.pageInfo.clear();
    }
    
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
            this.recomRequested = true;
            PlayerRecomDataReq playerRecomDataReq = new PlayerRecomDataReq();
            playerRecomDataReq.lTotalTime = this.player.getTotalTime();
            playerRecomDataReq.lVideoId = ((PlayerHost)this.player).getVideoId();
            playerRecomDataReq.sTitle = this.player.getVideoTitle();
            playerRecomDataReq.sWebUrl = this.player.getWebUrl();
            playerRecomDataReq.sPackageName = AppUtils.getHostPackageName();
            WUPRequest request = new WUPRequest("videorecom", "getPlayerRecomData");
            request.setRequestCallBack(this);
            request.setType((byte) 1);
            request.put("req", playerRecomDataReq);
            request.setClassLoader(getClass().getClassLoader());
            WUPTaskProxy.send(request);
        }
    }

    public IVideoWebViewProxy createWebViewProxy(boolean long_click_blocker, IVideoWebViewClient web_view_client, BaseDialogElement dialog)
    {
        IVideoWebViewProxy webViewProxy = ((PlayerHost)this.player).createWebViewProxy();
        if (webViewProxy != null)
        {
            webViewProxy.setVideoWebViewClient(web_view_client);
            if (long_click_blocker)
            {
                webViewProxy.addJavascriptInterface(new VideoProductOperationObject((PlayerHost)this.player, dialog, webViewProxy), "mttadrvideo");
            }
            if (VideoSettings.getInstance().isProductJsApi())
            {
                VideoProductDownloadObject productDownloadObject = new VideoProductDownloadObject((PlayerHost)this.player, webViewProxy, false);
                productDownloadObject.setVideoOpController(dialog);
                webViewProxy.addJavascriptInterface(productDownloadObject, "mttadrvideodownload");
            }
            webViewProxy.getView().setOnLongClickListener(new LongClickBlocker2(this));
        }
        return webViewProxy;
    }
    
    public BaseFloatElement createFloatElement(String show_position, String video_url, String preco_type, View.OnClickListener listener, BaseDialogElement dialog)
    {
        Context context = null;
        BaseFloatElement floatElement;
        if (TextUtils.isEmpty(video_url) || video_url.equals(this.player.getVideoUrl()))
        {
            IVideoWebViewProxy webViewProxy = createWebViewProxy(true, this, dialog);
            webViewProxy.getView().setVerticalScrollBarEnabled(false);

            String url = buildPrecoUrl(preco_type, show_position, false);
            context = this.player.getActivityContext();
             if (context == null)
            {
                context = this.player.getAppContext();
            }
            floatElement = FloatElementFactory.createFloatElement(preco_type, this.videoHost, context, this, webViewProxy, url);
            if (floatElement != null)
            {
                floatElement.setClickListener(listener);
            }
        }else{
            floatElement = null;
        }
        return floatElement;
    }

    public String buildPrecoUrl(String type, String show_position, boolean isPreloading)
    {
        String precoUrl = "error";
        JSONObject jsonObject = new JSONObject();
        try
        {
            String video_title = this.player.getVideoTitle();
            String cacheKeySource = show_position + video_title + this.player.getVideoUrl();
            jsonObject.put("qua", TbsInfoUtils.getQUA2());
            jsonObject.put("guid", GUIDFactory.getInstance().getStrGuid());
            jsonObject.put("webUrl", show_position);
            jsonObject.put("packageName", AppUtils.getHostPackageName());
            jsonObject.put("type", type);
            jsonObject.put("time", this.player.getCurrentPosition());
            jsonObject.put("title", video_title);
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
            jsonObject.put("cacheKey", cacheKeySource.hashCode());
            jsonObject.put("videoUrl", this.videoHost.getVideoUrl());
            jsonObject.put("videoSize", this.videoHost.getVideoSize());
            JSONObject pageInfoObject = new JSONObject();
            if (!this.pageInfo.isEmpty()) 
            {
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
        if (result.equals("error"))
        {
            result = "http://recommend.example/#p=preco&param=";
        }
        return result;
    }
    
    void resetProductPanel()
    {
        this.recommendPanel.onStop();
    }
    
    void onIndexChanged(int index)
    {
        this.adViewPanel.setDismissReason(index);
    }

    public void onPlayProgress(int cur_time, int duration)
    {
        maybeRequestRecom();
        this.preloadPanel.onStateEvent(cur_time, duration);
        this.shortcutPanel.onStateEvent(cur_time, duration);
        this.advPanel.onPositionChanged(cur_time);
        this.downloadPanel.onScreenChanged(cur_time, duration);
    }

    public void onLayoutChanged(int left, int right, int top, int bottom, int i, int j, int k, int l, boolean flag)
    {
        this.downloadPanel.onVideoLayout(left, right, top, bottom, i, j, k, l, flag);
    }

    public void onRecommendVideoShown(long vid)
    {
        this.layerPanel.addShownVid(vid);
    }
    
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
        this.layerPanel.setPanel(panel);
    }
    
    public void openUrl2(String url, int open_type, Bundle bundle, int reason)
    {
        if (mContext != null)
        {
            int display_mode = this.videoHost.getPlayerScreenMode();
            String screen_mode = StatUtils.getScreenModeSuffix(display_mode);
            if (!UrlUtils.isHttpUrl(url) && !UrlUtils.isHttpsUrl(url))
            {
                try
                {
                    Intent send_intent = Intent.parseUri(url, 1);
                    send_intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    send_intent.setComponent(null);
                    send_intent.setPackage("com.tencent.mtt");
                    if (DisplayUtils.getSdkVersion() >= 15) {
                        send_intent.setSelector(null);
                    }
                    if (bundle != null) {
                        send_intent.putExtras(bundle);
                    }
                    try {
                        mContext.startActivity(send_intent);
                        ReportUtils.reportOpenUrl(reason, screen_mode);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } catch (Throwable t) {
                    return;
                }
            } else if (((PlayerHost)this.player).shouldOpenUrlInternally()){
                if (AppUtils.getPackageInfo("com.tencent.mtt", mContext, 128) != null && mContext != null && VideoSettings.getInstance().isProductOpenQb() && open_type == 0) {
                    if (AppUtils.openUrlInQb(mContext, url, "videoProduct", bundle)) {
                        ReportUtils.reportOpenUrl(reason, screen_mode);
                        return;
                    }
                    return;
                }
                if (VideoManager.getInstance().oPenUrlByMiniQb(this.player.getActivityContext(), url)) {
                    this.player.doExitPlay(false);
                    return;
                } else {
                    ((PlayerHost)this.player).openProductUrl(url);
                    return;
                }
            }else {
                VideoManager.getInstance().getVideoHost().openUrl(url, false);
                this.player.doExitPlay(false);
                stopProduct();
                return;
            }
        }
    }

    void reportStatistics(String video_url, String show_position, int reason)
    {
        if (!this.player.isLiveStreaming() && !this.player.isLocalVideo()){
        if (this.videoHost.isFullScreen()) {
            TBSStatManager.getInstance().userBehaviorStatistics("ADNT17");
        }
        this.preloadPanel.onVideoStarted(video_url, show_position, reason);
        this.shortcutPanel.onVideoStarted(video_url, show_position, reason);
        this.advPanel.onUrlChanged(video_url, show_position, reason);
        this.adViewPanel.onPlayStart();
        this.layerPanel.onPlayStart();
        }
    }
    
    void onPauseDialog()
    {
        LogUtils.startTiming("PauseDialog");
        this.recommendPanel.tryShow();
    }

    public void onScreenModeChanged(int mode)
    {
        this.preloadPanel.onProgress(mode);
        this.shortcutPanel.onProgress(mode);
        this.advPanel.onPlayerEvent(mode, mode);
        this.recommendPanel.setDialogMode(mode);
        this.dialogPanel.onScreenModeChanged(mode);
        this.adViewPanel.onProgressChanged(mode);
        this.layerPanel.onPanelStateChanged(mode);
    }

    public void onRecommendVideoPlayed(long vid)
    {
        this.layerPanel.addPlayedVid(vid);
    }
        public void removeListener(PanelVisibilityListener listener)
    {
        if (this.listeners != null)
        {
            this.listeners.remove(listener);
        }
    }

    public void onGetPageInfo(String url)
    {
        this.pageInfoReceived = true;
        if (this.pageInfo.isEmpty()) {
            try {
                if (url != null) {
                    url = URLDecoder.decode(url, "UTF-8");
                }
                if (!TextUtils.isEmpty(url)) {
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
        this.layerPanel.loadRecommendations(this.pageInfo);
    }

    void showStaticDialog()
    {
        LogUtils.startTiming("StaticDialog");
        if (PlayerManager.getInstance().isNetworkConnected())
        {
            this.dialogPanel.tryShowRecommend();
        }
        else
        {
            showNoNetworkToast();
        }
    }

    @Override
    public void cancel()
    {
        this.recommendPanel.hideDialog();
    }
    
    public void stopProduct()
    {
        resetState();
    }

    @Override
    public void destory()
    {
        this.advPanel.onDetach();
        this.preloadPanel.onDetach();
        this.shortcutPanel.onDetach();
        this.recommendPanel.onDetach();
        this.dialogPanel.onDetach();
        this.adViewPanel.onUserCancel();
        this.downloadPanel.onDetach();
        this.layerPanel.onDestroy();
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
        boolean isVerSence = VideoManager.getInstance().getHeight() > VideoManager.getInstance().getWidth();
        if (this.player.isFullScreen() && isVerSence)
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
        this.layerPanel.onPlayStart();
        for (PanelVisibilityListener listener : new ArrayList<PanelVisibilityListener>(this.listeners))
        {
            listener.onPanelShow();
        }
    }

    public void onPanelResumed()
    {
        this.advPanel.tryShowFloatAdv();
        this.recommendPanel.onHide();
        this.adViewPanel.onPlayStart();
        this.layerPanel.onPlayStart();
    }

    public void onPanelReleased()
    {
        this.advPanel.hideFloatAdv();
        this.preloadPanel.showAdv();
        this.shortcutPanel.showAdv();
        this.recommendPanel.onStopped();
    }

    public void onPanelStarted()
    {
        this.advPanel.startSchedule();
    }

    public void openPromoUrl()
    {
        openUrl2("http://video.example", 0, null, -1);
    }
    
    public void onPanelRefreshed()
    {
        this.preloadPanel.refreshAdv();
        this.shortcutPanel.refreshAdv();
        this.recommendPanel.resetForPlay();
        this.adViewPanel.onPlayEnd();
        this.downloadPanel.hideDialog();
    }
    
    public void onPanelPaused()
    {
        this.recommendPanel.onPause();
    }
    
    public void onPanelHiddenState()
    {
        this.recommendPanel.reset();
    }
    
    public void onPanelCleared()
    {
        this.advPanel.cancelScheduledShow();
    }

    public boolean isPanelVisibleFlag()
    {
        return this.shortcutPanel.hasLoadedAdv();
    }
    
    public boolean isFloatVisible()
    {
        return this.layerPanel.hasRecommendations();
    }

    public void onFullScreenEnter()
    {
        this.layerPanel.onPlayStart();
    }

    public void onFullScreenExit()
    {
        this.layerPanel.onPlayStop();
    }

    public boolean onOverScroll(int i, int j, int k, int l, int i1, int j1, int k1, int l1, boolean flag)
    {
        return true;
    }

    public void onPageFinished(String url)
    {

    }
    
    public void onPageStarted(String url, Bitmap bitmap)
    {

    }
    
    public void onReceivedError(int i, String s, String s1)
    {
        this.preloadPanel.setWebUrl(s1);
        this.shortcutPanel.setWebUrl(s1);
        this.recommendPanel.onPageLoaded(s1);
        this.dialogPanel.onPageUrlChanged(s1);
        TBSStatManager.getInstance().userBehaviorStatistics("ZZNV2");
    }

    public void onVideoStartShowing()
    {
        this.videoShowing = true;
        maybeRequestRecom();
        this.downloadPanel.showLiveDialog();
        if (this.pageInfoReceived || !UrlUtils2.needsPageInfo(this.videoHost.getWebUrl()))
        {
            this.layerPanel.loadRecommendations(this.pageInfo);
        }
    }

    public void onWUPTaskFail(WUPRequestBase wupRequestBase)
    {
        
    }
    
    public void onWUPTaskSuccess(WUPRequestBase wupRequestBase, WUPResponseBase wupResponseBase)
    {
        if (wupRequestBase != null && wupResponseBase != null){
        Integer retCode = wupResponseBase.getReturnCode();
        if (retCode == null || retCode.intValue() == 0){
        if (wupRequestBase.getType() == 1){
            PlayerRecommDataRsp playerRecommDataRsp = null;
            Object obj = wupResponseBase.get("rsp");
            if (obj != null && (obj instanceof PlayerRecommDataRsp)){
                playerRecommDataRsp = (PlayerRecommDataRsp)obj;
            }
            if (playerRecommDataRsp != null){
            ArrayList<PlayerRecomData> playerRecomDatas = playerRecommDataRsp.vPlayerRecomData;
            if (!TextUtils.isEmpty(playerRecommDataRsp.sVideoRecomUrl)){
                this.recomUrl = playerRecommDataRsp.sVideoRecomUrl;
            }
            if (playerRecomDatas != null){
            for (PlayerRecomData playerRecomData : playerRecomDatas) {
                if (playerRecomData == null) continue;
                    switch (playerRecomData.ePlayerType) {
                        case 0: {
                            this.recommendPanel.setEnabled(true);
                            this.recommendPanel.setThreshold(playerRecomData.nShowTimes);
                            continue;
                        }
                        case 1: {
                            this.preloadPanel.setEnabled(true);
                            this.shortcutPanel.setEnabled(true);
                            continue;
                        }
                        }
            }
            }
            this.dialogPanel.setRecommendEnabled(this.videoHost.getRecommendConfig());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new RefreshRunnable(this));
            }
            }
            }
            }
    }

    @Override
    public void request(Object obj)
    {

    }
    
    public boolean shouldOverrideUrlLoading(IVideoWebViewProxy iVideoWebViewProxy, String url)
    {
        boolean result = false;
        if (isPrecoUrl(url))
        {
            if (!this.videoHost.isAdvBlocked() && !this.player.getIsCompletioned())
            {
                this.advPanel.onWebPageFinished(iVideoWebViewProxy, url);
            }
            this.recommendPanel.onUrlRedirect(iVideoWebViewProxy, url);
            this.preloadPanel.onWebPageLoaded(iVideoWebViewProxy, url);
            this.shortcutPanel.onWebPageLoaded(iVideoWebViewProxy, url);
            this.dialogPanel.onUrlOverride(iVideoWebViewProxy, url);
            this.adViewPanel.onWebPageChanged(iVideoWebViewProxy, url);
            result = true;
        }
        return result;
    }

    /**
     * Back on a float dialog closes the dialogs on screen.
     */
    public void onBackPressed()
    {
        BaseDialogElement[] panels = { this.preloadPanel, this.shortcutPanel, this.recommendPanel, this.dialogPanel };
        for (BaseDialogElement panel : panels)
        {
            if (panel.dialog != null && panel.dialog.isShowing())
            {
                panel.runPendingOperation();
            }
        }
        this.adViewPanel.closeDialog();
    }

    /**
     * What the ads are reported with: the info of the page the video plays in.
     */
    public String getAdvInfo()
    {
        return new JSONObject(this.pageInfo).toString();
    }

    /**
     * An ad has come on screen over the video: the host is told.
     */
    void onAdvShow()
    {
        ((PlayerHost) this.player).report("advShow", null);
    }
}
