/*
 * Runs work on a fixed pool of four threads. For each string key it keeps the futures of tasks
 * submitted under that key, along with a cancel flag that each submission resets to false.
 */
package com.alroza.ppbe.slave.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class ServiceExecutor
{
  static String logPrefix = "Service::";
  static long shortTimeout = 10000L;
  static long retryTimeout = 10000L;
  static long connectTimeout = 10000L;

  /**
   * 90000 * 60 / 10 = 540000 ms, which is nine minutes.
   */
  static long idleTimeout = 90000L * 60 / 10;
  static long readTimeout = 10000L;

  static long hourInterval = 3600000L;
  static long minuteInterval = 60000L;

  static long pollSeconds = 300L;

  final ThreadPoolExecutor threadPool;
  /**
   * Guarded by synchronizing on the map itself, as is taskCancelFlags below.
   */
  final Map<String, List<Future<?>>> taskMap = new HashMap();
  final Map<String, Boolean> taskCancelFlags = new HashMap();

  public ServiceExecutor() {
    this.threadPool = ((ThreadPoolExecutor)Executors.newFixedThreadPool(4));
  }

  public void execute(Runnable cmd) {
    this.threadPool.execute(cmd);
  }

  /**
   * The task is queued before the lock is taken, so it may already be running while its future is
   * recorded.
   */
  public void submitTask(String key, Runnable task) {
    Future runnableFuture = this.threadPool.submit(task);
    List futureList;
    synchronized (this.taskMap) {
      futureList = this.taskMap.get(key);
      if (futureList == null) {
        futureList = new ArrayList();
        this.taskMap.put(key, futureList);
      } else {
        // Finished or cancelled futures are pruned, walking backwards so that each removal leaves
        // the indexes not yet visited unchanged.
        for (int pos = futureList.size() - 1; pos > -1; pos--) {
          if ((((Future)futureList.get(pos)).isCancelled()) || (((Future)futureList.get(pos)).isDone())) {
            futureList.remove(pos);
          }
        }
      }
      futureList.add(runnableFuture);
    }
    // The flag is reset under a separate lock, so the two maps are not updated together
    // atomically.
    synchronized (this.taskCancelFlags) {
      this.taskCancelFlags.put(key, Boolean.valueOf(false));
    }
  }
}
