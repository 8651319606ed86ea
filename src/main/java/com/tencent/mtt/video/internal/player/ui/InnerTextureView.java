/*
 * Connects a TextureView's window lifecycle to its owning TexturePlayerView. Attaching, or
 * becoming visible in the view or its window, makes the owner check that the view still holds the
 * owner's SurfaceTexture. A layout that changes the bounds passes them to the owner's
 * layoutListener. Any Throwable thrown while detaching is caught and dropped.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

class InnerTextureView extends TextureView {

	final TexturePlayerView owner;
	
	InnerTextureView(TexturePlayerView owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        owner.ensureSurfaceTexture();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        try
        {
            super.onDetachedFromWindow();
        }
        catch (Throwable t)
        {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Only a real change of bounds reaches the listener; a layout at the same rectangle does
        // not.
        if (changed)
        {
            owner.layoutListener.onRectChanged(left, top, right, bottom);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        // The texture is checked before super runs, so it is in place when the base class sees the
        // view become visible.
        if (visibility == View.VISIBLE)
        {
        	owner.ensureSurfaceTexture();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        if (visibility == View.VISIBLE)
        {
        	owner.ensureSurfaceTexture();
        }
        super.onWindowVisibilityChanged(visibility);
    }
}
