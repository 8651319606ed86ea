/*
 * Builds the floating UI element that matches a string id, handing each one the same host,
 * controller, context, web view proxy and parameter string. The id is compared with a fixed set of
 * keys in order, and the first match picks the class. Any other id yields null, so callers must
 * check the result.
 */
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
	 * TextUtils.equals treats a null id as unequal to every key, so a null id also returns null.
	 */
	public static BaseFloatElement createFloatElement(String elementId, PlayerHost host,
			Context context,VideoProductController productController,
			IVideoWebViewProxy webViewProxy,String param) {
		BaseFloatElement element = null;
		// The id PLAYER_STOP_IN_PAGE maps to FullScreenElement and PLAYER_STOP to StopDialog; the
		// names given here are the only link between ids and classes.
		if (TextUtils.equals(elementId, "PLAYER_STOP_IN_PAGE")) 
		{
			element = new FullScreenElement(host,productController,context,webViewProxy,param);
		}
		else if (TextUtils.equals(elementId, "PLAYER_STOP")) 
		{
			element = new StopDialog(host,productController,context,webViewProxy,param);
		}
		else if (TextUtils.equals(elementId, "PLAYER_PAUSE_DOWNLOAD")) 
		{			
			// This log line and the one after the constructor write cost-time markers on each side
			// of the construction, so the gap between them shows how long building the element
			// took.
			LogUtils.printCostTime("PauseDialog", "createDialog", "createDialog");
			element = new SmallWindowElement(host,productController,context,webViewProxy,param);
			LogUtils.printCostTime("PauseDialog", "createDialog finish", "createDialog finish");
		}
		else if (TextUtils.equals(elementId, "PLAYER_STATIC_RECOMMEND")) 
		{
			LogUtils.printCostTime("StaticDialog", "createDialog", "createDialog");
			element = new RecommendElement(host,productController,context,webViewProxy,param);
			LogUtils.printCostTime("StaticDialog", "createDialog finish", "createDialog finish");
		}
		else if (TextUtils.equals(elementId, "PLAYER_DOWNLOAD")) 
		{
			LogUtils.printCostTime("DownloadDialog", "createDialog", "createDialog");
			element = new DownloadDialog(host,productController,context,webViewProxy,param);
			LogUtils.printCostTime("DownloadDialog", "createDialog finish", "createDialog finish");
		}
		// Stays null when no key matched.
		return element;
	}

}
