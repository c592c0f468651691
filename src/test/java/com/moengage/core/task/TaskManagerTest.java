package com.moengage.core.task;

import com.beltavia.localwire.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A unique task is refused while one with its tag waits or runs; the queue runs in order, front adds first; a task
 * that throws frees its tag and the queue goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    private final List<String> ran = new CopyOnWriteArrayList<>();
    private final CountDownLatch release = new CountDownLatch(1);

    private Task task(String tag, boolean unique) {
        return new Task() {
            public TaskResult execute() {
                try {
                    release.await();
                } catch (InterruptedException e) {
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
        assertTrue(manager.addTaskToQueue(task("BATCH_DATA", true)));
        assertTrue(manager.addTaskToQueue(task("SYNC_CONFIG", true)));
        assertFalse(manager.addTaskToQueue(task("SYNC_CONFIG", true)));
        assertFalse(manager.startTask(task("SYNC_CONFIG", true)));
        assertTrue(manager.addTaskToQueue(task("TRACK_ATTRIBUTE", false)));
        assertTrue(manager.addTaskToQueue(task("TRACK_ATTRIBUTE", false)));
        assertTrue(manager.addTaskToQueueBeginning(task("DEVICE_ADD", true)));
        release.countDown();

        assertTrue(TestSession.await(() -> ran.size() == 5));
        assertEquals(Arrays.asList("BATCH_DATA", "DEVICE_ADD", "SYNC_CONFIG", "TRACK_ATTRIBUTE", "TRACK_ATTRIBUTE"), ran);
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
        assertTrue(manager.addTaskToQueue(task("BATCH_DATA", true)));
        release.countDown();

        assertTrue(TestSession.await(() -> ran.size() == 1));
        assertTrue(manager.addTaskToQueue(task("SYNC_CONFIG", true)));
        assertTrue(TestSession.await(() -> ran.size() == 2));
    }
}
