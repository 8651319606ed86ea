/*
 * Moves the music stream up or down by one level, clamped to 0..max. It then records the new
 * percent on the controller and posts a VolumeTextRunnable to the controller's handler so the tip
 * shows it.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.media.AudioManager;

class VolumeStepRunnable implements Runnable
{
	final FloatVolumeController owner;
	private final boolean increase;

	VolumeStepRunnable(FloatVolumeController controller,boolean increase)
	{
		this.owner = controller;
		this.increase = increase;
	}

	@Override
	public void run()
	{
		if (owner.released)
		{
			return;
		}
		
        int maxVolume = owner.audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC);
        int currentVolume = owner.audioManager.getStreamVolume(
                AudioManager.STREAM_MUSIC);
        if (increase)
        {
            currentVolume = (currentVolume + 1 >= maxVolume) ? maxVolume : currentVolume + 1;
        }
        else
        {
            currentVolume = (currentVolume - 1 <= 0) ? 0 : currentVolume - 1;
        }
        try{
        owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }catch(Throwable e){
        	// If the level cannot be set, neither volumePercent nor the tip is updated.
        	return;
        }
        // Integer division applies here, so level 8 of 15 gives 53 percent.
        owner.volumePercent = currentVolume * 100 / maxVolume;
        int tipType = (owner.volumePercent<= 0)? FloatVolumeController.TYPE_MUTE_TIP :FloatVolumeController.TYPE_DEFAULT_TIP;
        int percent = owner.volumePercent;
		owner.handler.post(new VolumeTextRunnable(this,tipType,percent));
	}
}
