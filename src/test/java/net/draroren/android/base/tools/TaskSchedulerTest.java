/*
 * Checks TaskScheduler on real time: a task runs every period up to its count on the pool's named
 * threads, and removal stops it.
 */
package net.draroren.android.base.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskSchedulerTest {
    /**
     * getInstance is given a null Context and still works.
     */
    private final TaskScheduler scheduler = TaskScheduler.getInstance(null);
    private final List<String> runs = new CopyOnWriteArrayList<>();
    private final Runnable task = () -> runs.add(Thread.currentThread().getName());

    @Test
    public void runsEveryPeriodUpToItsTimesOnNamedThreads() throws Exception {
        // With runNow set it runs at about 0, 20 and 40 ms, then is removed; waiting 300 ms shows
        // no fourth run.
        scheduler.schedule(task, 20, 3, true);
        Thread.sleep(300);
        assertEquals(3, runs.size());
        // Threads are named by NamedThreadFactory with the prefix "TaskScheduler".
        assertTrue(runs.get(0).startsWith("TaskScheduler-pool-thread-"));
    }

    @Test
    public void aRemovedTaskStopsRunning() throws Exception {
        scheduler.schedule(task, 20, 100, false);
        // Waits up to about a second for the first run, which comes 20 ms after scheduling.
        for (int i = 0; i < 100 && runs.isEmpty(); i++) {
            Thread.sleep(10);
        }
        scheduler.removeTask(task);
        int count = runs.size();
        // Waits five periods; the count must not change after removal.
        Thread.sleep(100);
        assertEquals(count, runs.size());
        assertTrue(count > 0);
    }
}
