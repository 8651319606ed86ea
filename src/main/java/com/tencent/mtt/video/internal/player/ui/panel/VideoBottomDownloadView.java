/*
 * A bottom bar that reports download progress, built from a LinearLayout holding a full-size
 * container with a progress bar and a status text. The PanelStateCallback methods drive it: the
 * show methods make the views visible and set the bar color and text, while hide, stop, reset and
 * dismiss set all three views to GONE. setId and setOnClickListener are redirected to the inner
 * container.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.player.download.PanelStateCallback;

public class VideoBottomDownloadView extends LinearLayout implements PanelStateCallback
{
    private ProgressView progressView;
    private TextView statusText;
    private LinearLayout container;
    private int translucentColor = Color.argb(51, 255, 255, 255);
    /**
     * Downloading and paused use the same grey on the bar; failure uses a brown tone.
     */
    private int downloadingColor = Color.parseColor("#737373");
    private int pausedColor = Color.parseColor("#737373");
    private int failedColor = Color.parseColor("#7A4A17");
    private int textColor = Color.parseColor("#E6cccccc");

    public VideoBottomDownloadView(Context context)
    {
        super(context);
        initViews();
    }

    public VideoBottomDownloadView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        initViews();
    }

    private void initViews()
    {
        Context context = getContext();
        this.container = new LinearLayout(context);
        // The container, which receives the id and clicks, covers this whole view.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Black at alpha 224 of 255, about 88 percent opaque.
        this.container.setBackgroundColor(Color.argb(224, 0, 0, 0));
        addView(this.container, layoutParams);
        this.container.setGravity(Gravity.CENTER);
        this.progressView = new ProgressView(context);
        this.progressView.setId(78);
        LayoutParams progressParams = new LayoutParams(-2, -2);
        this.progressView.setCornerRadius(ResourceHelper.getDimen("video_dp_8"));
        this.container.addView(this.progressView, progressParams);
        this.statusText = new TextView(context);
        this.statusText.setText("正在下载QQ浏览器");
        this.statusText.setTextColor(this.textColor);
        // Unit 0 is pixels, matching the dimension returned by ResourceHelper.
        this.statusText.setTextSize(0, ResourceHelper.getDimen("video_dp_12"));
        this.statusText.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(-2, -2);
        textParams.leftMargin = ResourceHelper.getDimen("video_dp_8");
        this.container.addView(this.statusText, textParams);
        // Starts hidden until a show method is called.
        this.container.setVisibility(View.GONE);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private void showViews()
    {
        this.progressView.setVisibility(View.VISIBLE);
        this.statusText.setVisibility(View.VISIBLE);
        this.container.setVisibility(View.VISIBLE);
    }

    private void hideViews()
    {
        this.progressView.setVisibility(View.GONE);
        this.statusText.setVisibility(View.GONE);
        this.container.setVisibility(View.GONE);
    }

    private void hideAllViews()
    {
        this.progressView.setVisibility(View.GONE);
        this.statusText.setVisibility(View.GONE);
        this.container.setVisibility(View.GONE);
    }

    @Override
    public void hide()
    {
        hideViews();
    }

    @Override
    public void showDownloading(int progress)
    {
        showViews();
        this.progressView.setColor(this.downloadingColor);
        // progress is passed straight to ProgressView, which defines its range.
        this.progressView.setProgress(progress);
        this.statusText.setText("正在下载QQ浏览器");
    }

    @Override
    public void stop()
    {
        hideViews();
    }

    @Override
    public void showPaused(int progress)
    {
        showViews();
        this.progressView.setColor(this.pausedColor);
        // The progress argument is not applied here, so the bar keeps the value from the last
        // showDownloading call.
        this.statusText.setText("点击继续下载QQ浏览器");
    }

    @Override
    public void showFailed()
    {
        showViews();
        this.progressView.setColor(this.failedColor);
        this.statusText.setText("下载失败，请稍后再试");
    }

    @Override
    public void showComplete()
    {
        // Only the text changes; visibility and bar color stay as they were, so the text appears
        // only if the bar is already shown.
        this.statusText.setText("下载完成");
    }

    @Override
    public void reset()
    {
        this.progressView.setVisibility(View.GONE);
        this.statusText.setVisibility(View.GONE);
        this.container.setVisibility(View.GONE);
    }

    @Override
    public void dismiss()
    {
        hideAllViews();
    }

    @Override
    public void setId(int id)
    {
        // The id is set on the container, which is also where clicks are registered, so a listener
        // receives a view that carries this id.
        this.container.setId(id);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        this.container.setOnClickListener(onClickListener);
    }
}
