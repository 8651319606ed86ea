/*
 * A clarity menu list that slides in and out using two animations loaded from resources. It tracks
 * its own state so each animation starts only from the opposite resting state. switchAnimation(1)
 * starts the enter animation only when the panel is hidden, and switchAnimation(2) starts the exit
 * animation only when it is shown. onAnimationEnd then moves entering to shown, or exiting to
 * hidden. A request made while an animation runs is dropped, because states 1 and 2 match neither
 * precondition.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.player.ui.floatelement.MenuListView;

import java.util.ArrayList;

public class ClarityPanel extends MenuListView implements Animation.AnimationListener {

    public ClarityPanel(Context context, ArrayList<String> labels, ArrayList<Integer> ids, View.OnClickListener listener, int maxHeight) {
        super(context, labels, ids, listener, maxHeight);
        // Runs after the superclass constructor and the field initializers, so the two animation
        // fields are filled here and not reset to null afterwards.
        buildItems();
    }

    private void buildItems() {
        enterAnim = ResourceHelper.getAnimation("video_clarity_showing_enter_anim");
        // A repeat count of 0 plays the enter animation once, so onAnimationEnd fires once and
        // moves state 1 to 3.
        enterAnim.setRepeatCount(0);
        exitAnim = ResourceHelper.getAnimation("video_clarity_showing_exit_anim");
    }

    /**
     * Requests that don't fit the current state do nothing; for example, switchAnimation(1) while
     * shown (3) or entering (1) leaves everything as it is.
     */
    public void switchAnimation(int animState) {
        if (animState == 1) {
            if (this.animState == 4) {
                Animation animation = this.enterAnim;
                animation.setAnimationListener(this);
                // The state is set before the animation starts, so onAnimationEnd sees 1 (or 2
                // below) and knows which transition finished.
                this.animState = 1;
                clearAnimation();
                setAnimation(animation);
                startAnimation(animation);
            }
        } else if (animState == 2 && this.animState == 3) {
            Animation animation = this.exitAnim;
            animation.setAnimationListener(this);
            this.animState = 2;
            clearAnimation();
            setAnimation(animation);
            startAnimation(animation);
        }
    }

    // 1 = entering, 2 = exiting, 3 = shown, 4 = hidden
    private int animState = 4;
    private Animation enterAnim = null;
    private Animation exitAnim = null;

    /**
     * When exit ends, the panel becomes INVISIBLE, which keeps its layout space, and returns
     * to hidden. When enter ends, the panel is marked shown.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animState == 2) {
            setVisibility(View.INVISIBLE);
            animState = 4;
        } else if (animState == 1)
            animState = 3;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
