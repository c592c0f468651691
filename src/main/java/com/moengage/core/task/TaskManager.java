/*
 * Admits tasks into the processor and refuses duplicates: a unique task is rejected if its tag is
 * already held, each admitted task records its tag, and TaskProcessor releases the tag once the
 * task finishes. Queued tasks run one after another, while startTask runs a task at once alongside
 * the queue. All tag reads and writes go through synchronized methods, so the check and the add in
 * each admission happen together.
 */
package com.moengage.core.task;

import com.moengage.core.Logger;

import java.util.HashSet;
import java.util.Set;

public class TaskManager {
    private static TaskManager instance;
    /**
     * A plain HashSet; every access goes through synchronized methods of this class.
     */
    private Set<String> taskTags;

    private TaskManager() {
        taskTags = new HashSet<>();
    }

    private boolean isTaskQueueable(Task task) {
        // Non-unique tasks are always accepted, yet their tag is still recorded below, so a unique
        // task with the same tag is refused while one is pending.
        if (!task.isUniqueTask()) {
            return true;
        }
        return !taskTags.contains(task.getTag());
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Add a task to the end of the task queue
     *
     * @param task task to be added
     * @return successfullity of adding the {@link Task} to the queue
     */
    public synchronized boolean addTaskToQueue(Task task) {
        if (task == null) {
            return false;
        }
        Logger.verbose("Core_TaskManager addTaskToQueue() Trying to add " + task.getTag() + " to the queue");

        if (isTaskQueueable(task)) {
            Logger.verbose(task.getTag() + " added to queue");
            taskTags.add(task.getTag());
            TaskProcessor.getInstance().enqueueTaskLast(task);
            return true;
        }
        Logger.verbose(
                "Core_TaskManager addTaskToQueue() Task is already queued. Cannot add it to queue. Task : " +
                        task.getTag());

        return false;
    }

    /**
     * Add a task to the beginning of the task queue
     *
     * @param task task to be added
     * @return successfullity of adding the {@link Task} to the queue
     */
    public synchronized boolean addTaskToQueueBeginning(Task task) {
        if (task == null) {
            return false;
        }
        Logger.verbose("Core_TaskManager addTaskToQueueBeginning() Trying to add " + task.getTag() + " to the queue");

        if (isTaskQueueable(task)) {
            Logger.verbose("Core_TaskManager addTaskToQueueBeginning() " + task.getTag() + " added to beginning of queue");
            taskTags.add(task.getTag());
            // Goes ahead of the tasks still waiting, not ahead of one that is already running.
            TaskProcessor.getInstance().enqueueTaskFirst(task);
            return true;
        }
        Logger.verbose("Core_TaskManager addTaskToQueueBeginning() : Task is already queued. Cannot add it to queue.");
        return false;
    }

    /**
     * Runs the runnable directly on the processor's pool, with no tag check and no place in the
     * queue.
     */
    public void executeRunnable(TaskRunnable taskRunnable) {
        TaskProcessor.getInstance().executeRunnable(taskRunnable);
    }

    /**
     * Called by TaskProcessor after a task runs or throws, which frees the tag for the next
     * admission.
     */
    synchronized void removeTaskFromList(String tag) {
        Logger.verbose("Core_TaskManager removeTaskFromList() : Removing tag from list: " + tag);
        taskTags.remove(tag);
    }

    public synchronized boolean startTask(Task task) {
        if (task == null) {
            return false;
        }
        Logger.verbose("Core_TaskManager startTask() : Try to start task " + task.getTag());

        if (isTaskQueueable(task)) {
            Logger.verbose("Core_TaskManager Starting task " + task.getTag());
            taskTags.add(task.getTag());
            // Runs on the pool right away, in parallel with the queue, but still holds its tag
            // until it finishes.
            TaskProcessor.getInstance().startTask(task);
            return true;
        }
        Logger.verbose(
                "Core_TaskManager startTask() : Cannot start task. Task is already in progress or " +
                        "queued. " + task.getTag());
        return false;
    }
}
