/*
 * Runs Runnable tasks and action handlers on one shared ScheduledThreadPoolExecutor, either at
 * once, after a delay in seconds, or all together while the caller blocks. For the network task
 * classes listed in mayMultipleInstancesExecuteSimultaneously, at most one task per class name is
 * admitted: submission registers the task in activeTasks, and the wrapper around it removes the
 * entry after run returns. When the executor has finished terminating, the next submission
 * replaces it with a new one of ten core threads; removeAllTasks is the one place that shuts it
 * down. Deferred action handlers are kept in State and re-queued while they cannot yet run.
 */
package com.nortafen.m2m.internal;

import android.content.Context;

import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;
import com.nortafen.m2m.internal.network.DeviceInitNetTask;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyWildNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyExitNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.network.PublisherInitNetTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorUtil {

  private static String LOG_TAG = "inmarket." + ExecutorUtil.class.getSimpleName();

  /**
   * Core size 10; a ScheduledThreadPoolExecutor queues without bound, so it rejects submissions
   * only once shut down, and since this field is reassigned after termination it must be read
   * fresh rather than cached.
   */
  private static ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(
      10);
  /**
   * Keyed by simple class name, so two classes sharing a simple name share one slot; guarded by
   * synchronizing on the map itself.
   */
  private static final Map<String, OkNetworkTask> activeTasks = new HashMap<>();

  //Meant for debugging.
  public static synchronized int countTasks() {
    synchronized (activeTasks) {
      for (Map.Entry<String, OkNetworkTask> stringOkNetworkTaskEntry : activeTasks.entrySet()) {
        Log.d(LOG_TAG, " task " + stringOkNetworkTaskEntry.getKey() + " = "
            + stringOkNetworkTaskEntry.getValue());
      }
    }
    return activeTasks.size();
  }

  public static void executeDeferredHandlers(Context context) throws InterruptedException {
    Log.i(LOG_TAG, "entering executeDeferredActionHandlers(Context context)");

    ActionHandlerContext ahContext = new ActionHandlerContext();

    ahContext.setContext(context);
    executeDeferredActionHandlers2(ahContext);
  }

  public static void executeDeferredActionHandlers2(ActionHandlerContext ahContext)
      throws InterruptedException {
    Log.i(LOG_TAG, "entering executeDeferredActionHandlers(ActionHandlerContext ahContext)");

    List<ActionHandler> deferredHandlers = State.getInstance().getActionHandlers();
    List<ActionHandler> runnable = new ArrayList<>();
    List<ActionHandler> nonRunnable = new ArrayList<>();

    // Each handler is tested once with canRun against the same context; those that fail are put
    // back after the clear below, so they wait for the next call instead of being dropped or
    // duplicated.
    for (ActionHandler ah : deferredHandlers) {
      if (ah.canRun(ahContext)) {
        runnable.add(ah);
      } else {
        nonRunnable.add(ah);
      }
    }

    //clear all action handlers
    State.getInstance().clearActionHandlers();
    Log.i(LOG_TAG, "deferred handlers, " + runnable.size() + " runnable, " + nonRunnable.size() + " nonrunnable");

    //put back the action handlers that didn't meet the requirements to run
    State.getInstance().addActionHandlers(nonRunnable);
    executeActionHandlers2(ahContext, runnable);
  }

  public static void executeActionHandlers2(ActionHandlerContext ahContext,
      List<ActionHandler> handlers) throws InterruptedException {
    Log.i(LOG_TAG, "entering executeActionHandlers(ActionHandlerContext context, List<ActionHandler> handlers)");
    for (ActionHandler actionHandler : handlers) {

      Log.i(LOG_TAG, "executeActionHandlers() - executing a " + actionHandler.getClass()
              .getCanonicalName());

      // Every handler gets the shared context before any is submitted, since invokeAll starts them
      // together.
      actionHandler.setContext(ahContext);
    }

    // invokeAll treats each handler as a Callable and blocks until all have finished; an interrupt
    // while waiting cancels the unfinished ones and surfaces as InterruptedException.
    scheduledExecutor.invokeAll(handlers);
  }

  public static void scheduleTask(final Runnable task, final int seconds) {
    synchronized (activeTasks) {
      // A single-instance class already running ends the call with nothing scheduled; otherwise
      // the task is registered now, at scheduling time, so a second request during the delay is
      // refused too. The cast requires every task of these classes to be an OkNetworkTask.
      if (!mayMultipleInstancesExecuteSimultaneously(task)) {
        if (isNetworkTaskActive(task.getClass())) {
          Log.e(LOG_TAG, String.format("A %s NetworkTask is already running",
              task.getClass().getSimpleName()));
          return;
        }
        activeTasks.put(task.getClass().getSimpleName(), (OkNetworkTask) task);
      }

      Log.i(LOG_TAG,
          "M2M Scheduling " + task.getClass().getSimpleName() + " for execution in " + seconds
              + " seconds");
      int task_not_completed = scheduledExecutor.getQueue().size();
      int task_active = scheduledExecutor.getActiveCount();
      Log.d(LOG_TAG, "active = " + task_active + "queued = " + task_not_completed + "not completed = " + (task_not_completed + task_active));

      // A shutting-down executor would reject the task, so it is dropped and its entry removed; a
      // fully terminated one is replaced before scheduling.
      if (scheduledExecutor.isTerminating()) {
        Log.e(LOG_TAG, "not adding Task" + task + " as it is terminating");
        activeTasks.remove(task.getClass().getSimpleName());
      } else {
        if (scheduledExecutor.isTerminated()) {
          Log.e(LOG_TAG, "restarting after termination");
          scheduledExecutor = new ScheduledThreadPoolExecutor(10);
        }
        // The rejection handler belongs to the whole executor, so each call replaces it and a
        // rejection clears the entry named by the task of the latest call.
        scheduledExecutor.setRejectedExecutionHandler((task2, executor) -> onDelayedTaskRejected(task, task2, executor));
        scheduledExecutor.schedule(() -> runScheduledTask(task), seconds, TimeUnit.SECONDS);
      }
    }
  }

  public static void executeTasks(Collection<Runnable> tasks) {
    for (Runnable task : tasks) {
      executeTask(task);
    }
  }

  // Checks whether a task of this class is registered and still active;
  // an entry that no longer counts as active is dropped.
  public static synchronized boolean isNetworkTaskActive(Class t) {

    synchronized (activeTasks) {
      String simpleName = t.getSimpleName();
      OkNetworkTask task = activeTasks.get(simpleName);
      if (task != null) {
        if (task.getSucceeded()) {
          Log.d(LOG_TAG,
              "active networks " + activeTasks.toString() + "current task " + task.getClass()
                  .getSimpleName());
          return true;
        } else {
          activeTasks.remove(simpleName);
        }
      }
      return false;
    }
  }

  public static boolean mayMultipleInstancesExecuteSimultaneously(Runnable task) {
    // Returns false for the listed network task classes, which makes both submit methods enforce
    // one instance per class; any other Runnable may run in any number.
    return !(
        (task instanceof AdvertiserDecisionNetTask || task instanceof GetLocationsNetTask
            || task instanceof IBeaconNotifyWildNetTask
            || task instanceof IBeaconNotifyNetTask || task instanceof LocationNotifyExitNetTask
            || task instanceof LocationNotifyNetTask || task instanceof PublisherInitNetTask
            || task instanceof GetLocationsNetTask || task instanceof DeviceInitNetTask));
  }


  public static synchronized void removeAllTasks() {
    int task_queued = scheduledExecutor.getQueue().size();
    int task_active = scheduledExecutor.getActiveCount();
    Log.d(LOG_TAG, "Remove all Tasks:active " + task_active + "queued " + task_queued + "not completed= " + (task_queued + task_active));
    // Nothing happens unless more than ten tasks are queued; with eleven queued, shutdownNow
    // discards the queue and interrupts running tasks, this thread waits up to ten seconds, and
    // the registry is cleared. Submissions during an unfinished termination are dropped, and the
    // first one after it completes builds a new executor.
    if (task_queued > 10) {
      scheduledExecutor.shutdownNow();
      try {
        scheduledExecutor.awaitTermination(10L, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      synchronized (activeTasks) {
        activeTasks.clear();
      }
    }

  }

  public static synchronized void executeTask(final Runnable task) {
    synchronized (activeTasks) {
      if (!mayMultipleInstancesExecuteSimultaneously(task)) {
        Log.d(LOG_TAG, " inside mayMultipleInstancesExecuteSimultaneously");
        if (isNetworkTaskActive(task.getClass())) {
          Log.d(LOG_TAG, " inside isNetworkTaskActive");
          return;
        }
        activeTasks.put(task.getClass().getSimpleName(), (OkNetworkTask) task);
      }

      // someone is trying to add to the executor thats terminating
      if (scheduledExecutor.isTerminating()) {
        activeTasks.remove(task.getClass().getSimpleName());
      } else if (scheduledExecutor.isTerminated()) {
        scheduledExecutor = new ScheduledThreadPoolExecutor(10);
      } // intentional fall through here
      // Reached in all three cases: on a terminating executor execute is rejected and
      // onTaskRejected removes the entry again, otherwise runTask runs the task on a pool thread.
      scheduledExecutor.setRejectedExecutionHandler((task2, executor) -> onTaskRejected(task, task2, executor));
      scheduledExecutor.execute(() -> runTask(task));
    }
  }

  static void onDelayedTaskRejected(Runnable task, Runnable task2, ThreadPoolExecutor executor) {
    Log.e(LOG_TAG,
        task2.toString() + " is rejected in delayedThreadPool");
    activeTasks.remove(task.getClass().getSimpleName());
  }

  static void onTaskRejected(Runnable task, Runnable task2, ThreadPoolExecutor executor) {
    Log.secondary.e(LOG_TAG, task2.toString() + " is rejected");
    activeTasks.remove(task.getClass().getSimpleName());
  }

  static void runScheduledTask(Runnable task) {
    Log.i(LOG_TAG,
        "M2M Scheduled Task " + task.getClass().getSimpleName() + " kicking-off");
    // If run throws, the lines after it are skipped, so the entry stays and the exception is held
    // by the scheduled future, which is not kept here.
    task.run();
    Log.i(LOG_TAG, "M2M Scheduled Task " + task.getClass().getSimpleName() + " complete");

    // Since the task may be a NetworkTask, step out of sync block
    // to avoid locking network calls
    synchronized (activeTasks) {
      activeTasks.remove(task.getClass().getSimpleName());
    }
  }

  static void runTask(Runnable task) {
    try {
      task.run();

      // Since the task may be a NetworkTask, step out of sync block
      // to avoid locking network calls
      synchronized (activeTasks) {
        activeTasks.remove(task.getClass().getSimpleName());
      }
    } catch (Exception e) {
      // The entry is removed only after a normal return; an exception skips the removal and is
      // rethrown wrapped on the pool thread.
      throw new RuntimeException(e);
    }
  }

}
