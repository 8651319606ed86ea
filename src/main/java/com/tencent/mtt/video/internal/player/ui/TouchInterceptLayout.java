/*
 * Tip layer that passes every touch event to its gesture detector and always returns true, so
 * touches on it are consumed and do not reach the views below.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TouchInterceptLayout extends FrameLayout {
	final LiveSwitchView owner;
	final GestureDetector gestureDetector;

	TouchInterceptLayout(LiveSwitchView owner, Context context, GestureDetector gestureDetector) {
		super(context);
		this.owner = owner;
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
