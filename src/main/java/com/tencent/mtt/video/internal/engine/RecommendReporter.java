/*
 * Singleton that sends WUP requests to the "videorecom" service and routes their answers. List and
 * play-URL requests keep their RecommendListener in a map keyed by the request until
 * onWUPTaskSuccess or onWUPTaskFail delivers a list. Shown and played videos are collected through
 * addReport, with duplicates dropped by vid. report() sends each non-empty list and then clears
 * both lists. The listener map has its own lock; the two report lists are guarded by this object's
 * monitor.
 */
package com.tencent.mtt.video.internal.engine;

import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecomDataReq;
import com.tencent.mtt.video.internal.jce.MTT.RecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.ReportTbsRecommendationVideo;
import com.tencent.mtt.video.internal.utils.AppUtils;
import com.tencent.tbs.common.wup.WUPRequest;
import com.tencent.tbs.common.wup.WUPTaskProxy;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the "videorecom" service for videos to recommend beside the one playing and for their play
 * URLs, and reports the recommended videos that were shown and played.
 */
public class RecommendReporter implements IWUPRequestCallBack {
  /**
   * A TYPE_LIST request has its answer delivered to a listener; a TYPE_REPORT answer is dropped in
   * deliver.
   */
  private static final byte TYPE_LIST = 1;
  private static final byte TYPE_REPORT = 2;
  private static RecommendReporter instance = null;
  /**
   * Written on the caller's thread in request and read on the callback thread in deliver, so every
   * access holds the map's own lock.
   */
  private final Map<WUPRequestBase, RecommendListener> listeners = new HashMap<WUPRequestBase, RecommendListener>();
  private final ArrayList<ReportTbsRecommendationVideo> shownVideos = new ArrayList<ReportTbsRecommendationVideo>();
  private final ArrayList<ReportTbsRecommendationVideo> playedVideos = new ArrayList<ReportTbsRecommendationVideo>();

  public static synchronized RecommendReporter getInstance() {
    if (instance == null) {
      instance = new RecommendReporter();
    }
    return instance;
  }

  /**
   * The list for the video of the title on the page, matched also by the page's info (may be
   * null).
   */
  public void requestRecommendList(String title, String webUrl, HashMap<String, String> pageInfo,
      RecommendListener listener) {
    PlayerRecomDataReq req = new PlayerRecomDataReq();
    // Null arguments become empty strings, so the request struct never carries a null title or
    // URL.
    req.sTitle = title == null ? "" : title;
    req.sWebUrl = webUrl == null ? "" : webUrl;
    req.sPackageName = AppUtils.getHostPackageName();
    // The map is sent as one JSON object string, for example {"channel":"news"}.
    req.sPageInfo = pageInfo == null ? "" : new JSONObject(pageInfo).toString();
    request("getRecommendedVideos", req, listener);
  }

  /**
   * The videos given back with their play URLs (those the service knows).
   */
  public void requestPlayUrls(ArrayList<FeedsRecommendedVideo> videos, RecommendListener listener) {
    // Sent as TYPE_LIST, the same as the recommendation list, so its answer reaches the listener
    // through the same deliver path.
    request("getPlayUrls", videos, listener);
  }

  private void request(String function, Object req, RecommendListener listener) {
    WUPRequest request = new WUPRequest("videorecom", function);
    request.put("req", req);
    // The listener is stored before send, so even a very fast callback finds it in the map.
    synchronized (listeners) {
      listeners.put(request, listener);
    }
    send(request, TYPE_LIST);
  }

  /**
   * Keeps a video shown or played (once each) for the next report().
   */
  public synchronized void addReport(RecommendedVideo video, boolean played) {
    ArrayList<ReportTbsRecommendationVideo> videos = played ? playedVideos : shownVideos;
    for (ReportTbsRecommendationVideo kept : videos) {
      // The check covers only the list chosen by played, so one vid can sit in both the shown and
      // the played list.
      if (kept.vid == video.vid) {
        return;
      }
    }
    // strategyId and modelId are not set here and go out as 0.
    ReportTbsRecommendationVideo report = new ReportTbsRecommendationVideo();
    report.vid = video.vid;
    report.src = video.iSrc;
    report.type = video.iType;
    report.url = video.sPageUrl;
    videos.add(report);
  }

  /**
   * Reports the videos kept since the last report.
   */
  public synchronized void report() {
    // Each list is copied because both are cleared right after. The method is synchronized, so no
    // addReport can slip in between the copy and the clear.
    reportShownVideos(new ArrayList<ReportTbsRecommendationVideo>(shownVideos));
    reportPlayedVideos(new ArrayList<ReportTbsRecommendationVideo>(playedVideos));
    shownVideos.clear();
    playedVideos.clear();
  }

  public void reportShownVideos(ArrayList<ReportTbsRecommendationVideo> videos) {
    report("reportShownVideos", videos);
  }

  public void reportPlayedVideos(ArrayList<ReportTbsRecommendationVideo> videos) {
    report("reportPlayedVideos", videos);
  }

  private void report(String function, ArrayList<ReportTbsRecommendationVideo> videos) {
    // An empty list sends nothing, so report() with nothing collected makes no network call.
    if (!videos.isEmpty()) {
      WUPRequest request = new WUPRequest("videorecom", function);
      request.put("req", videos);
      send(request, TYPE_REPORT);
    }
  }

  private void send(WUPRequest request, byte type) {
    request.setType(type);
    request.setRequestCallBack(this);
    request.setClassLoader(getClass().getClassLoader());
    WUPTaskProxy.send(request);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
    Object list = response.get("rsp");
    Integer code = response.getReturnCode();
    // A missing or nonzero return code, or a "rsp" that is not an ArrayList, gives the listener an
    // empty list. The cast is unchecked, so the element types are not verified.
    deliver(request, code != null && code == 0 && list instanceof ArrayList
        ? (ArrayList<FeedsRecommendedVideo>) list : new ArrayList<FeedsRecommendedVideo>());
  }

  @Override
  public void onWUPTaskFail(WUPRequestBase request) {
    deliver(request, new ArrayList<FeedsRecommendedVideo>());
  }

  private void deliver(WUPRequestBase request, ArrayList<FeedsRecommendedVideo> videos) {
    RecommendListener listener;
    synchronized (listeners) {
      // The entry is removed for both request types. Report requests were never put in the map, so
      // this returns null for them.
      listener = listeners.remove(request);
    }
    if (request.getType() == TYPE_LIST && listener != null) {
      listener.onRecommendListLoaded(videos);
    }
  }
}
