package com.tencent.mtt.video.internal.player.feeds.presenter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.mtt.video.internal.engine.RecommendListener;
import com.tencent.mtt.video.internal.engine.RecommendReporter;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.RecommendedVideo;
import com.tencent.mtt.video.internal.media.IMediaPlayer.DecodeType;
import com.tencent.mtt.video.internal.media.IMediaPlayer.PlayerType;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.media.MediaPlayerSelector;
import com.tencent.mtt.video.internal.player.PlayerInfo;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.feeds.FeedsView;

import java.util.ArrayList;

/**
 * Loads the videos recommended for the page's video and their play URLs, and plays the feeds'
 * pages with one media player whose picture moves to the page that plays. A video that ends moves
 * the feeds on to the next page; after the last one the feeds close.
 */
public class FeedsPresenter implements RecommendListener, TextureView.SurfaceTextureListener,
    IMediaPlayerInter.OnPreparedListener, IMediaPlayerInter.OnCompletionListener, IMediaPlayerInter.OnErrorListener {
  /** How long the feeds stay after the last video ends, in ms. */
  static final long HIDE_DELAY = 3000;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Context context = VideoManager.getInstance().getApplicationContext();
  private FeedsView view;
  private ArrayList<FeedsRecommendedVideo> videos = new ArrayList<FeedsRecommendedVideo>();
  private IMediaPlayerInter mediaPlayer;
  private TextureView playerView;
  private Surface surface;
  private long vid = -1;
  private int state = VideoPlayer.STATE_IDLE;
  private boolean lastReached = false;
  private boolean released = false;

  public void attachView(FeedsView view) {
    this.view = view;
  }

  public void setTitleAndUrl(String title, String url) {
    RecommendReporter.getInstance().requestRecommendList(title, url, null, this);
  }

  /** On the request service's thread. */
  @Override
  public void onRecommendListLoaded(final ArrayList<FeedsRecommendedVideo> list) {
    handler.post(() -> onListLoaded(list));
  }

  /** No videos, no feeds: they close a moment later. */
  private void onListLoaded(ArrayList<FeedsRecommendedVideo> list) {
    if (released) {
      return;
    }
    if (list.isEmpty()) {
      view.hideDelayed(HIDE_DELAY);
      return;
    }
    videos = list;
    view.setVideoList(list);
    for (FeedsRecommendedVideo video : list) {
      RecommendReporter.getInstance().addReport(video.video, false);
    }
    requestPlayUrls(list);
  }

  private void requestPlayUrls(ArrayList<FeedsRecommendedVideo> list) {
    RecommendReporter.getInstance().requestPlayUrls(list, answer -> handler.post(() -> onPlayUrls(answer)));
  }

  private void onPlayUrls(ArrayList<FeedsRecommendedVideo> answer) {
    for (FeedsRecommendedVideo video : answer) {
      for (int i = 0; i < videos.size() && !released; i++) {
        if (videos.get(i).video.vid == video.video.vid) {
          view.onCdnUrlUpdated(i, video.video.vid, video.video.sCdnPlayUrl, video.video.lCdnValidTime);
        }
      }
    }
  }

  /**
   * Plays the page's video; the page's own player info (the video in the player) pauses or
   * resumes it. A video without a valid play URL asks for one first and plays when it comes.
   */
  public void play(PlayerInfo videoInfo, FeedsRecommendedVideo video, int index) {
    if (released || video == null || video.video == null) {
      return;
    }
    RecommendedVideo rv = video.video;
    if (videoInfo != null && videoInfo.vid == vid && mediaPlayer != null) {
      if (state == VideoPlayer.STATE_PLAYING) {
        mediaPlayer.pause();
        state = VideoPlayer.STATE_PAUSED;
        view.pauseCurrentItem();
      } else if (state == VideoPlayer.STATE_PAUSED || state == VideoPlayer.STATE_COMPLETED) {
        mediaPlayer.start();
        state = VideoPlayer.STATE_PLAYING;
        view.resumeCurrentItem();
      }
      return;
    }
    if (TextUtils.isEmpty(rv.sCdnPlayUrl) || rv.lCdnValidTime < System.currentTimeMillis()) {
      ArrayList<FeedsRecommendedVideo> one = new ArrayList<FeedsRecommendedVideo>();
      one.add(video);
      requestPlayUrls(one);
      return;
    }
    stopPlayback();
    vid = rv.vid;
    if (playerView == null) {
      playerView = new TextureView(context);
      playerView.setSurfaceTextureListener(this);
    }
    try {
      mediaPlayer = MediaPlayerSelector.createPlayer(context, DecodeType.MC_MC, PlayerType.SYSTEM_PLAYER, 0, 0, null, null);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnErrorListener(this);
      if (surface != null) {
        mediaPlayer.setSurface(surface);
      }
      state = VideoPlayer.STATE_PREPARING;
      mediaPlayer.setDataSource(context, Uri.parse(rv.sCdnPlayUrl), null);
      mediaPlayer.prepareAsync();
    } catch (Throwable t) {
      onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, t);
    }
    RecommendReporter.getInstance().addReport(rv, true);
    view.onPlayerInfo(new PlayerInfo(vid, state, playerView));
  }

  /** The current page plays, unless the player holds its video already. */
  public void playCurrent() {
    view.onPlayerInfo(new PlayerInfo(vid, state, playerView));
  }

  /** Stops the player if it holds the video of the info. */
  public void stopPlay(PlayerInfo videoInfo) {
    if (videoInfo != null && videoInfo.vid == vid) {
      stopPlayback();
    }
  }

  public void stopPlayback() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
      state = VideoPlayer.STATE_STOPPED;
    }
  }

  /** The last page says so, once. */
  public void onReachLastItem() {
    if (!lastReached) {
      lastReached = true;
      view.showLastItem();
    }
  }

  public void onPreviousClick() {
    view.scrollToPrevious();
  }

  public void onNextClick(int from) {
    view.scrollToNext();
  }

  /** The feeds close: the player stops and answers still to come are dropped. */
  public void release() {
    released = true;
    stopPlayback();
    handler.removeCallbacksAndMessages(null);
  }

  /** A player let go may still call back: only the one held counts. */
  @Override
  public void onPrepared(IMediaPlayerInter mp) {
    if (mp != mediaPlayer) {
      return;
    }
    mp.start();
    state = VideoPlayer.STATE_PLAYING;
    view.startCurrentItem();
  }

  @Override
  public void onCompletion(IMediaPlayerInter mp) {
    if (mp != mediaPlayer) {
      return;
    }
    state = VideoPlayer.STATE_COMPLETED;
    view.stopCurrentItem();
    if (view.isLastItem()) {
      view.hideDelayed(HIDE_DELAY);
    } else {
      view.scheduleAutoSwipe();
    }
  }

  @Override
  public boolean onError(IMediaPlayerInter mp, int what, int extra, Throwable ex) {
    if (mp != mediaPlayer) {
      return true;
    }
    stopPlayback();
    state = VideoPlayer.STATE_ERROR;
    view.stopCurrentItem();
    return true;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
    surface = new Surface(texture);
    if (mediaPlayer != null) {
      mediaPlayer.setSurface(surface);
    }
  }

  /** The picture's view left a page: it gets a new surface where it shows next. */
  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
    if (mediaPlayer != null) {
      mediaPlayer.setSurface(null);
    }
    surface.release();
    surface = null;
    return true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }
}
