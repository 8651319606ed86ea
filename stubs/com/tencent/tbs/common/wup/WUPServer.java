// Stand-in for the request service's servers, which cannot be had. It answers a request by its
// servant and function from the request's values and the data in wup-servers.json, which ships
// with it; a servant or function it does not know answers nothing, and the request fails.
// "videorecom" enables the player's recommendations for videos long enough, lists the listed
// videos that share most words with the title and page info (leaving out the page playing, the
// videos reported played, and putting the ones shown more often last), takes the reports, and
// gives the listed videos asked for their play URLs on its CDN, valid for the time it sets.
// "live" pages through the live programs listed under the request's tag: limit of them from start.
package com.tencent.tbs.common.wup;

import com.tencent.common.wup.WUPPacket;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.mtt.video.internal.jce.Live.GetLiveFeedsReq;
import com.tencent.mtt.video.internal.jce.Live.GetLiveFeedsResp;
import com.tencent.mtt.video.internal.jce.Live.LiveOfFeeds;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecomData;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecomDataReq;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecommDataRsp;
import com.tencent.mtt.video.internal.jce.MTT.RecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.ReportTbsRecommendationVideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WUPServer {
  private static WUPServer instance;
  private final JSONObject data;
  private final Set<Long> playedVids = new HashSet<Long>();
  private final Map<Long, Integer> shownCounts = new HashMap<Long, Integer>();

  private WUPServer(JSONObject data) {
    this.data = data;
  }

  static synchronized WUPServer getInstance() throws IOException, JSONException {
    if (instance == null) {
      InputStream in = WUPServer.class.getResourceAsStream("wup-servers.json");
      ByteArrayOutputStream text = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0;) {
        text.write(buf, 0, n);
      }
      in.close();
      instance = new WUPServer(new JSONObject(text.toString(StandardCharsets.UTF_8.name())));
    }
    return instance;
  }

  @SuppressWarnings("unchecked")
  synchronized byte[] handle(String servant, String function, byte[] request) throws Exception {
    Map<String, Object> in = WUPPacket.decode(request, WUPServer.class.getClassLoader());
    Map<String, Object> out = new HashMap<String, Object>();
    switch (servant + "." + function) {
      case "videorecom.getPlayerRecomData":
        out.put("rsp", playerRecomData((PlayerRecomDataReq) in.get("req")));
        break;
      case "videorecom.getRecommendedVideos":
        out.put("rsp", recommendedVideos((PlayerRecomDataReq) in.get("req")));
        break;
      case "videorecom.getPlayUrls":
        out.put("rsp", playUrls((List<FeedsRecommendedVideo>) in.get("req")));
        break;
      case "videorecom.reportShownVideos":
      case "videorecom.reportPlayedVideos":
        for (ReportTbsRecommendationVideo video : (List<ReportTbsRecommendationVideo>) in.get("req")) {
          if (function.equals("reportPlayedVideos")) {
            playedVids.add(video.vid);
          } else {
            shownCounts.put(video.vid, shown(video.vid) + 1);
          }
        }
        break;
      case "live.getLiveFeeds":
        out.put("resp", liveFeeds((GetLiveFeedsReq) in.get("req")));
        break;
      default:
        return null;
    }
    out.put(WUPResponseBase.RETURN_CODE, 0);
    return WUPPacket.encode(out);
  }

  private PlayerRecommDataRsp playerRecomData(PlayerRecomDataReq req) throws JSONException {
    JSONObject service = data.getJSONObject("videorecom");
    JSONArray players = service.getJSONArray("players");
    PlayerRecommDataRsp rsp = new PlayerRecommDataRsp();
    rsp.vPlayerRecomData = new ArrayList<PlayerRecomData>();
    for (int i = 0; i < players.length(); i++) {
      JSONObject player = players.getJSONObject(i);
      if (req.lTotalTime >= player.getLong("minTime")) {
        PlayerRecomData recom = new PlayerRecomData();
        recom.ePlayerType = player.getInt("type");
        recom.nShowTimes = player.getInt("showTimes");
        rsp.vPlayerRecomData.add(recom);
      }
    }
    rsp.sVideoRecomUrl = service.getString("recomUrl");
    return rsp;
  }

  private ArrayList<FeedsRecommendedVideo> recommendedVideos(PlayerRecomDataReq req) throws JSONException {
    JSONObject service = data.getJSONObject("videorecom");
    JSONArray videos = service.getJSONArray("videos");
    StringBuilder about = new StringBuilder(req.sTitle);
    JSONObject pageInfo = new JSONObject(req.sPageInfo.isEmpty() ? "{}" : req.sPageInfo);
    for (Iterator<String> keys = pageInfo.keys(); keys.hasNext();) {
      about.append(' ').append(pageInfo.getString(keys.next()));
    }
    Set<String> words = words(about.toString());
    List<RecommendedVideo> found = new ArrayList<RecommendedVideo>();
    final Map<RecommendedVideo, Integer> shared = new HashMap<RecommendedVideo, Integer>();
    for (int i = 0; i < videos.length(); i++) {
      JSONObject item = videos.getJSONObject(i);
      RecommendedVideo video = new RecommendedVideo();
      video.vid = item.getLong("vid");
      video.sTitle = item.getString("title");
      video.sPageUrl = item.getString("pageUrl");
      video.sImgUrl = item.getString("imgUrl");
      video.iRunTime = item.getInt("runTime");
      video.iSrc = item.getInt("src");
      video.iType = item.getInt("type");
      if (!video.sPageUrl.equals(req.sWebUrl) && !playedVids.contains(video.vid)) {
        Set<String> common = words(video.sTitle);
        common.retainAll(words);
        shared.put(video, common.size());
        found.add(video);
      }
    }
    found.sort((a, b) -> {
      int moreShared = shared.get(b) - shared.get(a);
      return moreShared != 0 ? moreShared : shown(a.vid) - shown(b.vid);
    });
    ArrayList<FeedsRecommendedVideo> list = new ArrayList<FeedsRecommendedVideo>();
    for (RecommendedVideo video : found.subList(0, Math.min(found.size(), service.getInt("listSize")))) {
      FeedsRecommendedVideo entry = new FeedsRecommendedVideo();
      entry.video = video;
      list.add(entry);
    }
    return list;
  }

  private ArrayList<FeedsRecommendedVideo> playUrls(List<FeedsRecommendedVideo> req) throws JSONException {
    JSONObject service = data.getJSONObject("videorecom");
    JSONArray videos = service.getJSONArray("videos");
    ArrayList<FeedsRecommendedVideo> list = new ArrayList<FeedsRecommendedVideo>();
    for (FeedsRecommendedVideo entry : req) {
      for (int i = 0; i < videos.length(); i++) {
        if (entry.video != null && videos.getJSONObject(i).getLong("vid") == entry.video.vid) {
          entry.video.sCdnPlayUrl = String.format(service.getString("cdnUrl"), entry.video.vid);
          entry.video.lCdnValidTime = System.currentTimeMillis() + service.getLong("cdnValidTime");
          list.add(entry);
        }
      }
    }
    return list;
  }

  private int shown(long vid) {
    Integer count = shownCounts.get(vid);
    return count == null ? 0 : count;
  }

  private static Set<String> words(String text) {
    return new HashSet<String>(Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}]+")));
  }

  /** An unknown tag has no programs. */
  private GetLiveFeedsResp liveFeeds(GetLiveFeedsReq req) throws JSONException {
    JSONArray programs = data.getJSONObject("live").optJSONArray(req.tag == null ? "" : req.tag);
    GetLiveFeedsResp resp = new GetLiveFeedsResp();
    resp.livePrograms = new ArrayList<LiveOfFeeds>();
    for (int i = req.start; programs != null && i < programs.length() && i < req.start + req.limit; i++) {
      JSONObject item = programs.getJSONObject(i);
      LiveOfFeeds live = new LiveOfFeeds();
      live.liveId = item.getString("liveId");
      live.anchorName = item.getString("anchorName");
      live.title = item.getString("title");
      live.coverImageUrl = item.getString("coverImageUrl");
      live.viewCount = item.getLong("viewCount");
      live.cpWebUrl = item.getString("cpWebUrl");
      live.src = item.getInt("src");
      live.gameName = item.getString("gameName");
      live.type = item.getInt("type");
      resp.livePrograms.add(live);
    }
    return resp;
  }
}
