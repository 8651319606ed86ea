// Stand-in for outside code: the host's task manager. Tasks run on a pool of daemon threads; it
// keeps each task's future until the task is over or canceled.
package com.tencent.tbs.common.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public class TaskManager {
  private static TaskManager instance;
  private final Map<Task, Future<?>> tasks = new ConcurrentHashMap<Task, Future<?>>();
  private final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
    public Thread newThread(Runnable r) {
      Thread t = new Thread(r, "TaskManager");
      t.setDaemon(true);
      return t;
    }
  });

  public static synchronized TaskManager getInstance() {
    if (instance == null) {
      instance = new TaskManager();
    }
    return instance;
  }

  public void addTask(Task task) {
    FutureTask<Void> future = new FutureTask<Void>(task, null);
    tasks.put(task, future);
    pool.execute(future);
  }

  public void taskOver(Task task) {
    tasks.remove(task);
  }

  /** The task notifies nobody afterwards; one still queued does not run. */
  public void cancelPictureTask(Task task) {
    task.cancel();
    Future<?> future = tasks.remove(task);
    if (future != null) {
      future.cancel(false);
    }
  }
}
