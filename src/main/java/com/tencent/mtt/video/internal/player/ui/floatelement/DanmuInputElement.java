/*
 * Collects one line of text in a dialog pinned to the bottom of the player. When the keyboard's
 * send action fires, it reports any non-empty text, with the video string, to the host under
 * "danmu" and then closes.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.player.ui.base.BaseDialog;

/**
 * A one-line box at the bottom of the player for a comment (danmu) on the video; what is sent goes
 * to the host, which shows comments.
 */
public class DanmuInputElement extends BaseDialog implements TextView.OnEditorActionListener {
  private final PlayerHost player;
  private final String video;
  private final EditText input;

  public DanmuInputElement(PlayerHost player, Context context, String video) {
    super(player, context);
    this.player = player;
    this.video = video;
    input = new EditText(context);
    input.setSingleLine();
    // A single line with IME_ACTION_SEND makes the keyboard offer a send key, and Enter raises an
    // editor action instead of a new line.
    input.setImeOptions(EditorInfo.IME_ACTION_SEND);
    input.setOnEditorActionListener(this);
    setContentLayout(input, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    getWindowParams().gravity = Gravity.BOTTOM;
    // Both the window gravity and its layout are set so the dialog spans the full width at the
    // bottom.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    String text = input.getText().toString();
    if (!TextUtils.isEmpty(text)) {
      Bundle extra = new Bundle();
      extra.putString("text", text);
      extra.putString("video", video);
      player.report("danmu", extra);
    }
    // The dialog closes even when the text is empty and nothing is reported; returning true
    // consumes the action for any actionId.
    dismiss();
    return true;
  }
}
