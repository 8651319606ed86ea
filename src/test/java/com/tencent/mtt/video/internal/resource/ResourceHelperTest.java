/*
 * Checks that ResourceHelper finds resources by name within the requested type, at xhdpi density.
 * A missing drawable or bitmap gives null, while a missing string throws
 * Resources.NotFoundException.
 */
package com.tencent.mtt.video.internal.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.animation.TranslateAnimation;

import com.tencent.mtt.video.internal.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ResourceHelperTest {

  @Test
  @Config(qualifiers = "xhdpi")
  public void namesResolveByTypeAndOnlyMissingArtGivesNull() {
    TestApp.init();
    // "video_back" is both a string and a drawable.
    assertEquals("Back", ResourceHelper.getString("video_back"));
    // The factor 2 is the xhdpi density scale applied to the drawable's width.
    assertEquals(36 * 2, ResourceHelper.getDrawable("video_back").getIntrinsicWidth());
    // 16dp becomes 32 pixels at the xhdpi scale of 2.
    assertEquals(32, ResourceHelper.getDimen("video_dp_16"));
    assertEquals(4, ResourceHelper.getStringArray("video_hd_items_list").length);
    assertTrue(ResourceHelper.getAnimation("video_feeds_exit") instanceof TranslateAnimation);
    assertNotNull(ResourceHelper.getBitmap("video_snapshot_defulat_img"));

    assertNull(ResourceHelper.getDrawable("video_missing"));
    assertNull(ResourceHelper.getBitmap("video_missing"));
    try {
      ResourceHelper.getString("video_missing");
      // Reached only if no exception was thrown.
      throw new AssertionError("a missing string must throw");
    } catch (Resources.NotFoundException expected) {
    }
  }
}
