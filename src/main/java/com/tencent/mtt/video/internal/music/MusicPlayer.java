/*
 * Plays one audio path through either the platform player or the plugin-based WonderPlayer, and
 * forwards every player and plugin-download callback to a single IMusicEvent. The non-soft branch
 * of preLoad prepares a SystemMediaPlayer at once. The soft branch goes through
 * WonderPluginManager, which may first ask the event whether to download the plugin and then waits
 * for loadOrDownlad. When onDownloadFinished arrives with error code 0, WonderPlayer is started,
 * and the outcome goes out through onPrepareFinished. Playback controls act only on the current
 * player and do nothing before one exists.
 */
package com.tencent.mtt.video.internal.music;

import android.content.Context;
import android.net.Uri;

import com.tencent.common.http.Apn;
import com.tencent.common.plugin.QBPluginItemInfo;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.video.browser.export.player.IMusicEvent;
import com.tencent.mtt.video.browser.export.player.IMusicPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.media.PluginDownloadListener;
import com.tencent.mtt.video.internal.media.SystemMediaPlayer;
import com.tencent.mtt.video.internal.media.WonderPlayer;
import com.tencent.mtt.video.internal.media.WonderPluginManager;

import java.io.File;

public class MusicPlayer implements IMusicPlayer, IMediaPlayerInter.OnBufferingUpdateListener, IMediaPlayerInter.OnCompletionListener, IMediaPlayerInter.OnErrorListener, IMediaPlayerInter.OnPreparedListener, IMediaPlayerInter.OnSeekCompleteListener, PluginDownloadListener {

	private IMediaPlayerInter mediaPlayer = null;
	private IMusicEvent event = null;
	private Context context = null;
	private String musicPath = null;
	private String fileExt = null;

	private WonderPluginManager pluginManager = null;
	private boolean downloadNeeded = false;

	MusicPlayer(Context context) throws Exception {
		this.context = context;
		// musicPath is still null at this point. setMusicPath stores the path and recomputes
		// fileExt, which preLoad passes on in the plugin prompt.
		fileExt = FileUtils.getFileExt(musicPath);
	}

	public static MusicPlayer create(Context context) {
		MusicPlayer player = null;
		// Returns null instead of throwing when construction fails, so callers must check the
		// result.
		try {
			player = new MusicPlayer(context);
		} catch (Exception e) {
		}
		return player;
	}

	private boolean startWonderPlayer() {
		boolean started = false;
		try {
			// Both decode-type arguments are the SW_SW code. All five listeners are attached
			// before prepareAsync, so its results reach this object. Any Throwable makes the
			// method return false.
			mediaPlayer = WonderPlayer.newInstance(IMediaPlayer.DecodeType.SW_SW.getCode(), IMediaPlayer.DecodeType.SW_SW.getCode());
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setDataSource(context, Uri.parse(musicPath), null);
			mediaPlayer.prepareAsync();
			started = true;
		} catch (Throwable e) {
		}
		return started;
	}

	private boolean startSystemPlayer() {
		boolean started = false;
		try {
			// Any previous player is reset and released first, so this object never holds two
			// players.
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
			}
			mediaPlayer = new SystemMediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			Uri uri = Uri.parse(musicPath);
			if (uri == null || uri.getScheme() == null) {
				uri = Uri.fromFile(new File(musicPath));
			}
			mediaPlayer.setDataSource(context, uri, null);
			mediaPlayer.prepareAsync();
			started = true;
		} catch (Exception e) {
		}
		return started;
	}

	public void downloadPlugin() {
		// Needs pluginManager to have been set by preLoad(true). This object receives the progress
		// and onDownloadFinished callbacks.
		pluginManager.download(this, true);
	}

	@Override
	public void onBufferingUpdate(IMediaPlayerInter mp, int percent) {
		if (event != null) {
			event.onMusicBufferingUpdate(percent);
		}
	}

	@Override
	public void onCompletion(IMediaPlayerInter mp) {
		if (event != null) {
			event.onMusicCompletion();
		}
	}

	@Override
	public boolean onError(IMediaPlayerInter mp, int what, int extra, Throwable e) {
		if (event != null) {
			event.onMusicError(what, extra);
		}

		return false;
	}

	@Override
	public void onPrepared(IMediaPlayerInter mp) {
		if (event != null) {
			event.onMusicPrepare();
		}
	}

	@Override
	public void onSeekComplete(IMediaPlayerInter mp) {
		if (event != null) {
			try {
				// The position is read back from the player, and if that read throws, no seek
				// event is sent.
				event.onMusicSeekCompletion(mp.getCurrentPosition());
			} catch (Exception e) {}
		}
	}

	@Override
	public void onDownloadWillStart(String fileName) {
		if (event != null) {
			event.onDownloadWillStart();
		}
	}

	@Override
	public void onDownloadStart(String fileName, int nSizeTotal) {
		if (event != null) {
			event.onDownloadStart(nSizeTotal);
		}
	}

	@Override
	public void onDownloadProgress(String fileName, int nDownloadedSize, int nSpeed) {
		if (event != null) {
			event.onDownloadProgress(nDownloadedSize);
		}
	}

	@Override
	public void onDownloadFinished(String fileName, QBPluginItemInfo pluginItemInfo, int nErrorCode, int pluginInterfaceVer, Throwable e) {
		// Error code 0 means the plugin is ready. If WonderPlayer then fails to start, the
		// reported code becomes -1, so the event sees a failure either way.
		if (nErrorCode == 0) {
			if (!startWonderPlayer()) {
				nErrorCode = -1;
			}
		}
		if (event != null) {
			event.onPrepareFinished(nErrorCode, pluginInterfaceVer);
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	/**
	 * The plugin path runs only once per instance: once pluginManager is set, later calls do
	 * nothing until release(). The event must be set before this call, or the mobile-network
	 * prompt is skipped and the plugin is loaded directly.
	 */
	public void preLoad(boolean isSoftPlayer) {
		if (isSoftPlayer) {
			if (pluginManager == null) {
				pluginManager = WonderPluginManager.getInstance(context);
				int pluginState = pluginManager.getPluginState();
				// The download prompt appears only on 2G/3G/4G, with an event set and plugin state
				// 3; every other case loads the plugin directly. A size of 0 or less is sent as an
				// empty string.
				if ((Apn.is3GOr2GMode() || Apn.is4GMode()) && this.event != null && pluginState == 3) {
					int size = pluginManager.getPluginSize();
					String stringSize = "";
					if (size > 0) {
						stringSize = StringUtils.getSizeString(size);
					}
					this.event.onNeedDownloadWonderPlayer(fileExt, stringSize, downloadNeeded);
				} else {
					pluginManager.load(this, false);
				}
			}
		}else{
			boolean started = startSystemPlayer();
			// A failed start of the system player is reported as onPrepareFinished(-1, 0).
			if (!started) {
				if(this.event != null){
					this.event.onPrepareFinished(-1, 0);
				}
			}
		}
	}

	public void release() {
		// The event is cleared first, so callbacks arriving afterwards are dropped. This object is
		// also removed from the plugin manager's listeners.
		event = null;
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if(pluginManager != null){
			pluginManager.removeListener(this, false);
			pluginManager = null;
		}

	}

	public void seekTo(int msec) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(msec);
		}
	}

	public void setEvent(IMusicEvent event) {
		this.event = event;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
		this.fileExt = FileUtils.getFileExt(this.musicPath);
	}

	public void start() {
		if(mediaPlayer != null){
			mediaPlayer.start();
		}
	}

	public void stop() {
		if(mediaPlayer != null){
			mediaPlayer.stop();
		}
	}

	public int getCurrentPosition() {
		int ret = 0;
		if (mediaPlayer != null) {
			try {
				ret = mediaPlayer.getCurrentPosition();
			} catch (Exception e) {
			}
		}

		return ret;
	}

	public int getDuration() {
		int ret = 0;
		if (mediaPlayer != null) {
			ret = mediaPlayer.getDuration();
		}
		return ret;
	}

	public int getVersion() {
		return 0;
	}

	public boolean isPlaying() {
		boolean ret = false;
		if (mediaPlayer != null) {
			ret = mediaPlayer.isPlaying();
		}

		return ret;
	}

	public void loadOrDownlad(int load) {
		// A value of 1 starts a plugin download, 2 loads the plugin, and any other value does
		// nothing.
		if (1 == load) {
			downloadPlugin();
		} else if (2 == load) {
			loadPlugin();
		}
	}

	public void loadPlugin() {
		// Without an earlier preLoad(true) there is no plugin manager, and nothing is loaded.
		if (pluginManager != null) {
			pluginManager.load(this, false);
		}
	}
}
