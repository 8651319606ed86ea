/*
 * Robolectric tests for the helpers in AppUtils, PageUrlUtils and StatUtils. Network checks read
 * the active network that setNetwork places on the shadow ConnectivityManager. The browser checks
 * install a PackageInfo through the shadow PackageManager and then read the Intent that
 * openUrlInQb started. The other checks are pure rules on URLs and screen-mode codes, plus a
 * switch read from the "qb_video_settings" shared preferences.
 */
package com.tencent.mtt.video.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.tencent.mtt.video.internal.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
  private Application app;

  @Before
  public void setUp() {
    app = TestApp.init();
  }

  /**
   * Replaces the active network with one of the given type. Detailed and coarse states are set
   * together from connected, with subtype 0 and available set to true.
   */
  private void setNetwork(int type, boolean connected) {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
        type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
  }

  @Test
  public void networkKindComesFromTheActiveConnection() {
    setNetwork(ConnectivityManager.TYPE_WIFI, true);
    assertTrue(AppUtils.isWifi(app));
    setNetwork(ConnectivityManager.TYPE_MOBILE, true);
    assertFalse(AppUtils.isWifi(app));
    assertTrue(AppUtils.isNetworkAvailable(app));
    // A Wi-Fi network that is not connected counts neither as Wi-Fi nor as available.
    setNetwork(ConnectivityManager.TYPE_WIFI, false);
    assertFalse(AppUtils.isWifi(app));
    assertFalse(AppUtils.isNetworkAvailable(app));
  }

  @Test
  public void browserIsFoundByPackageAndOpensTheUrlWithTheExtras() {
    // Before any install, the lookup finds nothing and the version falls back to 0.
    assertNull(AppUtils.getPackageInfo(AppUtils.QB_PACKAGE, app, 0));
    assertFalse(AppUtils.isQQBrowserInstalled(app));
    assertEquals(0, AppUtils.getQbVersion(app));
    PackageInfo browser = new PackageInfo();
    browser.packageName = AppUtils.QB_PACKAGE;
    browser.versionCode = 541100;
    // Registering the PackageInfo makes later package lookups find it with its versionCode.
    shadowOf(app.getPackageManager()).installPackage(browser);
    assertTrue(AppUtils.isQQBrowserInstalled(app));
    assertEquals(541100, AppUtils.getQbVersion(app));
    assertFalse(AppUtils.isQQInstalled());

    Bundle extras = new Bundle();
    extras.putString("title", "t");
    assertTrue(AppUtils.openUrlInQb(app, "https://example.com/v", "videoProduct", extras));
    // The shadow records the started activity, so the Intent can be inspected without launching
    // anything.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(AppUtils.QB_PACKAGE, intent.getPackage());
    assertEquals("https://example.com/v", intent.getDataString());
    assertEquals("t", intent.getStringExtra("title"));
    // The Bundle's extras are carried over, and the second argument is added as the "from" extra.
    assertEquals("videoProduct", intent.getStringExtra("from"));
  }

  @Test
  public void pageRulesFollowWhetherThereIsAWebPage() {
    // An upper-case HTTPS scheme still counts as a web page, while a file URL hides the buttons.
    assertFalse(PageUrlUtils.hideInlineButtons(false, "HTTPS://example.com/a"));
    assertTrue(PageUrlUtils.hideInlineButtons(false, "file:///sdcard/a.mp4"));
    assertFalse(PageUrlUtils.hideInlineButtons(true, null));
    // A null URL counts as excluded.
    assertTrue(PageUrlUtils.isExcludedUrl(null));
    assertTrue(PageUrlUtils.isStopAdDisabled("content://media/1"));
    assertTrue(PageUrlUtils.needsPageInfo("http://example.com"));
  }

  @Test
  public void statSuffixesAndRecommendSwitch() {
    // Codes 101 and 103 have names; any other code falls back to "_" plus the number, as 104
    // shows.
    assertEquals("_page", StatUtils.getScreenModeSuffix(101));
    assertEquals("_fullscreen", StatUtils.getScreenModeSuffix(103));
    assertEquals("_104", StatUtils.getScreenModeSuffix(104));
    assertFalse(StatUtils.isRecommendDisabled());
    // commit writes the value synchronously, so the next check already reads 0 and reports
    // recommend as disabled.
    app.getSharedPreferences("qb_video_settings", Context.MODE_PRIVATE).edit()
        .putInt("VIDEO_PROCESS_RECOMMEND_TYPE", 0).commit();
    assertTrue(StatUtils.isRecommendDisabled());
  }
}
