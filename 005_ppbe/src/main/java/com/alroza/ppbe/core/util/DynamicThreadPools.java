/*
 * Builds a ThreadPoolExecutor that adds threads up to its maximum before queueing. Its queue's
 * offer reports failure while the pool is below maximum, so the executor starts a new worker
 * instead of queueing. Once at maximum the queue accepts tasks, and the rejection handler retries
 * the queue before falling back to discard-oldest. For example, with core 2, max 4 and queue 10, a
 * third concurrent task starts a third thread and a fifth is queued.
 */
package com.alroza.ppbe.core.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DynamicThreadPools {

  /**
   * Create a dynamic thread pool that grows to its maximum pool size before queueing tasks
   * @return ExecutorService
   */
  public static ThreadPoolExecutor newDynamicPool(int corePoolSize,
      int maxPoolSize,
      long keepAliveTime,
      TimeUnit keepAliveUnit,
      int waitQueueSize) {
    final PoolAwareQueue queue = new PoolAwareQueue(waitQueueSize);
    ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime,
        keepAliveUnit, queue,
        new ThreadFactory() {
          private final AtomicInteger threadNumber = new AtomicInteger(1);
          @Override
          public Thread newThread(Runnable r) {
            return new Thread(r, "DynamicThread-" + threadNumber.getAndIncrement());
          }
        },
        new RejectedExecutionHandler() {
          private final ThreadPoolExecutor.DiscardOldestPolicy fallback =
              new ThreadPoolExecutor.DiscardOldestPolicy();
          @Override
          public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            // the pool may have reached its maximum meanwhile: queue if there is room
            if (e.isShutdown() || !queue.forceOffer(r)) {
              fallback.rejectedExecution(r, e);
            }
          }
        });
    // Must run before any task is submitted, because offerIfSaturated reads the executor's pool
    // sizes.
    queue.setExecutor(executor);
    return executor;
  }

  private static class PoolAwareQueue extends ArrayBlockingQueue {
    private ThreadPoolExecutor executor;
    public PoolAwareQueue(int capacity) {
      super(capacity);
    }
    public void setExecutor(ThreadPoolExecutor executor) {
      this.executor = executor;
    }
    public boolean offerIfSaturated(Runnable o) {
      int poolSize = executor.getPoolSize();
      int maxPoolSize = executor.getMaximumPoolSize();
      if (poolSize < maxPoolSize)
        return false; // forces the pool to increase
      return super.offer(o);
    }
    private boolean forceOffer(Runnable o) {
      return super.offer(o);
    }
    @Override
    public boolean offer(Object o) {
      return offerIfSaturated((Runnable) o);
    }
  }
}
