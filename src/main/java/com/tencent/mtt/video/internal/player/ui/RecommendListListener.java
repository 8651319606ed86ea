/*
 * Converts a loaded list of recommended videos into a JSON array and posts a script to the main
 * handler that passes it to a page callback. Each entry carries the vid, title, page URL, poster
 * image and run time.
 */
package com.tencent.mtt.video.internal.player.ui;

import com.tencent.mtt.video.internal.engine.RecommendListener;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.RecommendedVideo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendListListener implements RecommendListener
{
	final VideoProductOperationObject operationObject;

	RecommendListListener(VideoProductOperationObject operationObject)
	{
		this.operationObject = operationObject;

	}

	@Override
	public void onRecommendListLoaded(ArrayList<FeedsRecommendedVideo> alRecommendVideo) 
	{
		JSONArray array = new JSONArray();
		// A null list still produces a call with an empty array, so the page is told there is
		// nothing to show.
		if(alRecommendVideo != null)
		{
			for(Iterator<FeedsRecommendedVideo> it = alRecommendVideo.iterator(); it.hasNext();)
			{
				FeedsRecommendedVideo info = it.next();
				// Items with no video are skipped and leave no gap in the array.
				if(info.video != null)
				{
					RecommendedVideo rv = info.video;
					JSONObject entry = new JSONObject();
					try {
						entry.put("vid", rv.vid);
						entry.put("title", rv.sTitle);
						entry.put("webUrl", rv.sPageUrl);
						entry.put("poster", rv.sImgUrl);
						entry.put("time", rv.iRunTime);
						array.put(entry);
					} catch (JSONException e) {
					}
				}
			}

		}
		String script = "javascript:window.onStaticRecommendListChanged(" + array.toString().replace("%", "\\u0025") + ");";
		// The load itself runs later in StaticRecommendRunnable on the main handler.
		operationObject.mMainHandler.post(new StaticRecommendRunnable(this, script));
	}

}
