/*
 * Shows a centered failure panel made of an icon, a hidden second icon below it, and a row of up
 * to four texts under that. Views are placed by RelativeLayout rules that refer to fixed ids:
 * retryIcon (56) sits below failIcon (12), and texts 13, 14, 15 and 16 each sit below 56 and to
 * the right of the one before. Clicks on retryText and loadingText go to the listener passed in.
 * setDisplayMode rescales the icons from their recorded intrinsic size and resizes the text, while
 * setState swaps the icon only for state 14. Text size, color, margins and the listener come from
 * the base class.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

public class LoadFailedView extends PanelBaseView
{
    /**
     * Unscaled gap between the two icons; scaleIcons multiplies it by the display scale.
     */
    public final int iconMarginTop = ResourceHelper.getDimen("video_dp_7");
    /**
     * Intrinsic size of the current failure drawable, refreshed each time the drawable is loaded
     * and used as the base for scaleIcons. It is 0 when the drawable is null.
     */
    private int iconWidth = 0;
    private int iconHeight = 0;
    private int retryIconWidth = 0;
    private int retryIconHeight = 0;
    /**
     * Starts at 14, so constructing with 14 leaves the already-built views unchanged.
     */
    private int state = 14;
    private Context context;
    ImageView failIcon;
    ImageView retryIcon;
    RelativeLayout container;
    TextView titleText;
    TextView retryText;
    TextView failEndText;
    TextView loadingText;

    public LoadFailedView(Context context, OnClickListener listener, int initialState)
    {
        super(context);
        this.listener = listener;
        this.context = context;
        // The views must exist before setState, which can touch failIcon and retryIcon.
        initView();
        setState(initialState);
    }

    private void buildViews()
    {
        container = new RelativeLayout(this.context);
        // -2 is WRAP_CONTENT in every LayoutParams here.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.setLayoutParams(params);
        container.setBackgroundColor(0);
        // These small ids are local anchors for the BELOW and RIGHT_OF rules that follow.
        container.setId(11);
        addView(container);

        Drawable drawable = ResourceHelper.getDrawable("video_load_so_fialed");
        failIcon = new ImageView(this.context);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        failIcon.setId(12);
        failIcon.setLayoutParams(params);
        failIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        failIcon.setImageDrawable(drawable);
        container.addView(failIcon);

        // Recorded so scaleIcons can scale from the natural size. A null drawable records 0, which
        // scales the icon to zero size.
        iconWidth = (drawable != null ? drawable.getIntrinsicWidth() : 0);
        iconHeight = (drawable != null ? drawable.getIntrinsicHeight() : 0);


        retryIcon = new ImageView(this.context);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, 12);
        params.topMargin = (this.iconMarginTop);
        retryIcon.setBackgroundColor(0);
        retryIcon.setId(56);
        retryIcon.setLayoutParams(params);
        retryIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // No drawable is set here and the view starts GONE; its id 56 is the anchor that all four
        // texts are placed below.
        retryIcon.setVisibility(View.GONE);
        container.addView(retryIcon);

        int textTopMargin = ResourceHelper.getDimen("video_dp_12");
        titleText = new TextView(this.context);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.topMargin = textTopMargin;
        params.addRule(RelativeLayout.BELOW, 56);
        titleText.setLayoutParams(params);
        titleText.setGravity(Gravity.CENTER);
        titleText.setBackgroundColor(0);
        titleText.setText(ResourceHelper.getString("video_download_so_failed_text"));
        titleText.setSingleLine(true);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the inherited sizes are raw pixels.
        titleText.setTextSize(0, this.textSize);
        titleText.setTextColor(this.textColor);
        titleText.setId(13);
        container.addView(titleText);

        retryText = new TextView(this.context);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.BELOW, 56);
        // Chained to the right of the title, as are the next two texts, so the four texts form one
        // row.
        params.addRule(RelativeLayout.RIGHT_OF, 13);
        params.topMargin = textTopMargin;
        params.leftMargin = ResourceHelper.getDimen("video_dp_2");
        retryText.setLayoutParams(params);
        retryText.setGravity(Gravity.CENTER_VERTICAL);
        retryText.setBackgroundColor(0);
        retryText.setText(ResourceHelper.getString("video_download_so_failed_retry"));
        retryText.setSingleLine(true);
        retryText.setTextSize(0, this.textSize);
        retryText.setTextColor(ResourceHelper.getColor("video_loading_error_tips_second_text_normal"));
        retryText.setId(14);
        retryText.setFocusable(true);
        // Only retryText (id 14) and loadingText (id 16) are wired to the listener.
        retryText.setOnClickListener(this.listener);
        container.addView(retryText);

        failEndText = new TextView(this.context);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.BELOW, 56);
        params.addRule(RelativeLayout.RIGHT_OF, 14);
        params.topMargin = textTopMargin;
        params.leftMargin = ResourceHelper.getDimen("video_dp_2");
        failEndText.setLayoutParams(params);
        failEndText.setBackgroundColor(0);
        failEndText.setText(ResourceHelper.getString("video_download_so_failed_end"));
        failEndText.setSingleLine(true);
        failEndText.setTextSize(0, this.textSize);
        failEndText.setTextColor(this.textColor);
        failEndText.setId(15);
        container.addView(failEndText);

        loadingText = new TextView(this.context);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.BELOW, 56);
        params.addRule(RelativeLayout.RIGHT_OF, 15);
        params.topMargin = textTopMargin;
        params.leftMargin = ResourceHelper.getDimen("video_dp_2");
        loadingText.setLayoutParams(params);
        loadingText.setBackgroundColor(0);
        loadingText.setText(ResourceHelper.getString("video_download_so_failed_end"));
        loadingText.setSingleLine(true);
        loadingText.setTextSize(0, this.textSize);
        loadingText.setTextColor(ResourceHelper.getColor("video_loading_text_normal"));
        loadingText.setId(16);
        loadingText.setOnClickListener(this.listener);
        container.addView(loadingText);
    }

    @Override
    public void setAnimationMode(int mode)
    {

    }
    public void initView()
    {
        setBackgroundColor(0);
        setId(23);
        buildViews();
    }

    public void scaleIcons(float scale)
    {
        // Sizes are recomputed from the stored base values on each call, so repeated calls do not
        // compound: a 100x60 icon at 0.8 becomes 80x48, and 1.0 restores 100x60. The params object
        // is changed in place without setLayoutParams, so the new size applies at the next layout
        // pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) failIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ((int) (this.iconWidth * scale));
            layoutParams.height = ((int) (this.iconHeight * scale));
        }
        layoutParams = (RelativeLayout.LayoutParams) retryIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = ((int) (this.iconMarginTop * scale));
            layoutParams.width = ((int) (this.retryIconWidth * scale));
            layoutParams.height = ((int) (this.retryIconHeight * scale));
        }
    }

    @Override
    public void setState(int newState)
    {
        // Passing the current state again does nothing.
        if (newState != this.state)
        {
            // Only state 14 changes views: it reloads the failure drawable, hides the second icon
            // and refreshes the base size. Any other state is only recorded.
            if (newState == 14)
            {
                Drawable drawable = ResourceHelper.getDrawable("video_load_so_fialed");
                failIcon.setImageDrawable(drawable);
                retryIcon.setVisibility(View.GONE);
                // The new intrinsic size takes effect on the next scaleIcons call, not
                // immediately.
                iconWidth = (drawable != null ? drawable.getIntrinsicWidth() : 0);
                iconHeight = (drawable != null ? drawable.getIntrinsicHeight() : 0);
            }
            this.state = newState;
        }
    }

    public void setTextSizeAndMargin(int textSize, int topMargin)
    {
        // Applies the same pixel text size and top margin to all four texts so the row stays
        // aligned.
        titleText.setTextSize(0, textSize);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        if (params != null) {
            params.topMargin = topMargin;
        }
        retryText.setTextSize(0, textSize);
        params = (RelativeLayout.LayoutParams) retryText.getLayoutParams();
        if (params != null) {
            params.topMargin = topMargin;
        }
        failEndText.setTextSize(0, textSize);
        params = (RelativeLayout.LayoutParams) failEndText.getLayoutParams();
        if (params != null) {
            params.topMargin = topMargin;
        }
        loadingText.setTextSize(0, textSize);
        params = (RelativeLayout.LayoutParams) loadingText.getLayoutParams();
        if (params != null) {
            params.topMargin = topMargin;
        }
    }

    @Override
    public void setSubtitle(String subtitle)
    {

    }

    @Override
    public void setTexts(String titleStr, String retryStr, String failEndStr, String loadingStr)
    {
        titleText.setText(titleStr);
        retryText.setText(retryStr);
        failEndText.setText(failEndStr);
        loadingText.setText(loadingStr);
        // A null or empty string hides that text with GONE instead of leaving an empty slot.
        titleText.setVisibility(TextUtils.isEmpty(titleStr) ? View.GONE : View.VISIBLE);
        retryText.setVisibility(TextUtils.isEmpty(retryStr) ? View.GONE : View.VISIBLE);
        failEndText.setVisibility(TextUtils.isEmpty(failEndStr) ? View.GONE : View.VISIBLE);
        loadingText.setVisibility(TextUtils.isEmpty(loadingStr) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutWidth()
    {
        // WRAP_CONTENT (-2) for both dimensions, matching the container's own params.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setTopOffset(int offset) {}

    @Override
    public int getLayoutHeight()
    {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setDisplayMode(int mode)
    {
        // Mode 1 shrinks the icons to 80 percent and uses the small text size and margin. Modes 3
        // and 11 use full size with the regular margin, and 6, 9 and 10 use full size with the
        // compact margin. Any other mode leaves the layout as it is.
        switch (mode)
        {
            case 1:
                scaleIcons(0.8F);
                setTextSizeAndMargin(this.smallTextSize, this.smallMargin);
                break;
            case 3:
            case 11:
                scaleIcons(1.0F);
                setTextSizeAndMargin(this.textSize, this.regularMargin);
                break;
            case 6:
                scaleIcons(1.0F);
                setTextSizeAndMargin(this.textSize, this.compactMargin);
                break;
            case 9:
                scaleIcons(1.0F);
                setTextSizeAndMargin(this.textSize, this.compactMargin);
                break;
            case 10:
                scaleIcons(1.0F);
                setTextSizeAndMargin(this.textSize, this.compactMargin);
                break;
        }
    }

}
