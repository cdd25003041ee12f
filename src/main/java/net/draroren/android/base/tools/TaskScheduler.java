/*
 * Runs Runnables repeatedly on one shared pool of two named threads, each keyed by the Runnable
 * itself, so scheduling the same task again replaces its earlier schedule. schedule wraps the task
 * in a run counter that unschedules it once it has run the given number of times. removeTask
 * cancels a schedule and lets a run already in progress finish. All callers share the one instance
 * from getInstance.
 */
package net.draroren.android.base.tools;

import android.content.Context;

import net.zenvenix.base.core.lib.component.task.pool.NamedThreadFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a task every period until it is removed or has run its number of times.
 */
public class TaskScheduler {
    private static TaskScheduler instance;

    private final ScheduledThreadPoolExecutor pool =
            new ScheduledThreadPoolExecutor(2, new NamedThreadFactory(Thread.NORM_PRIORITY, "TaskScheduler"));
    /**
     * Maps each scheduled Runnable to its future; schedule and removeTask keep it in step with the
     * pool, and a task leaves it when cancelled or done.
     */
    private final Map<Runnable, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();

    public static synchronized TaskScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * The first run comes after 0 ms when runNow is set, else after periodMs, then every periodMs;
     * for example, (task, 20, 3, true) runs at about 0, 20 and 40 ms.
     */
    public synchronized void schedule(final Runnable task, long periodMs, final int times, boolean runNow) {
        // Cancels any schedule of the same task first, so its old counter and future are dropped
        // and it never runs on two schedules.
        removeTask(task);
        // Each schedule has its own counter, so a rescheduled task starts counting from zero.
        final AtomicInteger runs = new AtomicInteger();
        tasks.put(task, pool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The task is unscheduled before its last run, not after, so it still runs exactly
                // times times; with times 0 or 1 the first run removes it, so it always runs at
                // least once.
                if (runs.incrementAndGet() >= times) {
                    removeTask(task);
                }
                task.run();
            }
        }, runNow ? 0 : periodMs, periodMs, TimeUnit.MILLISECONDS));
    }

    public synchronized void removeTask(Runnable task) {
        ScheduledFuture<?> future = tasks.remove(task);
        if (future != null) {
            // Passing false lets a run already under way finish rather than interrupting its
            // thread.
            future.cancel(false);
        }
    }
}
