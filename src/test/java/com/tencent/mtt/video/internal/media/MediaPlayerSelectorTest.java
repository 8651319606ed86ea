/*
 * Tests MediaPlayerSelector.createPlayer and the DecodeType enum. The first test registers a 5 s
 * clip with the shadow player. For the system and Wonder types it then runs setDataSource,
 * prepareAsync and a looper idle, with the prepared listener starting playback; the QVOD, UNKNOW
 * and null types give null. The second test raises a platform error through the shadow of the
 * wrapped MediaPlayer and checks that it reaches the wrapper's listener. The third test pins the
 * codes, fallbacks and flags of several decode types.
 */
package com.tencent.mtt.video.internal.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.tencent.mtt.video.internal.media.IMediaPlayer.DecodeType;
import com.tencent.mtt.video.internal.media.IMediaPlayer.PlayerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerSelectorTest {

  @Test
  public void systemAndWonderTypesGiveAWorkingPlayerOthersNone() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Uri uri = Uri.parse("http://media.example/clip.mp4");
    // A preparation delay of 0 means the clip is prepared as soon as the looper runs; its duration
    // is 5000 ms.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri, null),
        new ShadowMediaPlayer.MediaInfo(5000, 0));

    for (PlayerType type : new PlayerType[] {PlayerType.SYSTEM_PLAYER, PlayerType.WONDER_PLAYER}) {
      IMediaPlayerInter player = MediaPlayerSelector.createPlayer(context, DecodeType.MC_MC, type, 0, 0, null, null);
      final List<String> events = new ArrayList<String>();
      player.setOnPreparedListener(new IMediaPlayerInter.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayerInter mp) {
          events.add("prepared");
          mp.start();
        }
      });
      player.setDataSource(context, uri, null);
      player.prepareAsync();
      // Idling runs the queued main-looper work: the prepared callback fires, and the listener's
      // start call happens inside it.
      shadowOf(Looper.getMainLooper()).idle();

      assertEquals("[prepared]", events.toString());
      assertTrue(player.isPlaying());
      assertEquals(5000, player.getDuration());
      // The player reports back the type and the decode type it was created with.
      assertSame(type, player.getPlayerType());
      assertSame(DecodeType.MC_MC, player.getCurPlayerDecodeType());
      player.release();
    }
    assertNull(MediaPlayerSelector.createPlayer(context, DecodeType.SW_SW, PlayerType.QVOD_PLAYER, 0, 0, null, null));
    assertNull(MediaPlayerSelector.createPlayer(context, DecodeType.SW_SW, PlayerType.UNKNOW, 0, 0, null, null));
    assertNull(MediaPlayerSelector.createPlayer(context, DecodeType.SW_SW, null, 0, 0, null, null));
  }

  @Test
  public void platformErrorsReachTheErrorListenerWithWhatAndExtra() throws Exception {
    // The cast shows that the system type yields a MediaPlayerImpl; its player field is the
    // platform MediaPlayer the shadow is attached to.
    MediaPlayerImpl player = (MediaPlayerImpl) MediaPlayerSelector.createPlayer(RuntimeEnvironment.getApplication(),
        DecodeType.SW_SW, PlayerType.SYSTEM_PLAYER, 0, 0, null, null);
    final List<Object> seen = new ArrayList<Object>();
    player.setOnErrorListener(new IMediaPlayerInter.OnErrorListener() {
      @Override
      public boolean onError(IMediaPlayerInter mp, int what, int extra, Throwable ex) {
        seen.add(mp);
        seen.add(what);
        seen.add(extra);
        return true;
      }
    });
    // The shadow calls the platform error listener with what 1 and extra -1004. The wrapper passes
    // both on unchanged, with itself as mp.
    shadowOf(player.player).invokeErrorListener(1, -1004);
    assertEquals(3, seen.size());
    assertSame(player, seen.get(0));
    assertEquals(1, seen.get(1));
    assertEquals(-1004, seen.get(2));
  }

  @Test
  public void decodeTypeCodesAndFallbacks() {
    assertEquals(1026, DecodeType.MC_SF.getCode());
    assertSame(DecodeType.MC_SF, DecodeType.fromCode(1026));
    // An unknown code such as 12345 maps to SW_SW.
    assertSame(DecodeType.SW_SW, DecodeType.fromCode(12345));
    // The fallbacks form chains: MC_MS to SW_SF to SW_SW, and SW_MN to SW_SN. UNKNOW is its own
    // fallback, so code that walks the chain must stop when the type no longer changes.
    assertSame(DecodeType.SW_SF, DecodeType.MC_MS.getFallback());
    assertSame(DecodeType.SW_SN, DecodeType.SW_MN.getFallback());
    assertSame(DecodeType.SW_SW, DecodeType.SW_SF.getFallback());
    assertSame(DecodeType.SW_SW, DecodeType.MC_SW.getFallback());
    assertSame(DecodeType.UNKNOW, DecodeType.UNKNOW.getFallback());
    // SW_SW is the end of the fallback chains, yet isValid reports false for it.
    assertFalse(DecodeType.SW_SW.isValid());
    assertTrue(DecodeType.MC_MS.isHwOutput() && DecodeType.MC_MS.isSoftwareOutput() && DecodeType.MC_MS.isHwSource());
    assertTrue(DecodeType.SW_SN.isSurfaceFormat() && !DecodeType.SW_MN.isSurfaceFormat());
  }
}
