package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Map;

/**
 * Defines the contract for a media player. It covers data-source, surface and volume setup,
 * asynchronous preparation, playback control, cache and download statistics, audio track
 * selection, and a set of listener interfaces through which events are reported. Each listener has
 * its own setter. Most callbacks receive the player itself, so one listener object can serve
 * several players.
 */
public interface IMediaPlayerInter extends IMediaPlayer {
    public static String SCHEMA_TENVIDEO = "h5tenvideo";


    //TVK视频广告回调扩展参数定义：视频广告URL
    public static interface ITvkAdvListener {
        /**
         * Event ids passed as eventId to onTvkAdvEvent; extra values travel in the Bundle under
         * keys such as KEY_ADV_URL.
         */
        public static final int TVK_ADV_EVENT_DETAIL_CLICK = 1;
        public static final int TVK_ADV_EVENT_PREPARING = 2;
        public static final int TVK_ADV_EVENT_PREPARED = 3;

        public static final String KEY_ADV_URL = "advUrl";
        public void onTvkAdvEvent(int eventId, Bundle extraData);
    }

    public interface OnPreparedListener {
        void onPrepared(IMediaPlayerInter mp);
    }

    public interface OnCompletionListener {
        void onCompletion(IMediaPlayerInter mp);
    }

    public interface OnBufferingUpdateListener {
        /**
         * percent is an int, so progress arrives in whole-percent steps.
         */
        void onBufferingUpdate(IMediaPlayerInter mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayerInter mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayerInter mp, int width, int height);
    }

    public interface OnTimedTextListener {
        void onTimedText(IMediaPlayerInter mp, String text);
    }


    public interface OnVideoStartShowingListener {
        void onVideoStartShowing(IMediaPlayerInter mp);

    }

    public interface OnDepInfoListener {
        void onDepInfo(IMediaPlayerInter mp, String info);
    }


    public static interface PlayerListener {
        public void onHaveVideoData(IMediaPlayerInter player);

        public void onNoVideoData(IMediaPlayerInter player);
    }

    public static interface IOnMediaPlayerCreatedListener {
        public void onMediaPlayerCreated();
    }

    public static interface OnInfoListener {
        public boolean onInfo(IMediaPlayerInter mp, int msgId, int bJpgBackUp);
    }

    public static interface IOnCacheStatusInfoListener {
        public void onCacheStatusInfo(int statusType, String url, Bundle extraData);
    }

    public static interface OnErrorListener {
        /**
         * Carries a Throwable alongside the what and extra codes, so a listener can see the
         * exception behind an error when one is supplied.
         */
        public boolean onError(IMediaPlayerInter mp, int what, int extra, Throwable ex);
    }

    public static interface OnUpdateSurfaceListener {
        /**
         * Reports the player kind with the new size and a surface id, so one listener can tell
         * which kind of player changed the surface.
         */
        public void onUpdateSurface(PlayerType playerType, int width, int height, int surfaceId);
    }


    /**
     * Kept as plain ints rather than an enum, so they fit int parameters such as OnInfoListener's
     * msgId.
     */
    public final static int MEDIA_INFO_NO_VIDEO_DATA = 751;
    public final static int MEDIA_INFO_HAVE_VIDEO_DATA = 752;

    /**
     * Integer selectors grouped for the type argument of misCallMothed, which takes an int and a
     * Bundle and returns an untyped Object.
     */
    public static final int MISCALL_TYPE_SETVOLUMN = 200;
    public static final int MISCALL_TYPE_PRE_GET_URL = 201;
    public static final int MISCALL_TYPE_ADV_ON = 202;

    public void setPlayerListener(PlayerListener listener);

    public void onActiveChanged(boolean isActive);

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    public void setOnUpdateSurfaceListener(OnUpdateSurfaceListener listener);

    public void setOnInfoListener(OnInfoListener listener);

    public void setOnErrorListener(OnErrorListener listener);

    public void setOnCacheStatusInfoListener(IOnCacheStatusInfoListener listener);

    public void setOnCompletionListener(OnCompletionListener listener);

    public void setOnPreparedListener(OnPreparedListener listener);

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    public void setOnTimedTextListener(OnTimedTextListener listener);

    public void setOnMediaPlayerCreatedListener(IOnMediaPlayerCreatedListener listener);

    public void setOnVideoStartShowingListener(OnVideoStartShowingListener listener);

    public void setOnDepInfoListener(OnDepInfoListener listener);

    /**
     * Declares IOException and three runtime exceptions, so callers must handle a failing source;
     * headers travel together with the Uri.
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public void setDisplay(SurfaceHolder display);

    public void setSurface(Surface surface);

    public void setVideoVolume(float leftVolume, float rightVolume);

    public void setScreenOnWhilePlaying(boolean flag);

    public void setWakeMode(Context context, int mode);

    /**
     * Returns a boolean so the caller learns whether the switch to streamIdx was accepted.
     */
    public boolean setSwitchStream(int streamIdx, int flag);

    public void prepareAsyncEx() throws IllegalStateException;

    public void prepareAsync() throws IllegalStateException;

    public void pause_player_and_download();

    public void start();

    public void stop();

    public void pause();

    /**
     * Takes milliseconds as an int, the same type that getCurrentPosition and getDuration return.
     */
    public void seekTo(int msec);

    public void release();

    public void reset();

    public boolean isPlaying();

    public void resumeCacheTask(boolean flag);

    public void pauseCacheTask(boolean flag);

    public int getVideoWidth();

    public int getVideoHeight();

    public long getCacheReadPosition();

    public int getCurrentSpeed();

    public long getDownloadCostTime();

    public long getDownloadedSize();

    public long getConnTime();

    public long getRealTimeDownloadedLen();

    public long getFileSize();

    public String getData(int type);

    public byte[] getByteData(int type);

    public int getHttpStatus();

    public void getMetadata(boolean updateOnly, boolean applyFilter);

    public int getCurrentPosition();

    public int getDuration();

    public PlayerType getPlayerType();

    public long getPlayTime();

    /**
     * Returns a DecodeType constant, whose getFallback gives the next simpler mode to try.
     */
    public DecodeType getCurPlayerDecodeType();

    /**
     * Takes plain ints rather than PlayerType and DecodeType, so callers can pass the getCode
     * values of those enums.
     */
    public void setupDecode(int playerType, int decodeType);

    public boolean isLiveStreaming();

    public boolean setAudioTrack(int index);

    public int getCurAudioTrackIdxWrap();

    public Object[] getValidAudioTrackTitlesWrap();

    public Object misCallMothed(int type, Bundle args);

    public void setTvkAdvListener(ITvkAdvListener listener);

    public void setTvkAdvViewContainer(ViewGroup vg);

    public String getJumpUrl(Object view);

    public void set_pause_when_back();

}
