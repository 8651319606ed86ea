/*
 * Base for a web-view adv dialog shown over the player as playback nears its end. Here canShowAdv
 * and isAdAvailable return false and getAdKey returns null, so showing depends on overrides.
 * scheduleAdv re-checks every 3 seconds through message 1 on WebAdvBarHandler until fewer than 5
 * seconds remain, and then loadAdv creates the float element. When that element's web page loads,
 * showLoadedAdv displays it and posts message 3. closeAdv releases the dialog, records how long a
 * PLAYER_STOP adv was shown and destroys its web view one second later through WebViewDestroyTask.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

public class WebAdvBar extends BaseDialogElement
  implements View.OnClickListener
{
  protected VideoProductController adHelper = null;
  protected boolean adLoading;
  protected Context context = null;
  protected boolean enabled;
  protected Handler handler;
  /**
   * Holds the web view of the last closed PLAYER_STOP dialog until WebViewDestroyTask destroys it.
   */
  IVideoWebViewProxy oldWebProxy = null;

  public WebAdvBar(PlayerHost player, Context context, VideoProductController adHelper)
  {
    super(player);
    this.context = context;
    this.adHelper = adHelper;
    this.handler = new WebAdvBarHandler(this, Looper.getMainLooper());
  }

  protected boolean canShowAdv()
  {
    return false;
  }

  protected void closeAdv()
  {
    long shownSeconds = 0L;
    notifyDialogDestroy(getAdKey());
    this.adLoading = false;
    // Removing messages 1 and 2 stops pending polling and delayed shows from reopening the adv
    // after it closes.
    this.handler.removeMessages(2);
    this.handler.removeMessages(1);
    if ((this.dialog != null) && (getAdKey().equals("PLAYER_STOP")))
    {
      this.oldWebProxy = this.dialog.getWebView();
      // Example: shown for 2500 ms gives 2500/1000 + 1 = 3. Shown for 9000 ms is capped at 4000
      // and gives 5. So the key suffix runs from 1 to 5, or is 0 when no show time was recorded.
      if (this.lastShowTime > 0L)
      {
        // shown duration in whole seconds, capped at 4 seconds
        shownSeconds = Math.min(SystemClock.uptimeMillis() - this.lastShowTime, 4000L) / 1000L + 1L;
        this.lastShowTime = -1L;
      }
      TBSStatManager.getInstance().userBehaviorStatistics("ADNT200_" + shownSeconds);
    }
    releaseDialog();
    // the old web view is destroyed a moment after the dialog is released
    this.handler.postDelayed(new WebViewDestroyTask(this), 1000L);
  }

  protected String getAdKey()
  {
    return null;
  }

  @Override
  public int getDialogType()
  {
    return 4;
  }

  protected boolean isAdAvailable()
  {
    return false;
  }

  public boolean showLoadedAdv()
  {
    boolean shown = false;
    // Showing requires both an available adv and an existing dialog; otherwise the call returns
    // false and nothing changes.
    if ((isAdAvailable()) && (this.dialog != null))
    {
      // The control panel stays disabled while the adv is displayed.
      this.player.setPanelEnabled(false);
      onAdShow();
      this.dialog.refresh();
      this.dialog.showPopup();
      // Message 3 makes the handler call adHelper.onAdvShow on the main looper.
      this.handler.sendEmptyMessage(3);
      onAdHide();
      notifyDialogShow(getAdKey());
      shown = true;
    }
    return shown;
  }

  boolean hasLoadedAdv()
  {
    return (this.dialog != null) && (this.dialog.isDialogShowing());
  }

  protected void onAdHide()
  {
  }

  protected void onAdShow()
  {
  }

  protected void onAdSwitch()
  {
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == 11)
      this.adHelper.openPromoUrl();
  }

  @Override
  public void onDialogClose()
  {
  }

  @Override
  public String getDialogName()
  {
    return this.adHelper.getPreloadUrl();
  }

  @Override
  public String getReportInfo()
  {
    return this.adHelper.getAdvInfo();
  }

  public void restartAdv()
  {
    // A restart needs enabled and canShowAdv, and it replaces any pending poll with an immediate
    // one.
    if ((!this.enabled) || (!canShowAdv()))
      return;
    this.handler.removeMessages(1);
    this.handler.sendEmptyMessage(1);
  }

  public void stopAdv()
  {
    this.enabled = false;
    closeAdv();
  }

  public void refreshAdv()
  {
    // A showing dialog is closed first, so scheduling starts from a clean state.
    if (hasLoadedAdv())
      closeAdv();
    if (canShowAdv())
      scheduleAdv();
  }

  protected void scheduleAdv()
  {
    if ((!this.adLoading) && (!this.player.isAdvBlocked()) && (this.enabled))
    {
      int position = this.player.getCurrentPosition();
      // Example: duration 60000 and position 56000 leave 4000 ms, which is under 5000, so the adv
      // loads now. Position 50000 leaves 10000 ms and re-checks in 3 seconds.
      if (this.player.getDuration() - position < 5000)
        loadAdv();
      else
        this.handler.sendEmptyMessageDelayed(1, 3000L);
    }
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setAdLoading(boolean loading)
  {
    this.adLoading = loading;
  }

  public void setWebUrl(String url)
  {
    // non-product urls swap the web view for the default view
    if ((this.dialog != null) && (!VideoProductController.isPrecoUrl(url)))
    {
      this.dialog.setWebViewVisibility(View.GONE);
      this.dialog.setErrorVisible(View.VISIBLE);
    }
  }

  public void showAdv()
  {
    // An already loaded dialog is shown if possible; otherwise loading starts.
    if (!showLoadedAdv())
      loadAdv();
  }

  protected void loadAdv()
  {
    // The element is created only when the bar is enabled and no dialog exists yet.
    if ((this.enabled) && ((this.dialog == null) || (!this.dialog.isDialogShowing())) && (this.dialog == null))
    {
      this.dialog = this.adHelper.createFloatElement(this.player.getWebUrl(), this.player.getVideoUrl(), getAdKey(), this, this);
      TBSStatManager.getInstance().userBehaviorStatistics("ADNT198" + StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
    }
  }

  @Override
  public void onDialogMessage(String url, int openType, Bundle params)
  {
    // Any url other than this fixed one is treated as switching to another adv before it is
    // opened.
    if (!"http://video.example".equalsIgnoreCase(url))
      onAdSwitch();
    this.adHelper.openUrl(url, openType, params, getDialogType());
  }

  public void onScreenModeChanged(int mode)
  {
  }

  public void onPlayProgress(int position, int duration)
  {
  }

  public void onVideoStarted(String webUrl, String videoUrl, int duration)
  {
    if (canShowAdv())
    {
      long delay;
      // short videos show the adv after a small delay
      if (duration <= 60000)
        delay = 300L;
      else
        delay = 0L;
      if (delay > 0L)
      {
        // Message 2 carries the urls in a Bundle, and the handler ends in showAdv.
        Message msg = this.handler.obtainMessage(2);
        Bundle urls = new Bundle();
        urls.putString("video_url", videoUrl);
        urls.putString("web_url", webUrl);
        msg.obj = urls;
        this.handler.sendMessageDelayed(msg, delay);
      }
      else
        showAdv();
    }
  }

  public void onWebPageLoaded(IVideoWebViewProxy proxy, String url)
  {
    if ((this.dialog != null) && (proxy == this.dialog.getWebView()))
    {
      // Marking loading makes scheduleAdv stop polling while this dialog is in use.
      setAdLoading(true);
      showLoadedAdv();
    }
  }
}
