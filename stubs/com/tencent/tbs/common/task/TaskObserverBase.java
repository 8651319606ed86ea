// Stand-in for outside code: the base of a task's observer; it does nothing until overridden.
package com.tencent.tbs.common.task;

public class TaskObserverBase {

  public void onTaskCompleted(Task task) {
  }

  public void onTaskFailed(Task task) {
  }
}
