/*
 * Chooses, creates and swaps the view that hosts video output for the player's screen mode, and
 * relays surface lifecycle events between that view, the player and the container.
 * requestCreateSurface is the entry point: it picks a cached or new host for the mode, then the
 * matching window surface, tears down the previous pair when either changes, and finally wires
 * listeners and attaches the surface. Hosts are built lazily through ViewFactory and cached in
 * defaultSurface, alternateSurface and compatSurface until reset drops them. The rect and
 * window-surface listeners are kept in fields so surfaces selected or created later receive them.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.os.IBinder;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.video.internal.media.IMediaPlayer.DecodeType;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.vr.interfaces.IVideoSurfaceListener;
import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;
import com.tencent.mtt.video.internal.vr.interfaces.VideoSurfaceCreatorBase;

public class PlayerSurfaceCreator extends VideoSurfaceCreatorBase implements
        OperationStateAccess, ProgressPanel {

    private VideoPlayer player;
    PlayerContainer container;

    public PlayerSurfaceCreator(VideoPlayer player, PlayerContainer container) {
        this.player = player;
        this.container = container;
    }

    /**
     * The host in use, set by requestCreateSurface and null before the first call and after reset;
     * defaultSurface serves modes 1 and 3, alternateSurface serves mode 2.
     */
    public VideoSurfaceHost activeSurface = null;
    public VideoSurfaceHost defaultSurface = null;
    public VideoSurfaceHost alternateSurface = null;

    /**
     * windowSurface is the container attached for the current mode; compatSurface caches it, being
     * either the active host itself for modes 1 and 3 or a separately created pop view for mode 2.
     */
    private SurfaceContainer windowSurface = null;
    private SurfaceContainer compatSurface = null;
    private IWindowSurfaceListener windowSurfaceListener = null;
    /**
     * Receives the surface changed, created and destroyed events this class relays; reset does not
     * clear it.
     */
    IVideoSurfaceListener videoSurfaceListener = null;
    private ViewRectListener rectListener;

    /**
     * For modes 1 and 3 the active host is cast and reused, so activeSurface must already be
     * chosen for the mode, which requestCreateSurface ensures by calling getSurfaceForMode first.
     * Mode 2 lazily creates a pop view, and any other value returns null. The renderer is
     * reapplied on each call for modes 1 and 3 but only at creation for mode 2, where
     * setRectListener keeps it current.
     */
    private SurfaceContainer getWindowSurface(int type) {
        SurfaceContainer result = null;
        if (type != 1 && type != 3) {
            if (type == 2) {
                if (compatSurface == null) {
                    compatSurface = ViewFactory.createPopView(container.getContext(), type);
                    compatSurface.setRenderer(rectListener);
                }
                result = compatSurface;
            }
        } else {
            compatSurface = (SurfaceContainer) activeSurface;
            compatSurface.setRenderer(rectListener);
            result = compatSurface;
        }
        return result;
    }

    /**
     * Gives the decode type and audio flag to the active host, then attaches the window surface
     * using the container's surface layout params.
     */
    private void attachSurface(DecodeType decodeType, boolean hasAudio) {
        activeSurface.setPlayerSurface(decodeType, hasAudio);
        if (windowSurface != null) {
            windowSurface.attachWithParams(container, container.getSurfaceLayoutParams());
        }
    }

    /**
     * Modes 1 and 3 share one lazily created host and mode 2 has its own, so moving between 1 and
     * 3 keeps the same host and skips teardown; any other mode returns null. The mode 2 host is
     * given the player's control listener on every call.
     */
    private VideoSurfaceHost getSurfaceForMode(int mode) {
        VideoSurfaceHost result = null;
        if (mode != 1 && mode != 3) {
            if (mode == 2) {
                if (alternateSurface == null) {
                    alternateSurface = ViewFactory.createFloatElement(container.getContext(), mode, this);
                }
                alternateSurface.setControlListener(player.getControlListener());
                result = alternateSurface;
            }
        } else {
            if (defaultSurface == null) {
                defaultSurface = ViewFactory.createFloatElement(container.getContext(), mode, this);
            }
            result = defaultSurface;
        }
        return result;
    }

    @Override
    public void requestCreateSurface(DecodeType decodeType,
            boolean hasAudio, int mode) {
        // A null decode type leaves all state untouched.
        if (decodeType == null) {
            return;
        }
        boolean needDetachAll = false;
        VideoSurfaceHost prevSurface = activeSurface;
        activeSurface = getSurfaceForMode(mode);
        // Teardown is triggered only by an actual change of host; the old host stops reporting to
        // this class.
        if (prevSurface != null
                && prevSurface != activeSurface) {
            prevSurface.setControlListener(null);
            needDetachAll = true;
        }

        SurfaceContainer prevWindowSurface = windowSurface;
        windowSurface = getWindowSurface(mode);
        // The old window surface loses its listener and is handed back to the container before
        // everything is detached.
        if (prevWindowSurface != null && prevWindowSurface != windowSurface) {
            prevWindowSurface.setWindowSurfaceListener(null);
            prevWindowSurface.attachTo(container);
            needDetachAll = true;
        }
        
        // Detach and layout refresh run once even when both the host and the window surface
        // changed.
        if (needDetachAll) {
            container.detachAll();
            player.refreshLayout();
        }

        // Listeners are set on every call with a decode type, even when nothing changed, so the
        // latest windowSurfaceListener is applied.
        activeSurface.setControlListener(this);
        windowSurface.setWindowSurfaceListener(windowSurfaceListener);
        attachSurface(decodeType, hasAudio);
    }
    

    /**
     * Stored for pop views created later, and pushed to the current compatSurface now if one
     * exists.
     */
    public void setRectListener(ViewRectListener listener) {
        rectListener = listener;
        if(compatSurface != null){
            compatSurface.setRenderer(listener);
        }
    }

    public void setWindowSurfaceListener(IWindowSurfaceListener listener) {
        windowSurfaceListener = listener;
        if (windowSurface != null) {
            windowSurface.setWindowSurfaceListener(listener);
        }
    }

    public void setSurfaceVisible(boolean visible) {
        if (compatSurface != null) {
            compatSurface.setLocked(visible);
        }
    }

    /**
     * Releases the active host and returns the window surface to the container, then drops every
     * cached host so the next requestCreateSurface builds new ones; videoSurfaceListener and
     * rectListener are kept.
     */
    @Override
    public void reset() {
        if (activeSurface != null) {
            activeSurface.setControlListener(null);
            activeSurface.releaseSurface();
        }

        if (windowSurface != null) {
            windowSurface.setWindowSurfaceListener(null);
            windowSurface.attachTo(container);
        }
        windowSurface = null;
        activeSurface = null;
        alternateSurface = null;
        compatSurface = null;
        windowSurfaceListener = null;
        defaultSurface = null;
    }

    @Override
    public Bundle reqExtraData(int pos, Bundle extra) {
        return null;
    }

    public VideoSurfaceHost getActiveSurface() {
        return activeSurface;
    }

    public void resumeSurface() {
        if (compatSurface != null) {
            compatSurface.detach();
        }
    }
    public void hideSurface() {
        if (compatSurface != null) {
            compatSurface.setSurfaceMode(View.GONE);
        }
    }
    public void makeSurfaceInvisible() {
        if (compatSurface != null) {
            compatSurface.setSurfaceMode(View.INVISIBLE);
        }
    }

    @Override
    public boolean isFullScreen() {
        return player.isFullScreenState();
    }

    @Override
    public boolean isPlayerActive() {
        return player.isActive();
    }

    @Override
    public boolean isPlainFullScreen() {
        return player.getScreenMode() == VideoPlayer.MODE_FULLSCREEN;
    }

    @Override
    public void hideControls() {
        player.hideControls();
    }
    
    @Override
    public void onSurfaceChanged(int width, int height) {
        if(videoSurfaceListener != null){
            videoSurfaceListener.onSurfaceChanged(width, height);
        }
    }

    /**
     * Puts the container into full screen, then asks the active host to create its surface again;
     * without a host only the first step happens.
     */
    @Override
    public void discardSurface() {
        container.setFullScreen(true);
        if(activeSurface != null){
            activeSurface.createSurface();
        }
    }

    @Override
    public boolean isPageMode() {
        return player.getScreenMode() == VideoPlayer.MODE_PAGE;
    }

    @Override
    public String getTag() {
        // Uses the window token of the player's surface parent as an identifier; null when there
        // is no parent or it is not attached to a window.
        String tag = null;
        ViewGroup playerView = player.getSurfaceParent();
        if (playerView != null) {
            IBinder binder = playerView.getWindowToken();
            if(binder != null){
                tag = binder.toString();
            }
        }
        return tag;
    }

    @Override
    public void onSurfaceDestroyed() {
        if(videoSurfaceListener != null){
            videoSurfaceListener.onSurfaceDestroyed();
        }
    }

    @Override
    public Surface getSurface() {
        // Null when there is no active host.
        return activeSurface != null ? activeSurface.getSurface() : null;
    }

    @Override
    public void onSurfaceCreated() {
        // The container prepares the surface only when the player is both ready and visible; the
        // notification, the relay to videoSurfaceListener and the full screen sync follow
        // regardless, in that order.
        if(player.isPlayerReady()){
            if(player.isVisibleState()){
                container.prepareSurface();
            }
        }
        container.notifySurfaceReady();
        if(videoSurfaceListener != null){
            videoSurfaceListener.onSurfaceCreated();
        }
        container.setFullScreen(player.getScreenMode() == VideoPlayer.MODE_FULLSCREEN);
    }

    @Override
    public void dismissSurface() {
        player.dismissSurface();
    }

    @Override
    public void setSurfaceListener(IVideoSurfaceListener listener) {
        videoSurfaceListener = listener;
    }

    @Override
    public boolean isSurfaceValid() {
        // False when there is no active host.
        return activeSurface != null ? activeSurface.isSurfaceReady() : false;
    }
}
