/*
 * Stand-in for the host browser's dialog builder: builds an android.app.AlertDialog.
 */
package com.tencent.tbs.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.tbs.common.ui.dialog.interfaces.TBSDialog;

public class TBSDefaultDialogBuilder {
  private final AlertDialog.Builder builder;

  public TBSDefaultDialogBuilder(Context context) {
    builder = new AlertDialog.Builder(context);
  }

  public void setMessage(String message) {
    builder.setMessage(message);
  }

  public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
    builder.setPositiveButton(text, listener);
  }

  public void setNeutralButton(String text, DialogInterface.OnClickListener listener) {
    builder.setNeutralButton(text, listener);
  }

  public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
    builder.setNegativeButton(text, listener);
  }

  public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
    builder.setOnCancelListener(listener);
  }

  public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
    builder.setOnKeyListener(listener);
  }

  public TBSDialog create() {
    final AlertDialog dialog = builder.create();
    return new TBSDialog() {
      @Override
      public void show() {
        dialog.show();
      }

      @Override
      public void dismiss() {
        dialog.dismiss();
      }

      @Override
      public boolean isShowing() {
        return dialog.isShowing();
      }

      @Override
      public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
      }
    };
  }
}
