// Stand-in for outside code: the host's background task. TaskManager runs it on a thread pool;
// when its work ends it tells its observer whether that work completed or failed, unless the task
// was canceled first.
package com.tencent.tbs.common.task;

public abstract class Task implements Runnable {
  private final String url;
  private final TaskObserverBase observer;
  private volatile boolean canceled;

  protected Task(String url, TaskObserverBase observer) {
    this.url = url;
    this.observer = observer;
  }

  /** The task's work, on a pool thread; an exception means that it failed. */
  protected abstract void execute() throws Exception;

  public String getTaskUrl() {
    return url;
  }

  public boolean isCanceled() {
    return canceled;
  }

  void cancel() {
    canceled = true;
  }

  public void run() {
    if (canceled) {
      return;
    }
    boolean completed;
    try {
      execute();
      completed = true;
    } catch (Exception e) {
      completed = false;
    }
    if (canceled || observer == null) {
      return;
    }
    if (completed) {
      observer.onTaskCompleted(this);
    } else {
      observer.onTaskFailed(this);
    }
  }
}
