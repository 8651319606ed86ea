/*
 * Runnable that destroys the pause dialog's preloaded page web view when it runs.
 */
package com.tencent.mtt.video.internal.player.ui;

class DelayedHideTask implements Runnable
{
	final PauseDownloadDialog.PauseWebClient client;

	DelayedHideTask(PauseDownloadDialog.PauseWebClient client)
	{
		this.client = client;
	}

	@Override
	public void run()
	{
		client.owner.destroyWebView();
	}
}
