/*
 * Runs the slave core as a singleton. run() initialises and starts the core, device and event
 * services in a fixed order, schedules timer tasks, and then blocks until stop() is called or the
 * thread is interrupted; finalize() then shuts everything down. Other threads coordinate through
 * waitStarted() and waitStopped(), which wait on the started and stopped flags that run() sets and
 * notifies. A four-thread pool runs submitted work. submitKeyed groups futures under a string key
 * so that setKeyDone can cancel them together, and keyDoneFlags tells callers whether a key is
 * done.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.event.PowerShellEventLogger;
import com.alroza.ppbe.slave.core.tasks.ResetTimeZoneTask;
import com.alroza.ppbe.slave.core.tasks.LogShrinkTask;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.PowerEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class Service
{
  SlaveDeviceService sessionManager;
  SystemInfo information;
  PreferenceStore preference;
  /**
   * Fetched at construction; finalize() destroys it only when the platform reports
   * hibernate-resume support.
   */
  final HibernateResumable hibernateResumable =
      FeatureFactory.getFeature().getHibernateResumable();
  final Timer timer;
  TimerTask dailyTask;
  TimerTask refreshTask;
  TimerTask startupTask;
  final ThreadPoolExecutor executor;
  /**
   * Guarded by its own monitor. Finished or cancelled futures are pruned from a key's list only
   * when the next task for that key is submitted.
   */
  final Map<String, List<Future<?>>> futuresByKey =
      new HashMap<String, List<Future<?>>>();
  final Map<String, Boolean> keyDoneFlags = new HashMap<String, Boolean>();
  PowerEventListener powerEventListener;
  PowerShellEventLogger eventManager = null;

  private Object lock = new Object();
  /**
   * Reset to false at the start of each run() and set to true only under lock by stop().
   */
  private volatile boolean stopRequested = false;
  /**
   * Created eagerly when the class loads, so the timer and thread pool already exist before main
   * or any caller asks for the instance.
   */
  private static final Service instance = new Service();
  /**
   * @return class instance
   */
  public static final Service getInstance()
  {
    return instance;
  }

  public static void main(String[] args)
  {
    // Any argument other than start or stop is ignored; start blocks the calling thread until a
    // stop arrives.
    if (args.length == 0) return;
    if (args[0].equals("start"))
    {
      getInstance().run();
    }
    else if (args[0].equals("stop"))
    {
      getInstance().stop();
    }
  }

  MutableBoolean started = new MutableBoolean();
  MutableBoolean stopped = new MutableBoolean();
  int resetCounterA = 0;
  int resetCounterB = 0;
  int resetCounterC = 0;
  int resetCounterD = 0;
  boolean finished = false;
  SynchronizedBoolean running = new SynchronizedBoolean(false);
  HashMap<String, Integer> keyStatusCounts = new HashMap<String, Integer>();

  public boolean isFinished()
  {
    return finished;
  }

  public void setFinished(boolean finished)
  {
    this.finished = finished;
  }

  /**
   * Clears the counters and replaces running with a new object rather than setting the old one, so
   * code still holding the old reference keeps its value.
   */
  private void reset()
  {
    SlaveCoreService2.getInstance().reset();
    EventManager.getInstance().reset();

    resetCounterA = 0;
    resetCounterB = 0;
    resetCounterC = 0;
    resetCounterD = 0;
    running = new SynchronizedBoolean(false);
  }

  /**
   * Taken when the class is loaded, not when run() is called.
   */
  public static final long startTime = System.currentTimeMillis();

  Service()
  {
    timer = new Timer("Core Timer", true);
    // The cast holds because newFixedThreadPool returns a ThreadPoolExecutor.
    executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
  }

  protected void initialize()
  {

    // Every service's initial() runs before scheduleTasks, and information and preference are read
    // only after SlaveCoreService2 has been initialised.
    SlaveCoreService2.getInstance().initial();

    SlaveDeviceService.getInstance().initial();

    EventManager.getInstance().initial();

    SlaveCoreService.getInstance().initial();

    scheduleTasks();
    information = SlaveCoreService2.getInstance().getInformation();
    preference = SlaveCoreService2.getInstance().getPreference();
    Logger.println(ServiceExecutor.logPrefix + "Service: web settings ok");
    Logger.println(1,"Service initialize: start");

    // Start phase: the core starts, saved device state is restored, event services start, and the
    // network range is scanned last.
    SlaveCoreService2.getInstance().start();

    SlaveDeviceService.getInstance().restoreSavedState();

    EventManager.getInstance().startServices();

    SlaveCoreService.getInstance().scanNetworkRange();
  }

  public void run()
  {
    stopRequested = false;
    initialize();
    // waitStarted() returns early if this flag is already set; otherwise this notify wakes one
    // thread waiting on started.
    synchronized (started)
    {
      started.value = true;
      started.notify();
    }
    synchronized (lock)
    {
      try
      {
        // stopRequested records a stop() made before this wait begins; an interrupt also ends
        // the wait and leads to shutdown.
        while (!stopRequested)
          lock.wait();
      }
      catch (InterruptedException e)
      {
        Logger.println(4, e.getMessage());
      }
    }
    // Shutdown runs on the run() thread before the stopped flag is set, so waitStopped() returns
    // only after finalize() has completed.
    finalize();
    synchronized (stopped)
    {
      stopped.value = true;
      stopped.notify();
    }
  }

  public void stop()
  {
    synchronized (lock)
    {
      stopRequested = true;
      lock.notify();
    }
  }

  private void scheduleTasks()
  {
    // The time zone task runs at once and then every ServiceExecutor.minuteInterval. The log
    // shrink task starts after 10000 ms and repeats every 24 * 60 * 60 * 1000 = 86,400,000 ms.
    startupTask = new ResetTimeZoneTask();
    timer.schedule(startupTask, 0, ServiceExecutor.minuteInterval);

    dailyTask = new LogShrinkTask();
    timer.schedule(dailyTask, 10000, 24 * 60 * 60 * 1000);
  }

  /**
   * Stops the services starting with SlaveCoreService and ending with SlaveCoreService2. It then
   * cancels the timer and shuts the pool down, which lets queued tasks finish but refuses new
   * ones.
   */
  protected void finalize()
  {
    Logger.println(1,"inside Service.finalize()");

    SlaveCoreService.getInstance().finish();

    SlaveDeviceService.getInstance().finish();

    EventManager.getInstance().finish();

    if (FeatureFactory.getFeature().isHibernateResumeSupport())
    {
      hibernateResumable.destroy();
    }
    SlaveCoreService2.getInstance().finish();
    timer.cancel();
    executor.shutdown();
    Logger.println(1,"inside Service.finalize() success");
    finished = true;
  }

  public void waitStarted()
  {
    synchronized (started)
    {
      // Returns at once if run() already set the flag; otherwise waits for the notify from run().
      if (started.value) return;
      try
      {
        started.wait();
      }
      catch (InterruptedException e)
      {
        Logger.println(4, e.getMessage());
      }
    }
  }

  public void waitStopped()
  {
    synchronized (stopped)
    {
      if (stopped.value)
        return;
      try
      {
        stopped.wait();
      }
      catch (InterruptedException e)
      {
        Logger.println(4, e.getMessage());
      }
    }
  }

  public void restartService()
  {

    if(OperationSystem.isWindows())
    {
      ;
    }

    FeatureFactory.getFeature().getRestartService().invoke();
  }

  /**
   * @param runnable
   * @see java.util.concurrent.ThreadPoolExecutor#execute(java.lang.Runnable)
   */
  public void execute(Runnable runnable)
  {
    executor.execute(runnable);
  }

  /**
   * @param key
   * @param task
   * @see java.util.concurrent.ThreadPoolExecutor#submit(java.lang.Runnable)
   */
  public void submitKeyed(String key, Runnable task)
  {
    // The task is submitted before the map is locked, so it may already be running when it is
    // registered under the key.
    Future<?> future = executor.submit(task);
    synchronized (futuresByKey)
    {
      List<Future<?>> futures = futuresByKey.get(key);
      if (futures == null)
      {
        futures = new ArrayList<Future<?>>();
        futuresByKey.put(key, futures);
      }
      else
      {
        // Walks backwards so that removing index i does not shift entries not yet checked.
        for (int i = futures.size() - 1; i > -1; i--)
        {
          if (futures.get(i).isCancelled() || futures.get(i).isDone())
          {
            futures.remove(i);
          }
        }
      }
      futures.add(future);
    }

    synchronized (keyDoneFlags)
    {
      // Each submission marks the key as not done, even if it was done before.
      keyDoneFlags.put(key, false);
    }
  }

  /**
   * @param task
   * @param delay
   */
  public void schedule(TimerTask task, long delay)
  {
    timer.schedule(task, delay);
  }

  /**
   * @param key
   */
  public boolean isKeyDone(String key)
  {
    Boolean done;
    synchronized (keyDoneFlags)
    {
      done = keyDoneFlags.get(key);
    }
    // A key that was never submitted or set reads as not done.
    if (done == null)
    {
      return false;
    }
    else
    {
      return done;
    }
  }

  /**
   * Marking a key as done cancels and drops the tasks submitted under it.
   *
   * @param key
   * @param done
   */
  public void setKeyDone(String key, boolean done)
  {
    // Locks keyDoneFlags and then futuresByKey. cancel(true) interrupts tasks that are running.
    // Setting done to false leaves the key's futures in place.
    synchronized (keyDoneFlags)
    {
      keyDoneFlags.put(key, done);
      if (done)
      {
        synchronized (futuresByKey)
        {
          List<Future<?>> futures = futuresByKey.get(key);
          if (futures != null)
          {
            for (int i = futures.size() - 1; i > -1; i--)
            {
              futures.get(i).cancel(true);
              futures.remove(i);
            }
          }
        }
      }
    }
  }

}
