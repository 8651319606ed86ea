/*
 * Export API stand-in: the host's view of the dialog that confirms playing on a mobile network.
 */
package com.tencent.mtt.video.browser.export.player;

import android.content.Context;

public interface IPlayConfirmController {

  boolean isShowing(int notused);

  boolean isAlertDialogShowing();

  void dismiss();

  void showConfirmDlg(int isOkShow, String url, Context ctx);
}
