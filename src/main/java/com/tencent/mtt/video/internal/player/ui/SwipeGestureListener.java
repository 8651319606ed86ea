/*
 * Gesture callbacks for the swipe tip layer. A tap dismisses the tip, and so does a scroll step of
 * at least 32 pixels. A downward fling faster than the threshold opens the content. Every callback
 * returns false.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener implements GestureDetector.OnGestureListener {
	final LiveSwitchView owner;
	final int flingThreshold;

	SwipeGestureListener(LiveSwitchView owner, int flingThreshold) {
		this.owner = owner;
		this.flingThreshold = flingThreshold;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// A positive velocityY means a downward fling. An upward fling, or one at or below the
		// threshold, does nothing: with a threshold of 150, a fling of 149 pixels per second is
		// ignored.
		if (velocityY > flingThreshold) {
			owner.showContent();
			return false;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// do nothing
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// distanceY is the step since the last scroll callback, not the whole drag, and it counts
		// in either direction.
		if (Math.abs(distanceY) >= 32) {
			owner.hideTip();
			return false;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// do nothing
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		owner.hideTip();
		return false;
	}
}
