/*
 * Tests how VideoSettings persists values in the "qb_video_settings" shared preferences and how
 * its two open-URL policies answer from them. freshInstance builds a second object through the
 * private Context constructor, showing that values survive a new reader of the same file.
 * setOpenUrlMode writes a policy mode straight into that file with commit, so the value is on disk
 * before the next read.
 */
package com.tencent.mtt.video.internal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mtt.video.internal.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class VideoSettingsTest {
  private Context context;

  @Before
  public void setUp() {
    // TestApp.init clears the cached VideoSettings instance, so getInstance in the first test
    // builds one on this test's Application.
    context = TestApp.init();
  }

  private VideoSettings freshInstance() throws Exception {
    Constructor<VideoSettings> c = VideoSettings.class.getDeclaredConstructor(Context.class);
    c.setAccessible(true);
    return c.newInstance(context);
  }

  private void setOpenUrlMode(String key, int mode) {
    context.getSharedPreferences("qb_video_settings", Context.MODE_PRIVATE).edit().putInt(key, mode).commit();
  }

  @Test
  public void settingsPersistAcrossInstancesAndOpenUrlPolicyAnswersFromThem() throws Exception {
    VideoSettings settings = VideoSettings.getInstance();
    settings.set2g3gConfirmTime(1234L);
    settings.setDanmuHint(false);
    setOpenUrlMode("VIDEO_OPEN_URL_BY_MINI_QB", 2);
    for (int i = 0; i < 5; i++) {
      settings.incrementCancelDownload();
    }

    VideoSettings reopened = freshInstance();
    assertEquals(1234L, reopened.get2g3gConfirmTime());
    assertFalse(reopened.isDanmuHint());
    // Counting stops once the policy opens the URL: with mode 2 that is at 3.
    assertEquals(3, reopened.getCancelDownloadCount());
    assertTrue(reopened.shouldOpenUrlByMiniQb());
  }

  @Test
  public void openUrlModes() throws Exception {
    VideoSettings settings = freshInstance();
    // Mode 0 opens at once. Mode 2 with a count of 2 does not open yet; the first test shows it
    // opens at 3.
    assertFalse("default -1 never opens", settings.shouldOpenUrlByMiniQb());
    setOpenUrlMode("VIDEO_OPEN_URL_BY_MINI_QB", 0);
    assertTrue(settings.shouldOpenUrlByMiniQb());
    setOpenUrlMode("VIDEO_OPEN_URL_BY_MINI_QB", 2);
    settings.setCancelDownloadCount(2);
    assertFalse(settings.shouldOpenUrlByMiniQb());

    // The advert policy defaults to mode 0, so it opens and never counts.
    assertTrue(settings.shouldOpenAdvUrlByMiniQb());
    settings.incrementAdvCancelDownload();
    assertEquals(0, settings.getAdvCancelDownloadCount());
    // With the advert mode set to 1, each cancel is counted: two increments give 2, and the policy
    // then opens.
    setOpenUrlMode("VIDEO_OPEN_ADV_URL_BY_MINI_QB", 1);
    settings.incrementAdvCancelDownload();
    settings.incrementAdvCancelDownload();
    assertEquals(2, settings.getAdvCancelDownloadCount());
    assertTrue(settings.shouldOpenAdvUrlByMiniQb());
  }

  @Test
  public void layerButtonDefaultsDifferByChannelAndDomainIsNullWithoutList() throws Exception {
    VideoSettings settings = freshInstance();
    // Nothing is stored here: "qq" with true gives true, any other channel with false gives false,
    // and with no domain list the domain is null.
    assertTrue(settings.isLayerButtonEnabled("qq", true));
    assertFalse(settings.isLayerButtonEnabled("other", false));
    assertNull(settings.getVideoDomain());
  }
}
