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
 * Implements every IMediaPlayerInter method as a no-op: setters and control calls do nothing, and
 * getters return fixed values of 0, -1, false or null. Subclasses override only the calls they
 * support and inherit these defaults for the rest. Each listener setter discards its argument, so
 * this class never fires a callback. Code that waits on OnPreparedListener or OnErrorListener
 * therefore needs a subclass that overrides those setters.
 */
public class MediaPlayerBase implements IMediaPlayerInter {

    /**
     * The listener is not stored, so a subclass cannot deliver events to it unless it also
     * overrides this setter.
     */
    @Override
    public void setPlayerListener(PlayerListener listener) {

    }


    @Override
    public void onActiveChanged(boolean flag) {

    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {

    }

    @Override
    public void setOnUpdateSurfaceListener(OnUpdateSurfaceListener listener) {

    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {

    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {

    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {

    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {

    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {

    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {

    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {

    }


    @Override
    public void setOnVideoStartShowingListener(OnVideoStartShowingListener listener) {

    }

    @Override
    public void setOnDepInfoListener(OnDepInfoListener listener) {

    }

    @Override
    public void setOnMediaPlayerCreatedListener(IOnMediaPlayerCreatedListener listener) {

    }

    @Override
    public void setTvkAdvListener(ITvkAdvListener listener) {

    }

    @Override
    public void setTvkAdvViewContainer(ViewGroup vg) {

    }

    @Override
    public String getJumpUrl(Object view) {
        return null;
    }


    @Override
    public void setOnCacheStatusInfoListener(IOnCacheStatusInfoListener listener) {

    }

    /**
     * Accepts any source without throwing, even though the signature allows IOException and
     * others.
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {

    }

    @Override
    public void setDisplay(SurfaceHolder display) {

    }

    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void setVideoVolume(float leftVolume, float rightVolume) {

    }

    @Override
    public void setScreenOnWhilePlaying(boolean flag) {

    }

    @Override
    public void setWakeMode(Context context, int mode) {

    }

    /**
     * false tells the caller that no stream switch was made.
     */
    @Override
    public boolean setSwitchStream(int streamIdx, int flag) {
        return false;
    }

    @Override
    public void prepareAsyncEx() throws IllegalStateException {

    }

    @Override
    public void prepareAsync() throws IllegalStateException {

    }

    @Override
    public void pause_player_and_download() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void seekTo(int msec) {

    }

    @Override
    public void pauseCacheTask(boolean force) {

    }

    @Override
    public void resumeCacheTask(boolean force) {

    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {

    }

    /**
     * Always false, so a caller polling this never sees playback start on the base class.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }


    @Override
    public int getVideoWidth() {
        return 0;
    }


    @Override
    public int getVideoHeight() {
        return 0;
    }


    @Override
    public long getCacheReadPosition() {
        // Returns -1 rather than 0 here, as do getCurrentSpeed, getConnTime, getFileSize and
        // getCurAudioTrackIdxWrap, so a caller can tell "no value" from a real zero.
        return -1;
    }


    @Override
    public int getCurrentSpeed() {
        return -1;
    }


    @Override
    public long getDownloadCostTime() {
        // Download time and sizes default to 0 instead of -1, so a zero here cannot be told apart
        // from a download that has not progressed.
        return 0;
    }


    @Override
    public long getDownloadedSize() {
        return 0;
    }


    @Override
    public long getConnTime() {
        return -1;
    }


    @Override
    public long getRealTimeDownloadedLen() {
        return 0;
    }


    @Override
    public long getFileSize() {
        return -1;
    }


    @Override
    public String getData(int type) {
        return null;
    }


    @Override
    public byte[] getByteData(int type) {
        return null;
    }


    @Override
    public int getHttpStatus() {
        return 0;
    }


    @Override
    public void getMetadata(boolean updateOnly, boolean applyFilter) {

    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public PlayerType getPlayerType() {
        // Returns null, not UNKNOW, so callers must check for null first; a switch on a null enum
        // throws NullPointerException.
        return null;
    }

    @Override
    public long getPlayTime() {
        return 0;
    }


    @Override
    public DecodeType getCurPlayerDecodeType() {
        // Also null; calling getFallback or getCode on the result without a check throws
        // NullPointerException.
        return null;
    }

    @Override
    public void setupDecode(int playerType, int decodeType) {

    }

    @Override
    public boolean isLiveStreaming() {
        return false;
    }

    @Override
    public boolean setAudioTrack(int index) {
        return false;
    }

    @Override
    public int getCurAudioTrackIdxWrap() {
        return -1;
    }

    @Override
    public Object[] getValidAudioTrackTitlesWrap() {
        return null;
    }

    /**
     * Returns null for every type, including the MISCALL_TYPE constants.
     */
    @Override
    public Object misCallMothed(int type, Bundle args) {
        return null;
    }


    @Override
    public void set_pause_when_back() {

    }


}
