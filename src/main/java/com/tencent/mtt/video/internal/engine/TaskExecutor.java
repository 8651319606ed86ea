package com.tencent.mtt.video.internal.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the component's background work on a shared pool of threads.
 */
public class TaskExecutor {
  private static TaskExecutor instance = null;
  private final ExecutorService pool = Executors.newCachedThreadPool();

  public static synchronized TaskExecutor getInstance() {
    if (instance == null) {
      instance = new TaskExecutor();
    }
    return instance;
  }

  public void execute(Runnable task) {
    pool.execute(task);
  }
}
