/*
 * A vertical strip with one single-line, centered tip label that reacts to PanelStateCallback
 * events. Start, progress and state-change events hide the label, while completion, failure and
 * install-status events show it again. setTipText prefixes the text with an open or install
 * phrase, picked by AppUtils.isQQBrowserInstalled. onInstalled and onNotInstalled later swap that
 * phrase in place. When autoHide is false, the hiding events leave the label visible.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.utils.AppUtils;
import com.tencent.mtt.video.internal.player.callback.PanelStateCallback;

public class QQBrowserTipView extends LinearLayout
  implements PanelStateCallback
{
  private TextView tipText;
  /**
   * Defaults to true in the one-argument constructor; only the two-argument constructor can turn
   * hiding off.
   */
  private boolean autoHide = true;

  public QQBrowserTipView(Context context)
  {
    super(context);
    initView();
  }

  public QQBrowserTipView(Context context, boolean autoHide)
  {
    super(context);
    this.autoHide = autoHide;
    initView();
  }

  private void initView()
  {
    Context context = getContext();
    this.tipText = new TextView(context);
    this.tipText.setTextColor(ResourceHelper.getColor("video_common_color_a5"));
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels rather than
    // scaled again.
    this.tipText.setTextSize(0, ResourceHelper.getDimen("video_dp_12"));
    this.tipText.setSingleLine();
    this.tipText.setEllipsize(TextUtils.TruncateAt.END);
    this.tipText.setMaxLines(1);
    this.tipText.setGravity(Gravity.CENTER);

    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the label spans the strip's width.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    params.gravity = Gravity.CENTER;
    addView(this.tipText, params);
    setOrientation(LinearLayout.VERTICAL);

    // View.setAlpha exists only from API 11, so older devices keep full opacity.
    if (Build.VERSION.SDK_INT >= 11)
        setAlpha(0.6F);
  }

  private void hideTip()
  {
    // This hides the label, not the strip itself, and turns off clicks while it is hidden.
    if (this.autoHide)
    {
      this.tipText.setVisibility(View.GONE);
      setClickable(false);
    }
  }

  private void showTip()
  {
    this.tipText.setVisibility(View.VISIBLE);
    setClickable(true);
  }

  private String getActionPrefix()
  {
    return AppUtils.isQQBrowserInstalled(getContext()) ? "打开QQ浏览器看：" : "安装QQ浏览器看：";
  }

  @Override
  public void onNotInstalled() {
    showTip();
    // This swaps the open phrase for the install phrase in the current text, so it only changes
    // text that setTipText has already prefixed with the open phrase.
    String text = this.tipText.getText().toString().replace("打开QQ浏览器", "安装QQ浏览器");
    this.tipText.setText(text);
  }

  @Override
  public void onStateChanged(int state)
  {
    hideTip();
  }

  public void setTipText(String text)
  {
    // Null or empty text leaves the previous label unchanged.
    if (!TextUtils.isEmpty(text))
      this.tipText.setText(getActionPrefix() + text);
  }

  @Override
  public void onInstalled()
  {
    showTip();
    String text = this.tipText.getText().toString().replace("安装QQ浏览器", "打开QQ浏览器");
    this.tipText.setText(text);
  }

  @Override
  public void onProgressChanged(int progress)
  {
    hideTip();
  }

  @Override
  public void onStarted()
  {
    hideTip();
  }

  @Override
  public void onPaused()
  {
  }

  @Override
  public void onCompleted()
  {
    showTip();
  }

  @Override
  public void onFailed()
  {
    showTip();
  }

  public boolean isTipShown()
  {
    // This reflects only the label; a strip hidden through setTipMode can still report true.
    return this.tipText.getVisibility() == View.VISIBLE;
  }

  public void setTipMode(int mode) {
    // Mode 0 shows the whole strip and makes it clickable, mode 1 removes it, and any other value
    // changes nothing.
    switch (mode)
    {
    case 0:
      setClickable(true);
      setVisibility(View.VISIBLE);
      break;
    case 1:
      setVisibility(View.GONE);
      break;
    }
  }

  public int getTextWidth() {
    // Returns the pixel width of the current text drawn in the label's paint, without padding.
    return (int)this.tipText.getPaint().measureText(this.tipText.getText().toString());
  }
}
