/*
 * Shows at most one pop-up ad dialog at a time and chooses between competing providers by the
 * ordinal of their ad type. A new request replaces the stored provider unless its type ordinal is
 * lower, dismisses any dialog that is showing, and opens a new PopAdvDialog. The provider is kept
 * after a dismiss, so later requests are still compared with it.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;

import com.tencent.mtt.video.browser.export.player.ui.IPopAdvController;
import com.tencent.mtt.video.browser.export.player.ui.IPopAdvProvider;
import com.tencent.mtt.video.internal.engine.VideoEngine;
import com.tencent.mtt.video.internal.player.ui.floatelement.PopAdvDialog;

public class PopAdvController implements IPopAdvController
{

	private VideoEngine engine;
	PopAdvDialog advElement = null;
	private IPopAdvProvider advProvider;

	public PopAdvController(VideoEngine engine,Context context) 
	{
		this.engine = engine;
	}
	
	/**
	 * Only re-lays out a dialog that is showing; it does not hide it.
	 */
	public void pauseAdv()
	{
		if(advElement!=null && advElement.isShowing())
		{
			advElement.updateDialogLayout();
		}
	}

	/**
	 * True only when the given provider is the stored one and its dialog is visible.
	 */
	public boolean isAdvShowing(IPopAdvProvider provider) 
	{
		return advProvider == provider && advElement!=null&&advElement.isShowing();
	}

	public void reqHideAdv(IPopAdvProvider advProvider) 
	{
		// A provider can hide only its own dialog; a request from any other provider is ignored.
		if (advElement!=null&&advElement.isShowing() && this.advProvider == advProvider) 
		{
			advElement.dismiss();
		}
	}

	public void reqShowAdv(IPopAdvProvider advProvider) 
	{
		// A provider with no ad type is dropped before any state changes.
		if (advProvider != null && advProvider.getAdvType() == null) 
		{
			return;
		}
		if (this.advProvider != null) 
		{
			// A lower ordinal loses. With a stored ordinal of 2, a request of 1 returns here,
			// while a request of 2 or 3 replaces the stored provider.
			if (advProvider.getAdvType().ordinal() < this.advProvider
					.getAdvType().ordinal()) 
			{
				return;
			}
		}
		// The provider is stored before the context check, so it is kept even if no dialog can be
		// shown.
		this.advProvider = advProvider;
		if (advElement!=null&&advElement.isShowing())
		{
			advElement.dismiss();
		}
		Context context = engine.getContext();
		// Without an engine context no dialog is built and the previous advElement stays in place.
		if (context != null) 
		{
			advElement = new PopAdvDialog(engine,context);
			advElement.setPopAdvProvider(this.advProvider);
			advElement.show();
		}
	}

	

}
