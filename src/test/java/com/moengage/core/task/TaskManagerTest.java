/*
 * Exercises the task queue by giving it tasks that park on one shared latch, so several can be
 * added while earlier ones are still pending or blocked, then releasing them all and checking the
 * order and tags recorded in a shared list. The first two tests go through TaskManager's singleton
 * and wait for the background runs with TestSession.await polling the list size. The third test
 * skips TaskManager and pushes tasks straight into TaskProcessor from eight threads, checking that
 * every task runs and none runs twice.
 */
package com.moengage.core.task;

import com.beltavia.localwire.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A unique task is refused while one with its tag waits or runs; the queue runs in order, front adds first; a task
 * that throws frees its tag and the queue goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    /**
     * Written by the task worker and read by the test thread inside await, so it must be a
     * thread-safe list.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();
    /**
     * JUnit makes a new test instance per method, so each test starts with a closed latch; every
     * task built by task() blocks in execute until the test counts it down.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    private Task task(String tag, boolean unique) {
        return new Task() {
            public TaskResult execute() {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the tag is still recorded so a waiting test
                    // sees the run.
                    Thread.currentThread().interrupt();
                }
                ran.add(tag);
                return new TaskResult();
            }

            public String getTag() {
                return tag;
            }

            public boolean isUniqueTask() {
                return unique;
            }
        };
    }

    @Test
    public void uniqueTasksAreDeduplicated() {
        TestSession.sdk("LOCALWIRE01");
        TaskManager manager = TaskManager.getInstance();
        // BATCH_DATA is expected to be picked up and held on the latch, so it counts as running
        // while the rest are added.
        assertTrue(manager.addTaskToQueue(task("BATCH_DATA", true)));
        assertTrue(manager.addTaskToQueue(task("SYNC_CONFIG", true)));
        // A second SYNC_CONFIG is refused while the first still waits, whether it is queued or
        // started directly.
        assertFalse(manager.addTaskToQueue(task("SYNC_CONFIG", true)));
        assertFalse(manager.startTask(task("SYNC_CONFIG", true)));
        assertTrue(manager.addTaskToQueue(task("TRACK_ATTRIBUTE", false)));
        // Non-unique tags are accepted every time, giving two TRACK_ATTRIBUTE entries.
        assertTrue(manager.addTaskToQueue(task("TRACK_ATTRIBUTE", false)));
        assertTrue(manager.addTaskToQueueBeginning(task("DEVICE_ADD", true)));
        release.countDown();

        assertTrue(TestSession.await(() -> ran.size() == 5));
        // BATCH_DATA stays first because it was already running; DEVICE_ADD, added to the front,
        // overtakes SYNC_CONFIG and both TRACK_ATTRIBUTE tasks.
        assertEquals(Arrays.asList("BATCH_DATA", "DEVICE_ADD", "SYNC_CONFIG", "TRACK_ATTRIBUTE", "TRACK_ATTRIBUTE"), ran);
        // Once SYNC_CONFIG has run, its tag is free again.
        assertTrue(manager.addTaskToQueue(task("SYNC_CONFIG", true)));
    }

    @Test
    public void aTaskThatThrowsLetsTheQueueGoOn() {
        TestSession.sdk("LOCALWIRE01");
        TaskManager manager = TaskManager.getInstance();
        assertTrue(manager.addTaskToQueue(new Task() {
            public TaskResult execute() {
                throw new IllegalStateException("no network");
            }

            public String getTag() {
                return "SYNC_CONFIG";
            }

            public boolean isUniqueTask() {
                return true;
            }
        }));
        // Queued behind the throwing task, so it only runs if the failure does not stop the queue.
        assertTrue(manager.addTaskToQueue(task("BATCH_DATA", true)));
        release.countDown();

        // Only BATCH_DATA records a run; the throwing task never reaches ran.add.
        assertTrue(TestSession.await(() -> ran.size() == 1));
        // Accepted only because the failed SYNC_CONFIG gave up its tag.
        assertTrue(manager.addTaskToQueue(task("SYNC_CONFIG", true)));
        assertTrue(TestSession.await(() -> ran.size() == 2));
    }

    /** Tasks queued from many threads at once each run exactly once, and none is left waiting. */
    @Test
    public void tasksQueuedFromManyThreadsEachRunOnce() throws Exception {
        TestSession.sdk("LOCALWIRE01");
        int perThread = 10000;
        // One counter per task id: 8 senders × 10000 = 80000 slots.
        AtomicIntegerArray runs = new AtomicIntegerArray(8 * perThread);
        // Counts tasks that timed out, and its loop check also stops every sender after the first
        // timeout.
        AtomicInteger neverRan = new AtomicInteger();
        Thread[] senders = new Thread[8];
        for (int t = 0; t < senders.length; t++) {
            int first = t * perThread;
            senders[t] = new Thread(() -> {
                // Each sender waits for its task before queueing the next, so the queue keeps running dry.
                for (int i = first; i < first + perThread && neverRan.get() == 0; i++) {
                    int id = i;
                    CountDownLatch done = new CountDownLatch(1);
                    TaskProcessor.getInstance().enqueueTaskLast(new Task() {
                        public TaskResult execute() {
                            runs.incrementAndGet(id);
                            done.countDown();
                            return new TaskResult();
                        }

                        public String getTag() {
                            return "TRACK_EVENT";
                        }

                        public boolean isUniqueTask() {
                            return false;
                        }
                    });
                    try {
                        // A task not run within two seconds counts as never run.
                        if (!done.await(2, TimeUnit.SECONDS)) neverRan.incrementAndGet();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            senders[t].start();
        }
        for (Thread sender : senders) {
            sender.join();
        }

        assertEquals("tasks queued but never run", 0, neverRan.get());
        for (int i = 0; i < runs.length(); i++) {
            // The check is at most one, not exactly one, because senders that stop early leave
            // later ids at zero.
            assertTrue("task " + i + " ran " + runs.get(i) + " times", runs.get(i) <= 1);
        }
    }
}
