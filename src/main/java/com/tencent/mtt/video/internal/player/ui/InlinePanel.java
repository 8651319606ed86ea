/*
 * Inline player overlay with a centre play button, a top-right full-screen button and a folded
 * column at the right edge that holds a switch-window button. updateForMode decides which of these
 * are attached for a screen mode. onClick dispatches by view id either to the VideoPlayer given to
 * setPlayer or to the PlayerHost given to setCallback. The player must be set before the first
 * touch, since onTouch reads its URL. Each touch restores the full-screen icon's opacity and
 * restarts a 5 s timer whose message dims it again, and on pages that allow it two quick taps
 * switch the screen mode.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.utils.PageUrlUtils;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.tbs.common.stat.TBSStatManager;

public class InlinePanel extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * These start at fixed values and every constructor call overwrites them from resources, so
     * all instances share the values from the latest construction.
     */
    public static int largeSize = 150;
    public static int buttonSize = 120;
    public static int iconSize = 0;
    public static int foldedWidth = 0;
    public static int panelHeight = 0;
    private ImageButton animatedButton;
    private AnimationSet buttonAnimation;
    private PlayerHost callback;
    private ImageButton playButton;
    private Button switchWinButton;
    ImageView fullScreenIcon;
    private View fullScreenButton;
    private Context context;
    VideoPlayer player;
    Handler handler = null;
    protected String tag = "VideoInlinePanel";
    LinearLayout foldedContainer = null;
    /**
     * -1 means no pending first tap. Otherwise it holds the time in ms of the first down of a
     * possible double tap, which is cleared by the next down or by handler message 2.
     */
    protected long lastTapTime = -1L;

    /**
     * Builds a 37 by 30 dp text button with a transparent background and no padding; its 12 dp
     * text size is applied as pixels, matching the pixel values getDimen supplies.
     */
    public static Button createButton(Context context, String label,
            int id, OnClickListener listener) {
        Button button = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceHelper.getDimen("video_dp_37"), ResourceHelper.getDimen("video_dp_30"));
        button.setLayoutParams(params);
        button.setText(label);
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(0);
        int blue = Color.rgb(36, 139, 242);
        // The first two state sets share the blue, and the first matching set wins. The empty set
        // matches every other state and gives opaque white.
        button.setTextColor(new ColorStateList(
                new int[][] { new int[] { android.R.attr.state_pressed },
                        { android.R.attr.state_focused }, {} }, new int[] {
                        blue, blue, Color.WHITE }));
        button.setOnClickListener(listener);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen("video_dp_12"));
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    public InlinePanel(Context context) {
        super(context);
        // Built on the main looper, so the dim and tap-reset messages always run on the UI thread,
        // whichever thread constructs the panel.
        handler = new InlinePanelHandler(this, Looper.getMainLooper());
        this.context = context;
        largeSize = ResourceHelper.getDimen("video_dp_45");
        buttonSize = ResourceHelper.getDimen("video_dp_37");
        iconSize = ResourceHelper.getDimen("video_dp_37");
        foldedWidth = ResourceHelper.getDimen("video_dp_64");
        // The panel height is three button heights, so with 37 dp buttons it comes to 111 dp in
        // pixels.
        panelHeight = (3 * buttonSize);
        initViews();
        setBackgroundColor(0);
    }

    /**
     * Adds the view only if it has no parent, so a repeated call doesn't make addView throw for a
     * child that is already attached.
     */
    private void attachView(View view) {
        if ((view != null) && (view.getParent() == null))
            addViewIfDetached(this, view);
    }

    /**
     * Separator placed between folded buttons: 37 dp wide, 1 pixel high, and white at alpha 40 of
     * 255.
     */
    private View createDivider() {
        Button divider = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceHelper.getDimen("video_dp_37"), 1);
        divider.setLayoutParams(params);
        divider.setPadding(0, 0, 0, 0);
        divider.setBackgroundColor(Color.argb(40, 255, 255, 255));
        return divider;
    }

    /**
     * A 56 by 40 dp clickable frame at the top right whose 8 dp top and right padding insets the
     * icon. The icon is kept in fullScreenIcon so that touches and the dim timer can change its
     * alpha.
     */
    public FrameLayout createFullScreenButton(Context context,
            String label, int id,
            OnClickListener listener) {
        FrameLayout button = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ResourceHelper.getDimen("video_dp_56"), ResourceHelper.getDimen("video_dp_40"));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        button.setLayoutParams(params);
        button.setId(id);
        button.setClickable(true);
        button.setOnClickListener(listener);
        button.setPadding(0, ResourceHelper.getDimen("video_dp_8"), ResourceHelper.getDimen("video_dp_8"), 0);
        fullScreenIcon = new ImageView(context);
        fullScreenIcon.setImageDrawable(ResourceHelper.getDrawable("video_inline_full_screen_btn"));
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                ResourceHelper.getDimen("video_dp_40"), ResourceHelper.getDimen("video_dp_25") - ResourceHelper.getDimen("video_dp_2"));
        iconParams.gravity = Gravity.RIGHT;
        button.addView(fullScreenIcon, iconParams);
        return button;
    }

    /**
     * Creates the views without attaching any of them; updateForMode attaches them later. The ids
     * 4, 2 and the play button's 5 are the values onClick switches on.
     */
    void initViews() {
        createPlayButton();
        switchWinButton = createButton(getContext(), ResourceHelper.getString("video_switch_win"), 4, this);
        fullScreenButton = createFullScreenButton(getContext(), "全屏", 2, this);
        setOnTouchListener(this);
    }

    /**
     * Centred, wrap-content play button with id 5; its click starts playback through onClick.
     */
    public void createPlayButton() {
        playButton = new ImageButton(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        playButton.setLayoutParams(params);
        playButton.setId(5);
        playButton.setImageDrawable(ResourceHelper.getDrawable("video_mid_play_fullscreen"));
        playButton.setOnClickListener(this);
        playButton.setBackgroundColor(0);
    }

    /**
     * The column's height grows with each button, plus one divider once a child already exists.
     * For example, a first 30 dp button gives 30, and a second gives 30 + 1 px + 30. A button that
     * already has a parent is skipped, so its height is never counted twice.
     */
    private void addFoldedButton(Button button) {
        if ((button == null) || (button.getParent() != null))
            return;
        FrameLayout.LayoutParams columnParams = (FrameLayout.LayoutParams) foldedContainer.getLayoutParams();
        columnParams.height += button.getLayoutParams().height;
        if (foldedContainer.getChildCount() > 0) {
            View divider = createDivider();
            columnParams.height += divider.getLayoutParams().height;
            foldedContainer.addView(divider);
        }
        foldedContainer.setLayoutParams(columnParams);
        foldedContainer.addView(button);
    }

    /**
     * Removing message 1 first keeps at most one dim pending, so the icon dims 5000 ms after the
     * last touch or layout reset rather than after the first one.
     */
    private void resetDimTimer() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000L);
    }

    @Override
    public void onClick(View v) {
        // Id 2 switches the player to its target mode, id 5 starts playback with play-from code 2,
        // and id 4 asks the host to switch window, each with its own stat.
        switch (v.getId()) {
        case 2:
            TBSStatManager.getInstance().userBehaviorStatistics("ADNT48");
            player.switchScreen(this.player.getSwitchTargetMode());
            break;
        case 5:
            player.setPlayFrom(2);
            player.startPlay(1);
            break;
        case 4:
            TBSStatManager.getInstance().userBehaviorStatistics("ADNT144_1");
            callback.switchWindow();
            break;
        case 3:
            callback.onMenuClick();
            break;
        case 1:
            animatedButton.startAnimation(buttonAnimation);
            break;
        default:
            break;
        }
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    public void setCallback(PlayerHost callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch restores full opacity (255), undoing the 153 that the dim timer sets.
        fullScreenIcon.setAlpha(255);
        if (PageUrlUtils.canDoubleTapSwitch(player.getWebUrl())) {
            // The first down stores a time, and the second compares against it and always
            // clears it. So three quick taps count as one double tap followed by a fresh first
            // tap.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (lastTapTime == -1L) {
                    lastTapTime = System.currentTimeMillis();
                } else {
                    // two taps within 275 ms switch the screen mode
                    boolean doubleTap = Math.abs(System.currentTimeMillis() - lastTapTime) < 275L;
                    lastTapTime = -1L;
                    if (doubleTap) {
                        player.switchScreen(this.player.getSwitchTargetMode());
                    }
                }
            }
            // Sent on every touch event while double-tap switching is allowed, so a lone first tap
            // is forgotten 275 ms later through handler message 2.
            this.handler.sendEmptyMessageDelayed(2, 275L);
        }

        resetDimTimer();
        // Returning false leaves the event unconsumed, so the panel's own touch handling still
        // runs.
        return false;
    }

    /**
     * Creates the column once with zero height, and addFoldedButton grows it; a column taken off
     * with its switch button is put back. Its gravity keeps it at the right edge, vertically
     * centred.
     */
    public void showFoldedContainer() {
        if (foldedContainer == null) {
            int width = ResourceHelper.getDimen("video_dp_37");
            foldedContainer = new LinearLayout(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, 0);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            foldedContainer.setLayoutParams(params);
            foldedContainer.setOrientation(LinearLayout.VERTICAL);
            foldedContainer.setBackgroundDrawable(ResourceHelper.getDrawable("video_inline_folded_bg"));
        }
        // addViewIfDetached makes repeated calls do nothing while the column is already attached.
        addViewIfDetached(this, foldedContainer);
    }

    /**
     * Mode 0 attaches the play button unless the player hides it. Every other mode removes the
     * play button and, unless the page hides inline buttons, picks one of three layouts. With
     * layer buttons enabled and window switching allowed, the switch button goes into the column.
     * With layer buttons enabled but no switching, neither the column nor the full-screen button
     * is shown. Otherwise only the full-screen button is shown and the dim timer restarts.
     */
    public void updateForMode(int mode) {
        String url = this.player.getWebUrl();
        boolean specialSite = PageUrlUtils.isSpecialSite(url);
        boolean hideButtons = PageUrlUtils.hideInlineButtons(specialSite, url);
        switch (mode) {
        case 0:
            if (!player.isPlayButtonHidden())
                addViewIfDetached(this, playButton);
            break;
        default:
            removeView(playButton);
            if (!hideButtons) {
                showFoldedContainer();
                if (VideoSettings.getInstance().isLayerButtonEnabled(url, specialSite)) {
                    removeView(fullScreenButton);
                    if (player.canSwitchWindow()) {
                        addFoldedButton(switchWinButton);
                        break;
                    }
                    removeView(foldedContainer);
                    break;
                }
                removeView(foldedContainer);
                attachView(fullScreenButton);
                resetDimTimer();
            }
            break;
        }
        // When the column holds exactly one child (the switch button with no divider), that child
        // is made square and the column shrinks to fit it. For example, a 37 by 30 dp button
        // becomes 37 by 37 and the column becomes 37 high. With no column, or with zero or several
        // children, nothing changes.
        if (this.foldedContainer == null || this.foldedContainer.getChildCount() != 1)
            return;
        View child = this.foldedContainer.getChildAt(0);
        ViewGroup.LayoutParams childParams = child.getLayoutParams();
        childParams.height = childParams.width;
        child.setLayoutParams(childParams);
        FrameLayout.LayoutParams columnParams = (FrameLayout.LayoutParams) this.foldedContainer.getLayoutParams();
        columnParams.height = childParams.height;
        this.foldedContainer.setLayoutParams(columnParams);
        this.foldedContainer.setBackgroundDrawable(ResourceHelper.getDrawable("video_loading_bkg_normal"));
    }

    /**
     * Does nothing for a null parent, a null child, or a child that already has a parent.
     */
    void addViewIfDetached(ViewGroup parent, View child) {
        if ((child == null) || (child.getParent() != null) || (parent == null))
            return;
        parent.addView(child);
    }
}
