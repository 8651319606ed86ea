/*
 * Plays one video URL with a media player made by MediaPlayerSelector, showing its picture on a
 * surface from PlayerSurfaceCreator held in a PlayerContainer. startPlay either resumes a paused,
 * prepared or completed player, or calls openSource, which releases any old player and prepares a
 * new one asynchronously. onPrepared then seeks to any saved start position and starts playback.
 * Every state change goes through setPlayState, which tells the host and keeps a progress task
 * running on the main looper every PROGRESS_INTERVAL ms while playing or buffering. The screen
 * mode is kept apart from the play state, and a full-screen request becomes MODE_LIVE while the
 * host is live streaming.
 */
package com.tencent.mtt.video.internal.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.tencent.mtt.video.internal.engine.PlayerManager;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.media.IMediaPlayer.DecodeType;
import com.tencent.mtt.video.internal.media.IMediaPlayer.PlayerType;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.media.MediaPlayerSelector;
import com.tencent.mtt.video.internal.player.ui.FloatingLayoutHost;
import com.tencent.mtt.video.internal.player.ui.PlayerContainer;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.PlayerSurfaceCreator;
import com.tencent.mtt.video.internal.player.ui.ProgressPanel;
import com.tencent.mtt.video.internal.vr.interfaces.IVideoSurfaceListener;

/**
 * Plays one video URL through a media player from MediaPlayerSelector on a surface from
 * PlayerSurfaceCreator, keeps the play state and the screen mode, and reports both to its host.
 */
public class VideoPlayer implements IVideoSurfaceListener, IMediaPlayerInter.OnPreparedListener,
    IMediaPlayerInter.OnCompletionListener, IMediaPlayerInter.OnErrorListener, IMediaPlayerInter.OnInfoListener,
    IMediaPlayerInter.OnBufferingUpdateListener, IMediaPlayerInter.OnVideoSizeChangedListener {

  /**
   * isPlayingState relies on PREPARING through PAUSED being the unbroken run 1 to 4.
   */
  public static final int STATE_IDLE = 0;
  public static final int STATE_PREPARING = 1;
  public static final int STATE_PREPARED = 2;
  public static final int STATE_PLAYING = 3;
  public static final int STATE_PAUSED = 4;
  public static final int STATE_STOPPED = 5;
  public static final int STATE_COMPLETED = 6;
  public static final int STATE_BUFFERING = 7;
  public static final int STATE_ERROR = 8;

  /**
   * MODE_LIVE (107), declared further down, also counts as full screen.
   */
  public static final int MODE_PAGE = 101;
  public static final int MODE_LITE_WINDOW = 102;
  public static final int MODE_FULLSCREEN = 103;

  /** The surface style ViewFactory builds: 3 is a TextureView. */
  static final int SURFACE_STYLE = 3;
  static final int PROGRESS_INTERVAL = 500;

  private final PlayerHost host;
  private final Context context;
  private final PlayerContainer container;
  private final PlayerSurfaceCreator surfaceCreator;
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Reposts itself only while playing or buffering, so the chain ends at its first run in any
   * other state; setPlayState removes it before posting, so only one chain runs.
   */
  private final Runnable progressTask = new Runnable() {
    @Override
    public void run() {
      if (playState == STATE_PLAYING || playState == STATE_BUFFERING) {
        host.onPlayProgress(getCurrentPosition(), getDuration());
        handler.postDelayed(this, PROGRESS_INTERVAL);
      }
    }
  };
  private IMediaPlayerInter mediaPlayer;
  private String videoUrl;
  /**
   * Written only by setPlayState, so the host hears of every real change.
   */
  private int playState = STATE_IDLE;
  private int screenMode = MODE_PAGE;
  private int playFrom = 0;
  /**
   * The ms position to seek to once prepared; getCurrentPosition reports it until the player is
   * ready, and onPrepared clears it after the seek.
   */
  private int startPosition = 0;
  private boolean active = false;
  private boolean visible = true;
  /**
   * False from openSource until onPrepared.
   */
  private boolean dataReceived = false;

  public VideoPlayer(PlayerHost host, Context context, String videoUrl) {
    this.host = host;
    this.context = context;
    this.videoUrl = videoUrl;
    container = new PlayerContainer(context);
    surfaceCreator = new PlayerSurfaceCreator(this, container);
    surfaceCreator.setSurfaceListener(this);
    surfaceCreator.setRectListener(host);
  }

  public static boolean isFullScreenMode(int mode) {
    return mode == MODE_FULLSCREEN || mode == MODE_LIVE;
  }

  public static boolean isPageMode(int mode) {
    return mode == MODE_PAGE;
  }

  /**
   * True from preparing until the playback stops, completes or fails; a pause keeps it.
   */
  public static boolean isPlayingState(int state) {
    // Example: 1 to 4 and BUFFERING (7) give true; IDLE 0, STOPPED 5, COMPLETED 6 and ERROR 8 give
    // false.
    return (state >= STATE_PREPARING && state <= STATE_PAUSED) || state == STATE_BUFFERING;
  }

  public PlayerContainer getContainer() {
    return container;
  }

  public ViewGroup getSurfaceParent() {
    return container;
  }

  public ProgressPanel getControlListener() {
    return surfaceCreator;
  }

  public String getWebUrl() {
    return host.getWebUrl();
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setPlayFrom(int from) {
    playFrom = from;
  }

  /**
   * Plays from where the player stands: a new source is prepared, a paused or completed one goes
   * on. On a mobile network the host asks first, unless the user already chose to play.
   */
  public void startPlay(int reason) {
    // When the host refuses, the player is neither activated nor changed.
    if (!host.confirmPlay(this)) {
      return;
    }
    active();
    if (playState == STATE_PAUSED || playState == STATE_PREPARED || playState == STATE_COMPLETED) {
      // A completed video restarts from 0 instead of staying at its end.
      if (playState == STATE_COMPLETED) {
        mediaPlayer.seekTo(0);
      }
      mediaPlayer.start();
      setPlayState(STATE_PLAYING);
      return;
    }
    // Here this matches only PREPARING, PLAYING or BUFFERING, where playback is already under way.
    if (isPlayingState(playState)) {
      return;
    }
    // IDLE, STOPPED and ERROR all open a fresh source.
    openSource();
  }

  private void openSource() {
    // Drops the previous player and its progress task before a new one is made.
    release();
    dataReceived = false;
    try {
      mediaPlayer = MediaPlayerSelector.createPlayer(context, DecodeType.MC_MC, PlayerType.SYSTEM_PLAYER, 0, 0, null, null);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setOnInfoListener(this);
      mediaPlayer.setOnBufferingUpdateListener(this);
      mediaPlayer.setOnVideoSizeChangedListener(this);
      // isPlayerReady stays false until onPrepared, so position and duration read startPosition
      // and 0 meanwhile.
      setPlayState(STATE_PREPARING);
      // A surface that is already there is not announced again, so a new media player takes it here.
      boolean hadSurface = surfaceCreator.getSurface() != null;
      surfaceCreator.requestCreateSurface(DecodeType.MC_MC, true, SURFACE_STYLE);
      container.setSurface((FloatingLayoutHost) surfaceCreator.getActiveSurface());
      if (hadSurface) {
        onSurfaceCreated();
      }
      mediaPlayer.setDataSource(context, Uri.parse(videoUrl), null);
      mediaPlayer.prepareAsync();
    } catch (Throwable t) {
      // Any failure while creating, wiring or preparing ends in onError, which releases the player
      // and sets STATE_ERROR.
      onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, t);
    }
  }

  /**
   * Plays another source from the given position, as a clarity switch does.
   */
  public void switchSource(String url, int position) {
    videoUrl = url;
    startPosition = position;
    // Example: switchSource(url, 30000) prepares url, and onPrepared seeks to 30000 ms before
    // starting.
    setPlayState(STATE_IDLE);
    openSource();
  }

  public void pause() {
    // Only a playing or buffering player pauses; in any other state this does nothing.
    if (mediaPlayer != null && (playState == STATE_PLAYING || playState == STATE_BUFFERING)) {
      mediaPlayer.pause();
      setPlayState(STATE_PAUSED);
    }
  }

  public void seekTo(int msec) {
    if (isPlayerReady()) {
      mediaPlayer.seekTo(msec);
      // The host sees the target position at once instead of at the next progress tick.
      host.onPlayProgress(msec, getDuration());
    }
  }

  public void stop() {
    release();
    // The host hears of this only when the state was not STOPPED already.
    setPlayState(STATE_STOPPED);
  }

  private void release() {
    // Stops the progress chain before the player it reads from goes away.
    handler.removeCallbacks(progressTask);
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * Releases the media player and the surface; the player can not play again.
   */
  public void destroy() {
    stop();
    // stop runs first, so the media player is released before its surface is reset.
    surfaceCreator.reset();
    PlayerManager.getInstance().removePlayer(this);
  }

  public int getCurrentPosition() {
    // Example: right after switchSource(url, 30000) this returns 30000 until the new source is
    // prepared.
    return isPlayerReady() ? mediaPlayer.getCurrentPosition() : startPosition;
  }

  public int getDuration() {
    return isPlayerReady() ? mediaPlayer.getDuration() : 0;
  }

  public int getPlayState() {
    return playState;
  }

  private void setPlayState(int state) {
    int old = playState;
    playState = state;
    // Each entry into PLAYING or BUFFERING restarts the progress chain at once, even when the
    // state is unchanged and the host hears nothing.
    if (state == STATE_PLAYING || state == STATE_BUFFERING) {
      handler.removeCallbacks(progressTask);
      handler.post(progressTask);
    }
    if (old != state) {
      host.onPlayStateChanged(old, state);
    }
  }

  public boolean isPlayerReady() {
    // Ready in PREPARED, PLAYING, PAUSED, COMPLETED and BUFFERING.
    return mediaPlayer != null && playState != STATE_IDLE && playState != STATE_PREPARING
        && playState != STATE_STOPPED && playState != STATE_ERROR;
  }

  public boolean isDataReceived() {
    return dataReceived;
  }

  public boolean isPlayStopped() {
    return playState == STATE_IDLE || playState == STATE_STOPPED || playState == STATE_ERROR;
  }

  /**
   * The inline play button shows only while nothing is playing.
   */
  public boolean isPlayButtonHidden() {
    // True in PREPARING, PREPARED, PLAYING and BUFFERING.
    return isPlayingState(playState) && playState != STATE_PAUSED;
  }

  public boolean canSwitchWindow() {
    return VideoSettings.getInstance().isLiteWnd();
  }

  public int getScreenMode() {
    return screenMode;
  }

  public boolean isFullScreenState() {
    return isFullScreenMode(screenMode);
  }

  /**
   * Page mode switches to full screen, every other mode back to the page.
   */
  public int getSwitchTargetMode() {
    // Example: MODE_LIVE or MODE_LITE_WINDOW gives MODE_PAGE.
    return isPageMode(screenMode) ? MODE_FULLSCREEN : MODE_PAGE;
  }

  public void switchScreen(int mode) {
    // Example: switchScreen(MODE_FULLSCREEN) while the host is live streaming stores 107, and the
    // host hears 107.
    mode = fullScreenModeFor(mode);
    int old = screenMode;
    if (old != mode) {
      screenMode = mode;
      host.onScreenModeChanged(old, mode);
      refreshLayout();
    }
  }

  public void refreshLayout() {
    container.prepareSurface();
  }

  public void hideControls() {
    host.hideControls();
  }

  public boolean isActive() {
    return active;
  }

  public void active() {
    active = true;
    PlayerManager.getInstance().setActivePlayer(this);
  }

  public boolean isVisibleState() {
    return visible;
  }

  public void showPlayer() {
    visible = true;
    host.rootLayout.setVisibility(android.view.View.VISIBLE);
  }

  /**
   * Takes the surface off the media player; the next surface created is set again.
   */
  public void dismissSurface() {
    if (mediaPlayer != null) {
      mediaPlayer.setSurface(null);
    }
  }

  @Override
  public void onSurfaceCreated() {
    if (mediaPlayer != null) {
      mediaPlayer.setSurface(surfaceCreator.getSurface());
    }
  }

  @Override
  public void onSurfaceChanged(int width, int height) {
  }

  @Override
  public void onSurfaceDestroyed() {
    dismissSurface();
  }

  @Override
  public void onPrepared(IMediaPlayerInter mp) {
    dataReceived = true;
    setPlayState(STATE_PREPARED);
    // Runs the live-stream mapping again now that the source is prepared; the layout refreshes
    // only if the mode changes.
    switchScreen(screenMode);
    // The seek is issued before start, so playback begins at the saved position.
    if (startPosition > 0) {
      mp.seekTo(startPosition);
      startPosition = 0;
    }
    mp.start();
    setPlayState(STATE_PLAYING);
  }

  @Override
  public void onCompletion(IMediaPlayerInter mp) {
    handler.removeCallbacks(progressTask);
    // Reports the duration as the position, so the progress shows the full length at the end.
    host.onPlayProgress(getDuration(), getDuration());
    setPlayState(STATE_COMPLETED);
  }

  @Override
  public boolean onError(IMediaPlayerInter mp, int what, int extra, Throwable ex) {
    // Releasing first means isPlayerReady is false by the time the host hears of the error.
    release();
    setPlayState(STATE_ERROR);
    host.onPlayError(what, extra);
    return true;
  }

  @Override
  public boolean onInfo(IMediaPlayerInter mp, int what, int extra) {
    // Only PLAYING and BUFFERING switch with each other; buffering notices in any other state are
    // ignored.
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && playState == STATE_PLAYING) {
      setPlayState(STATE_BUFFERING);
    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && playState == STATE_BUFFERING) {
      setPlayState(STATE_PLAYING);
    }
    return true;
  }

  @Override
  public void onBufferingUpdate(IMediaPlayerInter mp, int percent) {
    host.onBufferingUpdate(percent);
  }

  @Override
  public void onVideoSizeChanged(IMediaPlayerInter mp, int width, int height) {
    container.setVideoSize(width, height);
  }

  // Full screen on a live stream is the live page's mode, 107, which counts as full screen;
  // it is decided on each switch and again when the source is prepared.
  public static final int MODE_LIVE = 107;

  private int fullScreenModeFor(int mode) {
    // Example: MODE_PAGE stays 101; 103 or 107 become 107 while live streaming and 103 otherwise.
    return !isFullScreenMode(mode) ? mode : host.isLiveStreaming() ? MODE_LIVE : MODE_FULLSCREEN;
  }
}
