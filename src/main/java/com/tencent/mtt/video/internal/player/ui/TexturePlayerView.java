/*
 * Video layer backed by a TextureView. It owns one SurfaceTexture, which it creates itself and
 * hands to the view. InnerTextureView calls ensureSurfaceTexture whenever it attaches or becomes
 * visible, so the view gets the texture back. setPlayerSurface wraps the texture in a Surface once
 * and tells the listener it was created. createSurface drops that Surface and releaseSurface drops
 * the texture, and the next setPlayerSurface builds them again. Size changes pass to the listener.
 * Most layer operations do nothing here.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.media.IMediaPlayer.DecodeType;
import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;

public class TexturePlayerView extends PlayerSurfaceBase implements TextureView.SurfaceTextureListener, FloatingLayoutHost, SurfaceContainer 
{
	TextureView textureView = null;
	SurfaceTexture surfaceTexture = null;
	private DecodeType playerType;
	private Surface surface;
	ViewRectListener layoutListener;
	
	public TexturePlayerView(Context ctx, OperationStateAccess controller)
	{
		super(ctx, controller);
		textureView = new InnerTextureView(this, ctx);
        // The texture is in place before the listener is registered, so the view has its texture
        // from the start.
        ensureSurfaceTexture();
        textureView.setSurfaceTextureListener(this);
	}

	@Override
	public void hideLayer() {
		
	}

	@Override
	public void setSurfaceMode(int visibility) {
	}

	@Override
	public void setLayerSize(int width, int height) {
	}

	@Override
	public void setLayerParams(FrameLayout.LayoutParams params) {
		textureView.setLayoutParams(params);
	}

	@Override
	public void attachTo(FrameLayout holder) {
		holder.removeView(textureView);
	}

	@Override
	public void attachWithParams(FrameLayout holder, FrameLayout.LayoutParams params) 
	{
        if (textureView.getParent() == null)
        {
            holder.addView(textureView, 0, params);
        }
	}

	@Override
	public void setPlayerSurface(DecodeType decodeType, boolean isZoomed) 
	{
        playerType = decodeType;
        ensureSurfaceTexture();
        // Only the first call, or the first after createSurface, makes a Surface and tells the
        // listener, so repeat calls do not report creation twice.
        if (surface == null) 
        {
        	surface = new Surface(surfaceTexture);
	        if (callback != null)
	        	callback.onSurfaceCreated();
	    }
	}

	@Override
	public void setRenderer(ViewRectListener listener) {
		this.layoutListener = listener;
	}

	@Override
	public void setWindowSurfaceListener(IWindowSurfaceListener listener) {
	}

	@Override
	public void setLayerFullScreen(boolean fullscreen) {
	}

	@Override
	public void showLayer() {
	}

	@Override
	public void setLayerPosition(int width, int height) {
	}

	@Override
	public void updateLayerParams(FrameLayout.LayoutParams params) 
	{
	    params.leftMargin = 0;
	    params.rightMargin = 0;
	    textureView.setLayoutParams(params);
	    textureView.requestLayout();
	}

	@Override
	public void setLocked(boolean isLocked) {
	}

	@Override
	public FrameLayout.LayoutParams getLayerParams() {
		return (FrameLayout.LayoutParams) this.textureView.getLayoutParams();
	}

	@Override
	public void detach() {
	}

	@Override
	public boolean isSurfaceReady() 
	{
        // False until setPlayerSurface has made a Surface, and again after createSurface clears
        // it.
        return surface != null ? surface.isValid() : false;
	}

	@Override
	public void createSurface() 
	{
        // Releases and clears the Surface. The next setPlayerSurface makes a new one from the
        // texture.
        if (surface != null) 
        {
            surface.release();
            surface = null;
        }
	}

	@Override
	public Surface getSurface() 
	{
		return surface;
	}

    @Override
    public void releaseSurface() 
    {
        // After the texture is released, the next ensureSurfaceTexture creates a new one.
        if (surfaceTexture != null) 
        {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    void ensureSurfaceTexture()
    {
        // A new texture is created only when none is held, such as before first use or after
        // releaseSurface.
        if (surfaceTexture == null) 
        {
            surfaceTexture = new SurfaceTexture(0);
            surfaceTexture.detachFromGLContext();
        }
        // Gives the view the texture again whenever the view has lost it or holds a released one.
        if (this.textureView.getSurfaceTexture() != surfaceTexture)
        {
        	textureView.setSurfaceTexture(surfaceTexture);
        }
    }

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
	    // Returning false tells the TextureView not to release the SurfaceTexture itself. This
	    // object keeps it and releases it in releaseSurface.
	    return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{
        // The only texture event passed on; availability and frame updates are ignored.
        if (callback != null)
        	callback.onSurfaceChanged(width, height);
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}
	
}
