/*
 * Stand-in for the host browser's dialog type: a dialog that can be shown and dismissed.
 */
package com.tencent.tbs.common.ui.dialog.interfaces;

public interface TBSDialog {

  void show();

  void dismiss();

  boolean isShowing();

  void setCanceledOnTouchOutside(boolean cancel);
}
