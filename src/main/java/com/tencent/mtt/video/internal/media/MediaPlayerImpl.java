/*
 * Adapts android.media.MediaPlayer to the component's player interface. The constructor makes this
 * object the platform player's listener for all seven callbacks. Each callback then goes to the
 * component-level listener stored here, with this adapter passed in place of the platform object.
 * Control and query methods call the platform player directly, so its state rules apply unchanged,
 * for example setDataSource before prepareAsync and no calls after release. The decode type and
 * player type are fixed at construction and only reported back.
 */
package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * IMediaPlayerInter over android.media.MediaPlayer: calls are handed on to the platform player and
 * its callbacks are relayed to the listeners set here.
 */
public class MediaPlayerImpl extends MediaPlayerBase implements MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {

  /**
   * Created together with this object and used until release().
   */
  protected final MediaPlayer player = new MediaPlayer();
  private final DecodeType decodeType;
  private final PlayerType playerType;

  private OnPreparedListener preparedListener;
  private OnCompletionListener completionListener;
  private OnBufferingUpdateListener bufferingListener;
  private OnSeekCompleteListener seekListener;
  private OnVideoSizeChangedListener sizeListener;
  private OnInfoListener infoListener;
  private OnErrorListener errorListener;

  public MediaPlayerImpl(Context context, DecodeType decodeType, PlayerType playerType, Object obj) {
    this.decodeType = decodeType;
    this.playerType = playerType;
    // All platform listeners are bound once here, so the setOn methods below only swap the target.
    // A target that is null drops its callback.
    player.setOnPreparedListener(this);
    player.setOnCompletionListener(this);
    player.setOnBufferingUpdateListener(this);
    player.setOnSeekCompleteListener(this);
    player.setOnVideoSizeChangedListener(this);
    player.setOnInfoListener(this);
    player.setOnErrorListener(this);
  }

  @Override
  public void setOnPreparedListener(OnPreparedListener listener) {
    preparedListener = listener;
  }

  @Override
  public void setOnCompletionListener(OnCompletionListener listener) {
    completionListener = listener;
  }

  @Override
  public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    bufferingListener = listener;
  }

  @Override
  public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    seekListener = listener;
  }

  @Override
  public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    sizeListener = listener;
  }

  @Override
  public void setOnInfoListener(OnInfoListener listener) {
    infoListener = listener;
  }

  @Override
  public void setOnErrorListener(OnErrorListener listener) {
    errorListener = listener;
  }

  @Override
  public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
    // The headers go to the platform player unchanged along with the URI.
    player.setDataSource(context, uri, headers);
  }

  @Override
  public void setDisplay(SurfaceHolder display) {
    player.setDisplay(display);
  }

  @Override
  public void setSurface(Surface surface) {
    player.setSurface(surface);
  }

  @Override
  public void setVideoVolume(float leftVolume, float rightVolume) {
    // The platform's per-channel volume, where 1.0 is full volume.
    player.setVolume(leftVolume, rightVolume);
  }

  @Override
  public void setScreenOnWhilePlaying(boolean flag) {
    player.setScreenOnWhilePlaying(flag);
  }

  @Override
  public void setWakeMode(Context context, int mode) {
    player.setWakeMode(context, mode);
  }

  @Override
  public void prepareAsync() {
    player.prepareAsync();
  }

  @Override
  public void start() {
    player.start();
  }

  @Override
  public void stop() {
    player.stop();
  }

  @Override
  public void pause() {
    player.pause();
  }

  @Override
  public void seekTo(int msec) {
    player.seekTo(msec);
  }

  /**
   * After this call the platform player cannot be used again, and this adapter has no way to make
   * a new one.
   */
  @Override
  public void release() {
    player.release();
  }

  @Override
  public void reset() {
    // Returns the platform player to its idle state. The listeners stay bound because they were
    // set on the platform player and not on any data source.
    player.reset();
  }

  @Override
  public boolean isPlaying() {
    return player.isPlaying();
  }

  @Override
  public int getVideoWidth() {
    return player.getVideoWidth();
  }

  @Override
  public int getVideoHeight() {
    return player.getVideoHeight();
  }

  @Override
  public int getCurrentPosition() {
    return player.getCurrentPosition();
  }

  @Override
  public int getDuration() {
    return player.getDuration();
  }

  /**
   * Reports the value given to the constructor, whatever the platform player is doing.
   */
  @Override
  public PlayerType getPlayerType() {
    return playerType;
  }

  @Override
  public DecodeType getCurPlayerDecodeType() {
    return decodeType;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    // The component listener receives this adapter, not the platform MediaPlayer.
    if (preparedListener != null) {
      preparedListener.onPrepared(this);
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (completionListener != null) {
      completionListener.onCompletion(this);
    }
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    // percent is the platform's buffered share of the media, from 0 to 100.
    if (bufferingListener != null) {
      bufferingListener.onBufferingUpdate(this, percent);
    }
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    if (seekListener != null) {
      seekListener.onSeekComplete(this);
    }
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    if (sizeListener != null) {
      sizeListener.onVideoSizeChanged(this, width, height);
    }
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    // With no info listener this returns false, telling the platform the info was not handled.
    return infoListener != null && infoListener.onInfo(this, what, extra);
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    // With no error listener, or when the listener returns false, this returns false. The platform
    // player then goes on to call onCompletion, so completionListener also runs after an unhandled
    // error. The fourth argument is always null.
    return errorListener != null && errorListener.onError(this, what, extra, null);
  }
}
