/*
 * Supplies a web-view adv bar that the float adv controller shows near the end of a video, driven
 * mainly by full-screen and position events. tryShowFloatAdv asks the controller to show the bar
 * only when all of these hold: the bar page has finished loading (barVisible), the adv is not
 * disabled or hidden by the user, the player allows a float bar, and playback is in the last 15
 * seconds of a video longer than one minute. Until then, scheduleShow re-checks every 3 seconds
 * through message 1 and creates the view and web proxy once the end is near. onWebPageFinished
 * marks the bar visible and tries to show it. disableAdv and destroyAdv hide the bar and destroy
 * the web proxy.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.browser.export.player.ui.IFloatAdvController;
import com.tencent.mtt.video.browser.export.player.ui.IFloatAdvProvider;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.utils.AppUtils;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.tbs.common.stat.TBSStatManager;

public class FloatAdvBarProvider extends BaseDialogElement
  implements IFloatAdvProvider
{
  private boolean adDisabled;
  private VideoProductController advHelper;
  private IFloatAdvController advController;
  private boolean advEnabled;
  private VideoWebBar advView;
  private boolean barVisible;
  private Context context;
  private Handler handler;
  private boolean hiddenByUser = false;
  private IVideoWebViewProxy webProxy;

  public FloatAdvBarProvider(PlayerHost player, Context context, VideoProductController productController)
  {
    super(player);
    this.context = context;
    this.advHelper = productController;
    this.handler = new FloatAdvBarHandler(this, Looper.getMainLooper());
  }

  // true within the last 15 seconds of a video longer than one minute
  private boolean isNearEnd()
  {
    int position = this.player.getCurrentPosition();
    int duration = this.player.getDuration();
    // Example: with duration 120000 and position 110000, 10000 ms remain, so the result is true.
    // Position 100000 leaves 20000 ms and gives false, and any duration of 60000 or less always
    // gives false.
    if ((duration <= 60000) || (duration - position >= 15000))
      return false;
    return true;
  }

  private void releaseWebProxy()
  {
    hideFloatAdv();
    if (this.webProxy != null)
    {
      this.webProxy.destroy();
      this.webProxy = null;
    }
  }

  public void onPositionChanged(int position)
  {
    // advController must be set through setFloatAdvController before any of these request paths
    // run.
    if (!this.player.canShowFloatBar())
      this.advController.reqHideAdv(this);
    else
      tryShowFloatAdv();
  }

  public void allowFloatAdv()
  {
    // hiddenByUser blocks tryShowFloatAdv until this call clears it.
    this.hiddenByUser = false;
    tryShowFloatAdv();
  }

  public void blockFloatAdv()
  {
    this.hiddenByUser = true;
    this.advController.reqHideAdv(this);
  }

  public void cancelScheduledShow()
  {
    this.handler.removeMessages(1);
  }

  public void destroyAdv()
  {
    this.advEnabled = false;
    // Clearing adDisabled and barVisible lets scheduleShow start polling again once
    // setAdvEnabled(true) is called.
    this.adDisabled = false;
    setBarVisible(false);
    releaseWebProxy();
  }

  public void disableAdv(boolean report)
  {
    // The report picks a statistic key by network type; onUrlChanged passes false and records
    // nothing.
    if (report)
    {
      if (AppUtils.isWifi(this.context))
        TBSStatManager.getInstance().userBehaviorStatistics("ADNT20");
      else
        TBSStatManager.getInstance().userBehaviorStatistics("ADNT23");
    }
    this.adDisabled = true;
    releaseWebProxy();
  }

  @Override
  public int getBarShowPosType()
  {
    // Position type 1 makes FloatAdvContainer pin the bar to the screen bottom: screen height
    // minus bar height.
    return 1;
  }

  @Override
  public int getDialogType()
  {
    return 6;
  }

  @Override
  public int getFloatBarHeight()
  {
    return ResourceHelper.getDimen("video_dp_56");
  }

  @Override
  public View getFloatAdvView()
  {
    return getOrCreateView();
  }

  View getOrCreateView()
  {
    // The view and web proxy are created once. The bar loads the PLAYER_BAR url derived from the
    // current page url.
    if (this.advView == null)
    {
      String webUrl = this.player.getWebUrl();
      String barUrl = this.advHelper.buildPrecoUrl("PLAYER_BAR", webUrl, false);
      this.webProxy = this.advHelper.createWebViewProxy(true, this.advHelper, this);
      this.advView = new VideoWebBar(this, this.context, this.webProxy, barUrl);
    }
    return this.advView;
  }

  @Override
  public String getDialogName()
  {
    return this.advHelper.getPreloadUrl();
  }

  @Override
  public String getReportInfo()
  {
    return this.advHelper.getAdvInfo();
  }

  @Override
  public void onDetach()
  {
    releaseWebProxy();
  }

  @Override
  public void onDialogClose()
  {
    TBSStatManager.getInstance().userBehaviorStatistics("ADNT22");
  }

  @Override
  public void onDialogMessage(String url, int openType, Bundle params)
  {
    this.advHelper.openUrl(url, openType, params, getDialogType());
    TBSStatManager.getInstance().userBehaviorStatistics("ADNT19");
  }

  public void onPlayerEvent(int oldMode, int newMode)
  {
    if (VideoPlayer.isFullScreenMode(newMode))
    {
      // In full screen, a bar whose page has already loaded is tried immediately; otherwise
      // polling starts.
      if (this.barVisible)
        tryShowFloatAdv();
      else
        scheduleShow();
    }
  }

  public void onUrlChanged(String videoUrl, String showPosition, int reason)
  {
    if (this.player.isPlayerActive())
      disableAdv(false);
  }

  public void onWebPageFinished(IVideoWebViewProxy webView, String url)
  {
    // Only the proxy this provider created counts; page finishes from other web views are ignored.
    if (webView == this.webProxy)
    {
      setBarVisible(true);
      tryShowFloatAdv();
    }
  }

  public void refreshFloatAdv()
  {
    if (this.player.isPlayerActive())
    {
      if (isNearEnd())
        tryShowFloatAdv();
      else
        this.advController.reqHideAdv(this);
    }
  }

  protected void scheduleShow()
  {
    // Polling stops when the adv is disabled or blocked, when the bar page has already loaded, or
    // when the adv is not enabled.
    if ((!this.adDisabled) && (!this.player.isAdvBlocked()) && (!this.barVisible) && (this.advEnabled))
    {
      // Near the end, the view is created so its page can load. Otherwise the check repeats after
      // 3 seconds via message 1.
      if (isNearEnd())
        getOrCreateView();
      else
        this.handler.sendEmptyMessageDelayed(1, 3000L);
    }
  }

  public void sendShowMessage()
  {
    // Runs scheduleShow on the main looper as soon as the queue reaches it.
    if (this.advEnabled)
      this.handler.sendEmptyMessage(1);
  }

  public void setBarVisible(boolean visible)
  {
    this.barVisible = visible;
  }

  public void setAdvEnabled(boolean enabled)
  {
    this.advEnabled = enabled;
  }

  public void setFloatAdvController(IFloatAdvController controller)
  {
    this.advController = controller;
  }

  public void startSchedule()
  {
    scheduleShow();
  }

  public void tryShowFloatAdv()
  {
    // Even with all flags set, nothing is shown outside the last 15 seconds (see isNearEnd).
    if ((this.barVisible) && (!this.adDisabled) && (!this.hiddenByUser) && (this.player.canShowFloatBar()) && (isNearEnd()))
    {
      this.advController.reqShowFloatAdv(this);
      if (AppUtils.isWifi(this.context))
        TBSStatManager.getInstance().userBehaviorStatistics("ADNT18");
      else
        TBSStatManager.getInstance().userBehaviorStatistics("ADNT21");
    }
  }

  public void hideFloatAdv()
  {
    this.advController.reqHideAdv(this);
  }
}
