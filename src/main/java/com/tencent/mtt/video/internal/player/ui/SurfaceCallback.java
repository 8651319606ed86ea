package com.tencent.mtt.video.internal.player.ui;

import android.view.SurfaceHolder;

/**
 * Keeps InnerSurfaceView's created flag and the surface listener in step with the SurfaceHolder
 * lifecycle.
 */
class SurfaceCallback implements SurfaceHolder.Callback
{
	final SurfacePlayerView.InnerSurfaceView view;
	final SurfacePlayerView player;
	
	SurfaceCallback(SurfacePlayerView.InnerSurfaceView view, SurfacePlayerView player) 
	{
		this.view = view;
		this.player = player;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		view.surfaceWidth = width;
	    if (player.callback != null)
	    	player.callback.onSurfaceChanged(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		view.surfaceCreated = true;
	    // The listener hears of it only while the view is attached to a parent.
	    if ((player.surfaceView.getParent() != null) && (player.callback != null))
    	    player.callback.onSurfaceCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		view.surfaceCreated = false;
		if (player.surfaceView.getParent() != null)
        {
			// Clears the full-screen size, so the next measure uses the aspect-fit size until
			// setLayerParams runs again.
			player.layoutWidth = 1;
			player.layoutHeight = 1;
            if (player.callback != null)
            	player.callback.onSurfaceDestroyed();
        }
	}
}
