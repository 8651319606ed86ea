/*
 * Requests a page of live feeds over WUP and hands them to a callback as a JSON array string.
 * fetch creates a new LiveFeedsRequest for each call. requestFeeds stores the callback, marks the
 * request with type 1 and sends it, and the same object receives the reply. On success with return
 * code 0, the GetLiveFeedsResp list is turned entry by entry into JSON objects and passed to
 * onResult. A failure or a non-zero code only logs or returns, and so does a missing list, so the
 * callback is not called in those cases.
 */
package com.tencent.mtt.video.internal.player.ui;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.mtt.video.internal.jce.Live.GetLiveFeedsReq;
import com.tencent.mtt.video.internal.jce.Live.GetLiveFeedsResp;
import com.tencent.mtt.video.internal.jce.Live.LiveOfFeeds;
import com.tencent.tbs.common.wup.WUPRequest;
import com.tencent.tbs.common.wup.WUPTaskProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFeedsFetcher {
	public interface FeedsCallback {
		void onResult(String callback, String feeds);
	}

	/**
	 * Each call has its own request object, so fetches that overlap keep separate callbacks.
	 */
	public static void fetch(String tag, FeedsCallback callback) {
		new LiveFeedsRequest().requestFeeds(tag, callback);
	}

	public static class LiveFeedsRequest implements IWUPRequestCallBack {
		private FeedsCallback callback;

		@Override
		public void onWUPTaskFail(WUPRequestBase request) {
			LogUtils.w("LiveDataProvider", "onWupTaskFail");
		}
		
		@Override
		public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
			if (null == request || null == response)
				return;
			Integer ret = response.getReturnCode();
			// A null return code is treated like an error; only 0 goes on.
			if (null == ret || ret != 0)
				return;
			// The type byte set in requestFeeds routes the reply: type 1 is the feeds request, and
			// any other type is ignored.
			switch (request.getType()) {
			case 1:
				handleResponse(response);
				break;
			default:
				break;
			}
		}

		private void handleResponse(WUPResponseBase resp) {
			// The reply is read under the key "resp"; anything that is not a GetLiveFeedsResp,
			// null included, is dropped.
			Object o = resp.get("resp");
			if (o instanceof GetLiveFeedsResp) {
				GetLiveFeedsResp feedsResp = (GetLiveFeedsResp) o;
				if (null != feedsResp.livePrograms)
					notifyCallback(feedsResp.livePrograms);
			}
		}

		private void notifyCallback(List<LiveOfFeeds> livePrograms) {
			JSONArray array = toJsonArray(livePrograms);
			// The first onResult argument is always null here; the feed JSON goes in the second.
			if (null != callback)
				callback.onResult(null, array.toString());
		}

		private JSONArray toJsonArray(List<LiveOfFeeds> livePrograms) {
			JSONArray array = new JSONArray();
			// An exception ends the loop but keeps the objects added so far. For example, an error
			// on the third feed returns an array with two entries.
			try {
				for (LiveOfFeeds feed : livePrograms) {
					JSONObject o = new JSONObject();
					o.put("liveId", feed.liveId);
					o.put("anchorName", feed.anchorName);
					o.put("title", feed.title);
					o.put("coverImageUrl", feed.coverImageUrl);
					o.put("viewCount", feed.viewCount);
					o.put("cpWebUrl", feed.cpWebUrl);
					o.put("src", feed.src);
					o.put("gameName", feed.gameName);
					o.put("type", feed.type);
					array.put(o);
				}
			} catch (Throwable t) {
			}
			return array;
		}

		public void requestFeeds(String tag, FeedsCallback callback) {
			GetLiveFeedsReq req = new GetLiveFeedsReq();
			// Asks for the first 10 items, from offset 0, for the given tag.
			req.start = 0;
			req.limit = 10;
			req.tag = tag;

			// The callback is stored before the request is sent, so it is in place when the reply
			// arrives.
			this.callback = callback;
			WUPRequest wup = new WUPRequest("live", "getLiveFeeds");
			wup.setRequestCallBack(this);
			wup.setType((byte) 1);
			wup.put("req", req);
			wup.setClassLoader(getClass().getClassLoader());
			WUPTaskProxy.send(wup);
		}
	}
}
