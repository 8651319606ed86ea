package com.tencent.mtt.video.internal.engine;

/**
 * A holder of CpuUsageMonitor: the monitor samples while at least one is registered.
 */
public interface CpuUsageListener {
}
