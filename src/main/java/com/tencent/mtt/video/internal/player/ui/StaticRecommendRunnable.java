/*
 * Loads the prepared recommend-list script into the operation controller's web view on the main
 * handler. It does nothing if the media controller or that web view is no longer present.
 */
package com.tencent.mtt.video.internal.player.ui;

class StaticRecommendRunnable implements Runnable
{
	final RecommendListListener listener;
	final String script;
	
	StaticRecommendRunnable(RecommendListListener listener, String script)
	{
		this.listener = listener;
		this.script = script;
	}
	
	@Override
	public void run()
	{
		if(listener.operationObject.mMyMediaController == null || listener.operationObject.mMyOpController.getWebView() == null)
		{
			return;
		}
		listener.operationObject.mMyOpController.getWebView().loadUrl(script);
	}
}
