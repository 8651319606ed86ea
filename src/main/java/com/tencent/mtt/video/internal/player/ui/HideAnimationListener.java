/*
 * Ends the slide-out animation of a LiveSwitchView: whether the animator finishes or is cancelled,
 * the page is hidden through setPageVisible(false), so the content is not left half-shown.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.animation.Animator;

class HideAnimationListener implements Animator.AnimatorListener {
    final LiveSwitchView owner;

    HideAnimationListener(LiveSwitchView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.setPageVisible(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setPageVisible(false);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
  }
