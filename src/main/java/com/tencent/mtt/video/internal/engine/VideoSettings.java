/*
 * Lazily created singleton that reads and writes video feature flags, counters and one-shot hint
 * states in the private SharedPreferences file qb_video_settings, using VideoManager's application
 * context. Switches are stored as ints and read as booleans by comparing with 1 or with non-zero,
 * and each getter supplies its own default when the key is absent. Setters write through edit()
 * and commit(), which persists synchronously and whose boolean result is ignored. The
 * cancel-download counters and the open-URL modes together decide when a URL should be opened by
 * mini QB.
 */
package com.tencent.mtt.video.internal.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tbs.common.baseinfo.DomainListDataProvider;

import java.util.ArrayList;

public class VideoSettings {

  private static VideoSettings instance = null;
  private SharedPreferences prefs;

  /**
   * MODE_PRIVATE makes the preferences file readable only by this app.
   */
  private VideoSettings(Context context) {
    prefs = context.getSharedPreferences("qb_video_settings", Context.MODE_PRIVATE);
  }

  private int getAdvUrlOpenMode() {
    return prefs.getInt("VIDEO_OPEN_ADV_URL_BY_MINI_QB", 0);
  }

  private int getOpenUrlMode() {
    return prefs.getInt("VIDEO_OPEN_URL_BY_MINI_QB", -1);
  }

  private boolean isQqSameLayerButton() {
    // For the QQ channel the button is on by default, because a missing key reads as 1.
    return getIntSetting("VIDEO_QQ_SAME_LAYER_BTN_TYPE", 1) == 1;
  }

  private boolean isSameLayerButton() {
    // For other channels the default is 0, so the button stays off until the key is set to 1.
    return getIntSetting("VIDEO_SAME_LAYER_BTN_TYPE", 0) == 1;
  }

  public static VideoSettings getInstance() {
    if (instance == null) {
      // The first call builds the instance from VideoManager's application context, and later
      // calls return that same object.
      instance = new VideoSettings(VideoManager.getInstance().getApplicationContext());
    }
    return instance;
  }

  public boolean isPreloadEnabled() {
    return getIntSetting("VIDEO_PRELOAD", 1) == 1;
  }

  public boolean isTitleHostHidden() {
    return getIntSetting("VIDEO_TITLE_NO_SHOW_HOST", 0) == 1;
  }

  public int getCurVersion() {
    return prefs.getInt("video_cur_version", 0);
  }

  public boolean isProductJsApi() {
    return getIntSetting("VIDEO_PRODUCT_JSAPI", 1) == 1;
  }

  public boolean isProductOpenQb() {
    return getIntSetting("VIDEO_PRODUCT_OPENQB", 1) == 1;
  }

  public int getProcessRecommendType() {
    return getIntSetting("VIDEO_PROCESS_RECOMMEND_TYPE", 2);
  }

  public String getVideoDomain() {
    String ret = null;
    try {
      // Takes the first entry of list 222. An empty list, or a RuntimeException from the provider,
      // yields null.
      ArrayList<String> domains = DomainListDataProvider.getVideoInstance().getDomainList(222);
      ret = domains.size() > 0 ? domains.get(0) : null;
    } catch (RuntimeException e) {}

    return ret;
  }

  public int getIntSetting(String key, int defaultValue) {
    // The boolean flag getters share this method. A key stored with a non-int type makes getInt
    // throw ClassCastException.
    return prefs.getInt(key, defaultValue);
  }

  public long getLongSetting(String key) {
    return prefs.getLong(key, 0);
  }

  public void setWdpDecodeType(int decodeType) {
    prefs.edit().putInt("key_wdp_decode_type", decodeType).commit();
  }

  public void set2g3gConfirmTime(long time) {
    prefs.edit().putLong("key_video_2g3g_confirm_time", time).commit();
  }

  public void setLongSetting(String key, long value) {
    prefs.edit().putLong(key, value).commit();
  }

  public void setMiuiLiteHint(boolean show) {
    prefs.edit().putBoolean("key_video_miui_lite_hint", show).commit();
  }

  public boolean isLayerButtonEnabled(String channel, boolean qqChannel) {
    boolean ret = false;
    if (qqChannel) {
      ret = isQqSameLayerButton();
    } else {
      ret = isSameLayerButton();
    }
    return ret;
  }

  public void setAdvCancelDownloadCount(int count) {
    prefs.edit().putInt("video_adv_cancel_download_qb", count).commit();
  }

  public void setPluginInstalledDir(String value) {
    prefs.edit().putString("video_plugin_installed_dir", value).commit();
  }

  public void setUpdated(boolean updated) {
    prefs.edit().putBoolean("key_video_updated", updated).commit();
  }

  public boolean isMiuiLiteHint() {
    return prefs.getBoolean("key_video_miui_lite_hint", false);
  }

  public void setCancelDownloadCount(int count) {
    prefs.edit().putInt("video_cancel_download_qb", count).commit();
  }

  public void setSeekGestureHint(boolean show) {
    prefs.edit().putBoolean("key_video_seek_gestrue_hint", show).commit();
  }

  public boolean isUpdated() {
    return prefs.getBoolean("key_video_updated", false);
  }

  public void setDanmuHint(boolean show) {
    prefs.edit().putBoolean("key_video_danmu_hint", show).commit();
  }

  public boolean isSeekGestureHint() {
    return prefs.getBoolean("key_video_seek_gestrue_hint", false);
  }

  public long get2g3gConfirmTime() {
    return prefs.getLong("key_video_2g3g_confirm_time", 0);
  }

  public void setSdkDanmuSwitch(boolean open) {
    prefs.edit().putBoolean("key_video_sdk_danmu_switch", open).commit();
  }

  public void setDanmuSettingOperation(boolean open) {
    prefs.edit().putBoolean("key_video_danmu_setting_operation", open).commit();
  }

  public boolean isDanmuHint() {
    // Unlike the other hint flags, the danmu hint defaults to true.
    return prefs.getBoolean("key_video_danmu_hint", true);
  }

  public void setReqDownloadQb(boolean value) {
    prefs.edit().putBoolean("key_has_req_download_qb", value).commit();
  }

  public boolean isDanmuSwitch() {
    return prefs.getBoolean("key_video_danmu_switch", false);
  }

  public void setLiveMoreRecommend(boolean liveMoreRecommend) {
    prefs.edit().putBoolean("video_live_more_recommend", liveMoreRecommend).commit();
  }

  public boolean isFriendDanmuSwitch() {
    return prefs.getBoolean("key_video_friend_danmu_switch", false);
  }

  public boolean isSdkDanmuSwitch() {
    return prefs.getBoolean("key_video_sdk_danmu_switch", false);
  }

  public boolean isDanmuSettingOperation() {
    return prefs.getBoolean("key_video_danmu_setting_operation", false);
  }

  public boolean isLiteWnd() {
    // Any non-zero value enables the lite window, and a missing key counts as enabled.
    return prefs.getInt("VIDEO_LITE_WND", 1) != 0;
  }

  public boolean isLiteWndDownloadQb() {
    return prefs.getInt("VIDEO_LITE_WND_DONWLOAD_QB", 0) != 0;
  }

  public int getMaxBuffSize() {
    // -1 is returned when no maximum buffer size has been stored.
    return prefs.getInt("VIDEO_MAXBUFFSIZE", -1);
  }

  public int getMinBuffSize() {
    return prefs.getInt("VIDEO_MINBUFFSIZE", -1);
  }

  public int getBarrageMode() {
    return prefs.getInt("ANDROID_VIDEO_BARRAGE", 2);
  }

  public int getQbDanmuConfig() {
    return prefs.getInt("video_qb_danmu_config", 1);
  }

  public int getWdpDecodeType() {
    return prefs.getInt("key_wdp_decode_type", 16448);
  }

  public boolean isReqDownloadQb() {
    return prefs.getBoolean("key_has_req_download_qb", false);
  }

  public boolean isDownloadQbSilently() {
    return getIntSetting("VIDEO_DOWNLOAD_QB_SILENTLY", 0) == 1;
  }

  public void incrementAdvCancelDownload() {
    // Counting stops once opening by mini QB is already on. With mode 3 the count goes 0, 1, 2, 3,
    // 4 and then stays at 4, because 3 < 4 makes shouldOpenAdvUrlByMiniQb true.
    if (!shouldOpenAdvUrlByMiniQb()) {
      setAdvCancelDownloadCount(getAdvCancelDownloadCount() + 1);
    }
  }

  public int getAdvCancelDownloadCount() {
    return prefs.getInt("video_adv_cancel_download_qb", 0);
  }

  public void incrementCancelDownload() {
    // This follows the same rule as the ad counter, but uses getOpenUrlMode and the plain cancel
    // count.
    if (!shouldOpenUrlByMiniQb()) {
      setCancelDownloadCount(getCancelDownloadCount() + 1);
    }
  }

  public int getCancelDownloadCount() {
    return prefs.getInt("video_cancel_download_qb", 0);
  }

  public boolean isLiveMoreRecommend() {
    return prefs.getBoolean("video_live_more_recommend", false);
  }

  public boolean shouldOpenUrlByMiniQb() {
    boolean ret = false;
    int mode = getOpenUrlMode();
    // A mode below 0 (the default is -1) means never, and 0 means always. A positive mode is a
    // threshold the cancel count must exceed: with mode 2, count 2 gives false and count 3 gives
    // true.
    if (mode >= 0) {
      if (mode == 0) {
        ret = true;
      } else {
        int count = getCancelDownloadCount();
        if (mode < count) {
          ret = true;
        }
      }
    }
    return ret;
  }

  public boolean shouldOpenAdvUrlByMiniQb() {
    boolean ret = false;
    int mode = getAdvUrlOpenMode();
    // This uses the same three-way rule as shouldOpenUrlByMiniQb, but the mode defaults to 0, so
    // with no stored value it returns true.
    if (mode >= 0) {
      if (mode == 0) {
        ret = true;
      } else {
        int count = getAdvCancelDownloadCount();
        if (mode < count) {
          ret = true;
        }
      }
    }
    return ret;
  }

  // The live page's tip, which shows once.

  public boolean isLiveSwitchTipShown() {
    return prefs.getBoolean("key_video_live_switch_tip_shown", false);
  }

  public void setLiveSwitchTipShown(boolean shown) {
    prefs.edit().putBoolean("key_video_live_switch_tip_shown", shown).commit();
  }
}
