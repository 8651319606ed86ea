/*
 * Export API stand-in: shows and hides the float ad bar of a provider.
 */
package com.tencent.mtt.video.browser.export.player.ui;

public interface IFloatAdvController {

  void reqShowFloatAdv(IFloatAdvProvider provider);

  void reqHideAdv(IFloatAdvProvider provider);
}
