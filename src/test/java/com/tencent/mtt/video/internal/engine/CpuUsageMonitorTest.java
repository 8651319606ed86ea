/*
 * Tests CpuUsageMonitor through its package-visible state. The first test registers two listeners
 * and steps the sampling thread until it has at least two rate samples, then checks the usage
 * pair. It then checks that the thread survives the first removal and that the handler is gone
 * after the last. The second test fills the load list directly to check that it keeps ten entries,
 * newest first. Both call TestApp.init first, so the singletons use this test's Application.
 */
package com.tencent.mtt.video.internal.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mtt.video.internal.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CpuUsageMonitorTest {

  @Test
  public void samplesWhileAListenerIsRegisteredAndStopsWhenNoneIs() throws Exception {
    TestApp.init();
    CpuUsageMonitor monitor = new CpuUsageMonitor();
    // A 20 ms interval lets two samples build up within a few idle steps.
    monitor.sampleInterval = 20;
    CpuUsageListener first = new CpuUsageListener() {};
    CpuUsageListener second = new CpuUsageListener() {};

    monitor.addListener(first);
    monitor.addListener(second);
    Thread thread = monitor.thread;
    assertNotNull(thread);
    // The ten-second wall-clock deadline bounds the loop, so a sampler that never runs fails the
    // assertion instead of hanging the test.
    long deadline = System.currentTimeMillis() + 10000;
    while (monitor.cpuRateSamples.size() < 2 && System.currentTimeMillis() < deadline) {
      // The sampling thread runs on the simulated clock.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(5);
    }
    assertTrue(monitor.cpuRateSamples.size() >= 2);
    int[] usage = new int[2];
    monitor.getCpuUsage(usage);
    assertTrue(usage[0] > 0 && usage[1] >= 0 && usage[1] <= usage[0]);

    monitor.removeListener(first);
    assertTrue(thread.isAlive());
    monitor.removeListener(second);
    assertNull(monitor.handler);
    thread.join(5000);
    assertFalse(thread.isAlive());
  }

  @Test
  public void keepsTheTenNewestSamples() {
    TestApp.init();
    CpuUsageMonitor monitor = new CpuUsageMonitor();
    for (int i = 1; i <= 12; i++) {
      monitor.addSample(monitor.cpuLoadSamples, i);
    }
    assertTrue(monitor.cpuLoadSamples.size() == 10);
    // Values 1 to 12 were added: index 0 holds 12 and index 9 holds 3, so the two oldest values, 1
    // and 2, were dropped.
    assertTrue(monitor.cpuLoadSamples.get(0) == 12 && monitor.cpuLoadSamples.get(9) == 3);
  }
}
