/*
 * Runs on the controller's main-looper handler. Unless the controller is released, it shows the
 * percent as text such as "53%" and schedules the tip to hide after 2000 ms.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

class VolumeTextRunnable implements Runnable
{
	private final VolumeStepRunnable parent;
	private final int tipType;
	private final int percent;

	VolumeTextRunnable(VolumeStepRunnable volumeStepRunnable, int tipType, int percent)
	{
		this.parent = volumeStepRunnable;
		this.tipType = tipType;
		this.percent = percent;
	}

	@Override
	public void run()
	{

		if (parent.owner.released)
		{
			return;
		}
		parent.owner.showTip(tipType, String.valueOf(percent) + "%",false);
		parent.owner.hideAfterDelay(2000);//隐藏提示
	}


}
