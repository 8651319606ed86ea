/*
 * Controls a download dialog over the player. onIndexChanged registers this object as a
 * product-controller listener and tries to show the dialog. The dialog only appears while it is
 * enabled, ads aren't blocked, the player is active and the control panel is hidden. Showing it
 * disables the panel, attaches a DownloadDialogElement, records statistics and, on Wi-Fi, starts
 * the element's timer. Dismissal happens on the element's own dismiss, panel show, pause, play end
 * or user cancel. It re-enables the panel and drops the element, so the next show builds a new
 * one.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.DialogInterface;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.utils.AppUtils;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.floatelement.DownloadDialogElement;
import com.tencent.tbs.common.stat.TBSStatManager;

public class DownloadDialogController
  implements DialogInterface.OnDismissListener, PanelVisibilityListener
{
  /**
   * Tracks panel visibility: true after onPanelHide and false after onPanelShow. It starts false,
   * so nothing is shown before the panel is first hidden.
   */
  private boolean canShow = false;
  private VideoProductController productController;
  private DownloadDialogElement dialog = null;
  private boolean dialogEnabled = true;
  private int pageIndex = 17;
  private int lastMode;
  private PlayerHost player = null;
  private boolean userCancelled = false;

  public DownloadDialogController(PlayerHost player, VideoProductController productController)
  {
    this.player = player;
    this.productController = productController;
  }

  private void attach()
  {
    this.productController.addListener(this);
    showDialog();
  }

  private void createDialog()
  {
    if (this.dialog == null)
    {
      this.dialog = new DownloadDialogElement(this.player, this.productController, this.player.getHostView());
      // Registering as the dismiss listener routes the element's own dismissal into onDismiss.
      this.dialog.setOnDismissListener(this);
    }
  }

  private void dismissDialog()
  {
    if (this.dialog != null)
    {
      // The element is dismissed only if it is displayed, but the panel is re-enabled in either
      // case.
      if (this.dialog.isDisplayed())
        this.dialog.dismiss();
      this.player.setPanelEnabled(true);
      this.dialog.updateIfShowing();
      // Dropping the reference makes createDialog build a fresh element on the next show and turns
      // repeated dismissals into no-ops.
      this.dialog = null;
    }
  }

  /**
   * besides storing the index this registers with the product controller and tries to show the
   * dialog
   */
  void onIndexChanged(int index)
  {
    this.pageIndex = index;
    attach();
  }

  private boolean showDialog()
  {
    boolean shown = false;
    if (canShowDialog())
    {
      createDialog();
      if (this.dialog != null)
      {
        this.player.setPanelEnabled(false);
        this.dialog.reset();
        this.dialog.attach();
        LogUtils.printCostTime("DownloadDialog", "showDialog", "showDialog");
        this.player.onDialogShown();
        this.dialog.updateWindow();
        TBSStatManager.getInstance().userBehaviorStatistics("ADNT172" + StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
        // The network type decides both whether the timer starts and which statistic key is
        // recorded.
        if (AppUtils.isWifi(VideoManager.getInstance().getApplicationContext()))
        {
          this.dialog.startTimer();
          TBSStatManager.getInstance().userBehaviorStatistics("ADNT194" + StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
        }
        else
          TBSStatManager.getInstance().userBehaviorStatistics("ADNT193" + StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
        shown = true;
      }
    }
    return shown;
  }

  private boolean canShowDialog()
  {
    return (this.dialogEnabled) && (!this.player.isAdvBlocked()) && (this.player.isPlayerActive()) && (this.canShow);
  }

  void closeDialog()
  {
    dismissDialog();
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    // This null check covers a dismissal that arrives after the element has already been dropped.
    if (this.dialog != null)
      this.dialog.cancelTimer();
    TBSStatManager.getInstance().userBehaviorStatistics("ADNT173" + StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
    dismissDialog();
    // onDialogDismissed is reported only while the player isn't stopped.
    if (!this.player.isStopped())
      this.player.onDialogDismissed();
  }

  public void onNetworkChanged(int oldMode, int newMode)
  {
    this.lastMode = newMode;
    if ((VideoPlayer.isFullScreenMode(oldMode)) && (!VideoPlayer.isFullScreenMode(newMode)))
    {
    }
  }

  @Override
  public void onPanelHide()
  {
    this.canShow = true;
  }

  @Override
  public void onPanelShow()
  {
    // Showing the panel closes a displayed dialog, so the two are never visible together.
    this.canShow = false;
    if ((this.dialog != null) && (this.dialog.isDisplayed()))
      dismissDialog();
  }

  public void onPlayEnd()
  {
    dismissDialog();
  }

  public void onPlayStart()
  {
  }

  public void onPlayerPause()
  {
    dismissDialog();
  }

  public void onScreenModeChanged(int mode)
  {
    // display mode follows the screen mode only while the player is active
    if ((this.dialog != null) && (this.player.isPlayerActive()))
      this.dialog.setDisplayMode(mode);
  }

  public void onUserCancel()
  {
    this.userCancelled = true;
    dismissDialog();
    // Unregistering stops further product-controller callbacks until onIndexChanged registers this
    // object again.
    this.productController.removeListener(this);
  }

  public void onWebPageChanged(IVideoWebViewProxy webView, String url)
  {
  }
}
