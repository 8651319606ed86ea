package com.tencent.mtt.video.internal.player.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.engine.VideoEngine;

/**
 * A borderless dialog over the player: its content is one view, its window is placed through the
 * window params, and it may let touches outside and keys through to the player.
 */
public class BaseDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {
  protected VideoEngine host;
  private View content;
  private View menuView;
  private Animation enterAnimation;
  private Animation exitAnimation;
  private boolean consumeKeyEvent = false;

  /**
   * The float elements give their type; the dialog under them is the same for every type.
   */
  public BaseDialog(VideoEngine host, Context context, int type) {
    this(host, context);
  }

  public BaseDialog(VideoEngine host, Context context) {
    super(context);
    this.host = host;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getWindow();
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    window.setDimAmount(0);
    setOnKeyListener(this);
  }

  /**
   * A close button of the given id, at the top right of a frame.
   */
  public static CloseButton createCloseButton(Context context, View.OnClickListener listener, int id) {
    CloseButton button = new CloseButton(context);
    button.setImageName("video_feeds_close");
    button.setId(id);
    button.setOnClickListener(listener);
    button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
    return button;
  }

  public void setContentLayout(View view, ViewGroup.LayoutParams params) {
    content = view;
    setContentView(view, params);
  }

  public void setMenuView(View view) {
    menuView = view;
  }

  public void setAnimations(Animation enter, Animation exit) {
    enterAnimation = enter;
    exitAnimation = exit;
  }

  /**
   * Full screen fills the window; otherwise the window wraps its content.
   */
  public void setFullScreen(boolean fullScreen) {
    int size = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    getWindow().setLayout(size, size);
  }

  public WindowManager.LayoutParams getWindowParams() {
    return getWindow().getAttributes();
  }

  public void setWindowParams(WindowManager.LayoutParams params) {
    getWindow().setAttributes(params);
  }

  public void refreshWindow() {
    setWindowParams(getWindowParams());
  }

  protected void refresh() {
    refreshWindow();
  }

  /**
   * Without consuming, touches outside the dialog reach the player behind it.
   */
  public void setConsumeTouchOutside(boolean consume) {
    if (consume) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    } else {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }
  }

  public void setConsumeKeyEvent(boolean consume) {
    consumeKeyEvent = consume;
  }

  public void setDimAmount(float amount) {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    getWindow().setDimAmount(amount);
  }

  public boolean isDialogShowing() {
    return isShowing();
  }

  public boolean isPopupShowing() {
    return isShowing();
  }

  /**
   * Shows the dialog and plays the enter animation on its content.
   */
  public void showPopup() {
    show();
    if (content != null && enterAnimation != null) {
      content.startAnimation(enterAnimation);
    }
    if (menuView != null) {
      menuView.requestFocus();
    }
  }

  @Override
  public void dismiss() {
    if (content != null && exitAnimation != null && isShowing()) {
      content.startAnimation(exitAnimation);
    }
    super.dismiss();
  }

  @Override
  protected void onStop() {
    super.onStop();
    onDestroy();
  }

  /**
   * Runs when the dialog has gone.
   */
  protected void onDestroy() {
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return consumeKeyEvent && keyCode != KeyEvent.KEYCODE_BACK;
  }
}
