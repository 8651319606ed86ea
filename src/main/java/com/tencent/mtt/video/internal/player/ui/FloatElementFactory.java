package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.floatelement.BaseFloatElement;
import com.tencent.mtt.video.internal.player.ui.floatelement.DownloadDialog;
import com.tencent.mtt.video.internal.player.ui.floatelement.FullScreenElement;
import com.tencent.mtt.video.internal.player.ui.floatelement.RecommendElement;
import com.tencent.mtt.video.internal.player.ui.floatelement.SmallWindowElement;
import com.tencent.mtt.video.internal.player.ui.floatelement.StopDialog;

public class FloatElementFactory {
	/**
	 * Maps an element id to a new float element. An unknown or null id returns null, so callers
	 * must check the result. TextUtils.equals accepts a null id.
	 */
	public static BaseFloatElement createFloatElement(String elementId, PlayerHost host,
			Context context,VideoProductController mMyMediaController,
			IVideoWebViewProxy iVideoWebViewProxy,String floatEleParam) {
		BaseFloatElement ele = null;
		if (TextUtils.equals(elementId, "PLAYER_STOP_IN_PAGE")) 
		{
			ele = new FullScreenElement(host,mMyMediaController,context,iVideoWebViewProxy,floatEleParam);
		}
		else if (TextUtils.equals(elementId, "PLAYER_STOP")) 
		{
			ele = new StopDialog(host,mMyMediaController,context,iVideoWebViewProxy,floatEleParam);
		}
		else if (TextUtils.equals(elementId, "PLAYER_PAUSE_DOWNLOAD")) 
		{			
			// The cost-time log calls bracket only the construction of the three dialog-style
			// elements, so the pair measures how long each constructor takes.
			LogUtils.printCostTime("PauseDialog", "createDialog", "createDialog");
			ele = new SmallWindowElement(host,mMyMediaController,context,iVideoWebViewProxy,floatEleParam);
			LogUtils.printCostTime("PauseDialog", "createDialog finish", "createDialog finish");
		}
		else if (TextUtils.equals(elementId, "PLAYER_STATIC_RECOMMEND")) 
		{
			LogUtils.printCostTime("StaticDialog", "createDialog", "createDialog");
			ele = new RecommendElement(host,mMyMediaController,context,iVideoWebViewProxy,floatEleParam);
			LogUtils.printCostTime("StaticDialog", "createDialog finish", "createDialog finish");
		}
		else if (TextUtils.equals(elementId, "PLAYER_DOWNLOAD")) 
		{
			LogUtils.printCostTime("DownloadDialog", "createDialog", "createDialog");
			ele = new DownloadDialog(host,mMyMediaController,context,iVideoWebViewProxy,floatEleParam);
			LogUtils.printCostTime("DownloadDialog", "createDialog finish", "createDialog finish");
		}
		return ele;
	}

}
