/*
 * The InnerSurfaceView is the only view this holder manages. SurfaceCallback writes its created
 * flag and resets layoutWidth and layoutHeight when the surface goes. setPlayerSurface must run
 * before the callback is registered with the holder. setLayerParams feeds the full screen size
 * used when measuring. setLayerPosition feeds the video size. setLayerFullScreen sets the tag that
 * decides which window visibility changes pass through. setLocked stops attach and detach from
 * reaching SurfaceView.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.utils.DisplayUtils;
import com.tencent.mtt.video.internal.media.IMediaPlayer.DecodeType;
import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;

import java.lang.reflect.Method;

/**
 * Video layer backed by a SurfaceView. It sizes the view to the video's aspect ratio and reflects
 * surface create and destroy events onto its surface listener.
 */
public class SurfacePlayerView extends PlayerSurfaceBase implements SurfaceContainer, FloatingLayoutHost 
{
    /**
     * Shared with SurfaceCallback, which reads its parent and its created flag.
     */
    InnerSurfaceView surfaceView;
    private int videoWidth;
    private int videoHeight;
    private DecodeType playerType;
    /**
     * Created by InnerSurfaceView's constructor and added to the holder in setPlayerSurface, so
     * holder events reach SurfaceCallback only after that call.
     */
    SurfaceHolder.Callback surfaceCallback = null;
    
    /**
     * Stops hideLayer and showLayer from repeating work when called twice.
     */
    public boolean blackBackground = false;
    /**
     * A value of 1 by 1 means no layout size is set. The constructor and
     * SurfaceCallback.surfaceDestroyed both leave it there, and onMeasure then falls back to the
     * aspect-ratio size.
     */
    int layoutWidth = 1;
    int layoutHeight = 1;
    /**
     * Set by setLocked. While true, attach and detach skip SurfaceView's own handling, and window
     * visibility forwarding follows the tag rules.
     */
    public boolean layoutSuppressed;
    public ViewRectListener layoutListener;
    /**
     * Null in full screen, otherwise the controller's tag; onWindowVisibilityChanged reads it.
     */
    public String visibilityTag;
    /**
     * Cached after the first reflective lookup so later layouts do not search for the method
     * again.
     */
    public Method updateWindowMethod;
    public Method updateWindowMethodLegacy;
    
    public class InnerSurfaceView extends SurfaceView
    {
        int surfaceWidth;
        boolean surfaceCreated;
        
        public InnerSurfaceView(Context context)
        {
			super(context);
			surfaceWidth = 0;
			surfaceCreated = false;
			surfaceCallback = new SurfaceCallback(this, SurfacePlayerView.this);
        }
        
        @Override
        protected void onAttachedToWindow()
        {
            // While locked, SurfaceView's own attach code is skipped.
            if (!layoutSuppressed)
            {
                super.onAttachedToWindow();
            }
        }
        
        @Override
        protected void onDetachedFromWindow()
        {
            if (!layoutSuppressed)
            {
                super.onDetachedFromWindow();
            }
        }
        
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom)
        {
            super.onLayout(changed, left, top, right, bottom);
            // This runs on every layout, not just when the bounds change; updateWindow itself does
            // nothing until the surface is created.
            SurfacePlayerView.this.updateWindow();
            if ((changed) && (SurfacePlayerView.this.layoutListener != null))
                SurfacePlayerView.this.layoutListener.onRectChanged(left, top, right, bottom);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // getDefaultSize returns the video size under an UNSPECIFIED spec and the spec's size
            // otherwise, so the box is usually the space the parent offers.
            int width = getDefaultSize(videoWidth, widthMeasureSpec);
            int height = getDefaultSize(videoHeight, heightMeasureSpec);
            if (controller.isPageMode())
            {
                // In page mode, each side is capped at the larger VideoManager dimension, so
                // rotation cannot make it overflow.
                int maxSide = Math.max(VideoManager.getInstance().getWidth(), VideoManager.getInstance().getHeight());
                if (width > maxSide)
                    width = maxSide;
                if (height > maxSide)
                    height = maxSide;
            }
            // The box shrinks on one side to match the video's shape. For a 1920x1080 video in a
            // 1080x1920 box, boxRatio 0.5625 is below videoRatio 1.78, so height becomes
            // 1080*1080/1920 = 607 after integer division.
            if ((videoWidth > 0) && (videoHeight > 0)) 
            {
                float boxRatio = (float) width / height;
                float videoRatio = (float) videoWidth / videoHeight;
                if (boxRatio >= videoRatio)
                    width = height * videoWidth / videoHeight;
                else
                    height = width * videoHeight / videoWidth;
            }
            // A zero side is replaced with 1 for width or 3 for height, so the measured size is
            // never 0.
            if ((width == 0) && (height == 0))
            {
                width = 1;
                height = 3;
            }
            else if (width == 0)
            {
                width = 1;
            }
            else if (height == 0)
            {
                height = 3;
            }
            if (controller.isFullScreen()) 
            {
                // In full screen, the stored layout size wins only if both sides are positive and
                // it is more than 1x1. MATCH_PARENT and WRAP_CONTENT are negative, so they fall
                // back to the computed size, as does the 1x1 reset.
                if (layoutWidth > 0 && layoutHeight > 0 && layoutWidth * layoutHeight > 1)
                    setMeasuredDimension(layoutWidth, layoutHeight);
                else
                    setMeasuredDimension(width, height);
            }
            else 
            {
                setMeasuredDimension(width, height);
            }
            if (controller != null)
                controller.hideControls();
        }
        
        @Override
        protected void onWindowVisibilityChanged(int visibility)
        {
            try {
                // From SDK 23 on, while not locked, forwardChanges is true and every change passes
                // through. Below 23, or while locked, it is true only on SDK 19 or later in full
                // screen and not locked. Otherwise the tag rule decides.
                boolean showVisibilityChanges = (DisplayUtils.getSdkVersion() >= 19)
                                && (controller.isFullScreen() && !layoutSuppressed);
                boolean forwardChanges = (DisplayUtils.getSdkVersion() < 23 || layoutSuppressed)
                                ? showVisibilityChanges : true;
                // Without a tag every change is forwarded; with one only becoming visible is
                if (forwardChanges || TextUtils.isEmpty(visibilityTag)
                        || (!TextUtils.isEmpty(visibilityTag) && (visibility == View.VISIBLE)))
                {
                    super.onWindowVisibilityChanged(visibility);
                }
            } catch (Exception e) {}
        }

        @Override
        public void setVisibility(int visibility)
        {
            // The listener hears of a destroyed surface only on a change from VISIBLE to hidden, not
            // on repeated hide calls.
            if ((getVisibility() == View.VISIBLE) && (visibility != View.VISIBLE) &&
                    (callback != null)) {
            	callback.onSurfaceDestroyed();
            }
			// The listener is told before super changes the visibility, while getVisibility still
			// reports VISIBLE.
			super.setVisibility(visibility);
        }
    }

    public SurfacePlayerView(Context context, OperationStateAccess controller) 
    {
        super(context, controller);
        // Creating the view also creates surfaceCallback, so the callback exists before
        // setPlayerSurface can register it.
        surfaceView = new InnerSurfaceView(context);
        surfaceView.setId(52);
    	// White with zero alpha, so the view starts fully transparent.
    	surfaceView.setBackgroundColor(0x00FFFFFF);
    }

	@Override
	public void hideLayer()
	{
		// Turns drawing on so the black background is actually painted over the surface area.
		if (!blackBackground)
        {
			surfaceView.setWillNotDraw(false);
			surfaceView.setBackgroundColor(Color.BLACK);
	        surfaceView.invalidate();
            blackBackground = true;
        }
	}

	@Override
	public void setSurfaceMode(int visibility) 
	{
        // INVISIBLE hides the view but keeps its layout slot. GONE takes it out of layout.
        if (visibility == View.INVISIBLE)
        {
            // Both branches clear the tag first. Hiding goes through
            // InnerSurfaceView.setVisibility, which tells the listener the surface is destroyed if
            // the view was visible.
            setLayerFullScreen(true);
            if (surfaceView.getVisibility() == View.VISIBLE)
    			surfaceView.setVisibility(View.INVISIBLE);
        }
        if (visibility == View.GONE)
        {
            setLayerFullScreen(true);
            if (surfaceView != null)
    			surfaceView.setVisibility(View.GONE);
        }
	}

	@Override
	public void setLayerSize(int width, int height) 
	{
		// Fixes the surface buffer size apart from the view's on-screen size.
		surfaceView.getHolder().setFixedSize(width, height);
	}

	@Override
	public void setLayerParams(FrameLayout.LayoutParams params) 
	{
        // Stored for onMeasure's full screen branch. Negative values such as MATCH_PARENT make
        // that branch use the computed size.
        layoutWidth = params.width;
        layoutHeight = params.height;
        surfaceView.setLayoutParams(params);
	}

	@Override
	public void attachTo(FrameLayout holder) 
	{
		// Only takes the view out of the given holder; nothing is added.
		holder.removeView(surfaceView);
	}

	@Override
	public void attachWithParams(FrameLayout holder, FrameLayout.LayoutParams params) 
	{
        // Adds the view only if it has no parent, so repeat calls do not add it twice. Index 0
        // puts it behind the holder's other children.
        if (surfaceView.getParent() == null)
        {
            setLayerFullScreen(controller.isPlainFullScreen());
            holder.addView(surfaceView, 0, params);
        }
	}

    @Override
    public void setPlayerSurface(DecodeType decodeType, boolean isZoomed) 
    {
        // SW_SW uses RGBX_8888; every other decode type uses OPAQUE.
        int format = decodeType == DecodeType.SW_SW ? PixelFormat.RGBX_8888 : PixelFormat.OPAQUE;
        playerType = decodeType;
        // getHolder is this class's own method, so the callback goes to the inner view's holder.
        getHolder().addCallback(surfaceCallback);
        if (isZoomed)
        {
            setLayerFullScreen(true);
            try {
                // If the view is shown, it is first made INVISIBLE, then VISIBLE again with the
                // new format. Passing through the setVisibility override, this reports a destroyed
                // surface to the listener.
                if (surfaceView.isShown())
                {
                    surfaceView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {}
            try
            {
                surfaceView.getHolder().setFormat(format);
                surfaceView.setVisibility(View.VISIBLE);
            } catch (Exception e) {}
        }
        else
        {
            surfaceView.getHolder().setFormat(format);
            int visibility = surfaceView.getVisibility();
            // When not zoomed, the view is made visible again only while the player is active.
            if ((visibility != View.VISIBLE) && controller.isPlayerActive())
            {
                surfaceView.setVisibility(View.VISIBLE);
            }
        }
    }

	@Override
	public void setRenderer(ViewRectListener listener) 
	{
		this.layoutListener = listener;
	}

	@Override
	public void setWindowSurfaceListener(IWindowSurfaceListener listener) 
	{
	}

	@Override
	public void setLayerFullScreen(boolean fullscreen) 
	{
        if (fullscreen) 
        {
            // A null tag lets every window visibility change through in onWindowVisibilityChanged.
            visibilityTag = null;
        }
        else
        {
            visibilityTag = controller.getTag();
        }
	}

	@Override
	public void showLayer() 
	{
        if (blackBackground)
        {
            // Undoes hideLayer and turns drawing back off, so only the video surface shows.
            surfaceView.setWillNotDraw(true);
            // Fully transparent, which undoes hideLayer's black background.
            surfaceView.setBackgroundColor(Color.TRANSPARENT);
            blackBackground = false;
        }
	}

	@Override
	public void setLayerPosition(int width, int height) 
	{
		// Read by onMeasure. Nothing here asks for a new layout, so the new size is used at the
		// next measure.
		videoWidth = width;
	    videoHeight = height;
	}

	@Override
	public void updateLayerParams(FrameLayout.LayoutParams params) 
	{
	    // Changes the caller's params object itself, clearing both horizontal margins before it is
	    // applied.
	    params.leftMargin = 0;
	    params.rightMargin = 0;
	    surfaceView.setLayoutParams(params);
	    surfaceView.requestLayout();
	}
	
    @Override
    public void setLocked(boolean isLocked)
    {
        layoutSuppressed = isLocked;
    }

	@Override
	public FrameLayout.LayoutParams getLayerParams() 
	{
		return (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
	}

	@Override
	public void detach() 
	{
		// Sets the tag from the controller, then makes the view visible again if it was hidden.
		setLayerFullScreen(false);
        if ((surfaceView != null) && (surfaceView.getVisibility() != View.VISIBLE))
        {
            surfaceView.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public boolean isSurfaceReady() 
	{
        // If isSwDecoder is false (playerType is SW_SW), the result is true without checking.
        // Otherwise a missing surface also counts as ready, and only an invalid one makes this
        // false.
        boolean isReady = true;
        if (!isSwDecoder()) 
        {
            Surface surface = surfaceView.getHolder().getSurface();
            isReady = (surface != null) ? surface.isValid() : true;
        }
        return isReady;
	}

	@Override
	public void createSurface() 
	{
        // Releases the holder's current Surface, if there is one; it does not create a new one.
        if (surfaceView != null)
        {
            SurfaceHolder holder = surfaceView.getHolder();
            if ((holder != null) && (holder.getSurface()) != null)
                holder.getSurface().release();
        }
	}

	@Override
	public Surface getSurface() 
	{
		return (surfaceView.getHolder() != null) ? surfaceView.getHolder().getSurface() : null;
	}

    public boolean isSwDecoder()
    {
    	// True for every decode type except SW_SW, including when playerType is still null.
    	return (playerType != DecodeType.SW_SW);
    }
    
    public SurfaceHolder getHolder()
    {
        return surfaceView.getHolder();
    }
    
    // Calls the hidden SurfaceView.updateWindow reflectively, falling back to its one-argument form
    public void updateWindow()
    {
        boolean isUpdated = true;
        // Nothing runs before SurfaceCallback marks the surface as created. The two-boolean form
        // is tried first. Any failure, including a missing method, falls through to the
        // one-boolean form, and errors there are dropped.
        if (surfaceView.surfaceCreated)
        {
            try {
                if (updateWindowMethod == null)
                {
                    updateWindowMethod = SurfaceView.class.getDeclaredMethod("updateWindow", boolean.class, boolean.class);
                }
                if (updateWindowMethod != null)
                {
                    updateWindowMethod.setAccessible(true);
                    updateWindowMethod.invoke(surfaceView, true, false);
                }
                else
                {
                    isUpdated = false;
                }
            } catch (Exception e) {
                isUpdated = false;
            }
            if (!isUpdated) {
                try {
                    if (updateWindowMethodLegacy == null)
                    {
                        updateWindowMethodLegacy = SurfaceView.class.getDeclaredMethod("updateWindow", boolean.class);
                    }
                    if (updateWindowMethodLegacy != null)
                    {
                        updateWindowMethodLegacy.setAccessible(true);
                        updateWindowMethodLegacy.invoke(surfaceView, true);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }
}
