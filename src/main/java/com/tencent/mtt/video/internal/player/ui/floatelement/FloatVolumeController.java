/*
 * Tracks the music stream volume as a 0 to 100 percent and shows it in a floating tip dialog that
 * hides itself after a delay. The constructor reads the screen size and the current volume.
 * setVolume applies a percent directly, while stepVolume hands a one-level step to TaskExecutor,
 * whose runnable posts the tip back through the main-looper handler. volumeDialog, volumePercent,
 * audioManager and released are shared with those runnables and with PopupDismissHandler, which
 * dismisses the tip and clears volumeDialog.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.engine.TaskExecutor;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;

/**
 * 音量/亮度控制类
 */
public class FloatVolumeController implements DialogInterface.OnDismissListener {

	public static final String TAG = FloatVolumeController.class.getName();
	private Context context;
	private int screenShortSide;//minside
	int screenLongSide;//maxside
	
	PlayerHost player;
	protected int volumePercent;
	protected float percentPerPixel;
	
	Handler handler = new PopupDismissHandler(this,Looper.getMainLooper());
	StaticRecommendElement volumeDialog;
	private DanmuInputElement messageDialog;
	/**
	 * Checked by VolumeStepRunnable and VolumeTextRunnable; once it is true they return without
	 * touching the volume or the tip.
	 */
	boolean released = false;
	AudioManager audioManager;
	
	private void setBrightnessOnEngine(float brightness)
	{
		TaskExecutor.getInstance().execute(new StepAdjustTask(this,brightness));
	}
	
	private void initVolumeState()
	{
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		

		// After the min/max assignment and the swap below, screenShortSide holds the smaller
		// dimension and screenLongSide the larger. For example, 1920x1080 first gives short 1920
		// and long 1080, and the swap makes them 1080 and 1920.
		screenShortSide = Math.max(screenWidth, screenHeight);
		screenLongSide = Math.min(screenWidth, screenHeight);
		if (screenLongSide < screenShortSide)
		{
			// swap so that the long side holds the larger value
			int temp = screenLongSide;
			screenLongSide = screenShortSide;
			screenShortSide = temp;
		}
	
		if (screenShortSide != 0)
		{
			// A swipe across the short side covers 100 percent, so 1080 px gives about 0.0926
			// percent per pixel. A zero-size display falls back to 0.125 instead of dividing by
			// zero.
			percentPerPixel = 100f / screenShortSide;
		}
		else
		{
			percentPerPixel = 0.125f;
		}
		
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (maxVolume != 0)
		{
			// Integer division truncates, so level 7 of 15 gives 46. A maximum of 0 falls back to
			// 50.
			volumePercent = volume * 100 / maxVolume;
		}
		else
		{
			volumePercent = 50;
		}
		
	}
	
	
	
	public void showHint()
	{
		if (player.getCurrentPosition() < player.getDuration())
		{
			int offsetTime = (int) Math.ceil(player.getDuration() * 0.18);
		}
		else
		{
			ResourceHelper.getDimen("video_dp_80");
		}
	}
	public void setPlayerBrightness(float stepPercent)
	{
		TaskExecutor.getInstance().execute(new SeekUpdateTask(this,stepPercent));
	}

	public void hideAfterDelay(int delay)
	{
		// Removing the pending hide first keeps only one queued, so each call restarts the
		// countdown.
		handler.removeMessages(HIDE_VOLUME_TIP);
		handler.sendEmptyMessageDelayed(HIDE_VOLUME_TIP, delay);
	}
	public void showTip(int type,String message,boolean showTimes)
	{
		if (!TextUtils.isEmpty(message) && player.isTipAllowed())
		{
			if(volumeDialog == null)
			{
				Context context = player.getActivityContext();
				// Without an activity context no dialog is built and the tip is dropped.
				if(context == null)
					return;
				volumeDialog = new StaticRecommendElement(player,context,type);
			}
			if(!volumeDialog.isShowing())
				volumeDialog.show();
			volumeDialog.setMessage(message,type,showTimes);
		}
	}
	public void hideVolumeDialog()
	{
		if (volumeDialog != null && volumeDialog.isShowing()) {
			volumeDialog.dismiss();
		}

	}
	public void setVolume(int volumePercent)
	{
		int tempVolume = volumePercent>100?100:volumePercent;
		int toVolume = tempVolume<0?0:tempVolume;
		
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		// Small non-zero percents would truncate to level 0 (with a maximum of 15, 5 percent gives
		// 0), so 1 through 7 are forced to level 1 to keep some sound.
		if (toVolume > 0 && toVolume < 8 )
		{
			currentVolume = 1;
		}
		else
		{
			currentVolume = maxVolume * toVolume / 100;
		}
		
		// This is stored before the set call, so volumePercent and the tip reflect the request
		// even if setStreamVolume throws and the error is swallowed.
		this.volumePercent = toVolume;
		try
		{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
		catch (Throwable e)
		{
		}
		int tipType = (this.volumePercent <= 0)? TYPE_MUTE_TIP: TYPE_DEFAULT_TIP;
				
		handler.post(new PercentTextTask(this,tipType,toVolume));

	}
	public static final int TYPE_DEFAULT_TIP = 0;
    public static final int TYPE_MUTE_TIP= 1;
    protected static final int HIDE_VOLUME_TIP = 9;
	
	public void stepVolume(boolean increaseVolume){
        
        TaskExecutor.getInstance().execute(new VolumeStepRunnable(this,increaseVolume));
     }

	public FloatVolumeController(PlayerHost player,Context context)
	{
		this.context = context;
		this.player = player;
		audioManager =  (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		initVolumeState();
	}
	public void showMessageDialog(String video)
	{
		// Only one message dialog is kept: a showing one is dismissed, and a new one is built on
		// each call.
		if(messageDialog != null && messageDialog.isShowing())
		{
			messageDialog.dismiss();
		}
		Context context = player.getActivityContext();
		if(context == null)
		{
			return;
		}
		messageDialog = new DanmuInputElement(player, context, video);
		messageDialog.show();
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The reference is cleared only when the dismissed dialog is the current one, so
		// dismissing an older dialog does not drop a newer one.
		if(dialog == messageDialog)
			messageDialog  = null;
		
	}
	
}
