package com.moengage.core.task;

/**
 * Interface to be implemented to listen to task events. All the
 * callbacks are called on a worker thread and not on the main thread
 *
 */
public interface TaskListener {

    /**
     * Call back to the listeners when a task is completed.
     *
     * @param tag  the tag of the task that had just completed
     * @param data result data of the task
     */
    void onTaskComplete(String tag, TaskResult data);
}
