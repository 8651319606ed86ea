/*
 * Builds player views by an int style code: styles 1, 2 and 3 give surface, pop and texture player
 * views, and only style 2 also has a pop container. Any other code returns null.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;

public class ViewFactory 
{

	public static SurfaceContainer createPopView(Context context,int operateStyle) 
	{
		// Every style except 2 returns null, so callers must handle a missing container.
		if (operateStyle == 2) {
			return new PopViewContainer(context);
		}
		return null;
	}

	public static  VideoSurfaceHost createFloatElement(
			Context context, int operateStyle,
			OperationStateAccess controller) {
		if (operateStyle == 1) {
			return new SurfacePlayerView(context,controller);
		}else if(operateStyle == 2) {
			return new PopPlayerView(context,controller);
		}else if(operateStyle == 3) {
			return new TexturePlayerView(context,controller);
		}
		// Reached for codes other than 1, 2 and 3.
		return null;

	}
}
