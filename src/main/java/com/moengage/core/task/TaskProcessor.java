/*
 * Runs queued tasks one at a time on a cached thread pool and reports each result to weakly held
 * listeners. Enqueuing calls startNextIfIdle; processNextTask polls the next task and submits a
 * job that runs it and then calls processNextTask again, so the chain goes on until the queue is
 * empty and currentTask is reset to null. startTask and executeRunnable submit straight to the
 * pool and run alongside that chain. After each run, runTask frees the task's tag in TaskManager.
 */
package com.moengage.core.task;

import android.text.TextUtils;

import com.moengage.core.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class TaskProcessor {

    private static TaskProcessor instance;
    private final Object lock = new Object();
    private ExecutorService executorService;
    private BlockingDeque<Task> taskQueue;
    private ArrayList<WeakReference<TaskListener>> listeners;
    private Task currentTask;

    private TaskProcessor() {
        executorService = Executors.newCachedThreadPool();
        taskQueue = new LinkedBlockingDeque<>();
        listeners = new ArrayList<>();
    }

    private void runTask(Task task) {
        TaskResult result;
        try {
            result = task.execute();
        } catch (Exception e) {
            Logger.error("Core_TaskProcessor runTask() : ", e);
            TaskManager.getInstance().removeTaskFromList(task.getTag());
            return;
        }
        String tag = task.getTag();
        // An empty tag skips both releasing the tag and notifying listeners.
        if (!TextUtils.isEmpty(tag)) {
            TaskManager.getInstance().removeTaskFromList(tag);
            notifyListeners(tag, result);
        }
    }

    public static TaskProcessor getInstance() {
        if (instance == null) {
            synchronized (TaskProcessor.class) {
                if (instance == null) {
                    instance = new TaskProcessor();
                }
            }
        }
        return instance;
    }

    private void notifyListeners(String tag, TaskResult data) {
        if (listeners == null) {
            return;
        }
        synchronized (lock) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i).get() == null) {
                    continue;
                }
                listeners.get(i).get().onTaskComplete(tag, data);
            }
        }

    }

    /**
     * A task that throws is logged and releases its tag without notifying listeners; the next
     * task then runs.
     */
    private synchronized void processNextTask() {

        // poll returns null on an empty queue, which both ends the chain and marks the processor
        // idle for startNextIfIdle.
        currentTask = taskQueue.poll();

        if (currentTask == null) {
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // currentTask still holds the task polled above, since processNextTask is not
                // entered again while currentTask is non-null, except by this job.
                runTask(currentTask);
                processNextTask();
            }
        });

    }

    /**
     * currentTask is checked and set under the same lock, so only one chain runs at a time.
     */
    private synchronized void startNextIfIdle() {
        if (currentTask == null) {
            processNextTask();
        }
    }

    public void enqueueTaskLast(Task task) {
        if (task == null)
            return;

        taskQueue.add(task);
        startNextIfIdle();
    }

    public void enqueueTaskFirst(Task task) {
        if (task == null)
            return;

        taskQueue.addFirst(task);
        startNextIfIdle();
    }

    void executeRunnable(final TaskRunnable runnable) {

        if (runnable == null) {
            return;
        }

        // Exceptions are caught and logged here, so they never reach the pool thread's uncaught
        // handler.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.execute();
                } catch (Exception e) {
                    Logger.error("Core_TaskProcessor run() : ", e);
                }
            }
        });

    }

    public void removeListener(WeakReference<TaskListener> taskCompletionListener) {
        if (listeners == null || taskCompletionListener ==
                null) {
            return;
        }

        // WeakReference does not override equals, so only the exact object returned by addListener
        // is found.
        int index = listeners.indexOf(taskCompletionListener);
        if (index != -1) {
            listeners.remove(index);
        }

    }

    public void startTask(final Task task) {
        // No catch is needed here because runTask handles exceptions thrown by the task.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    /**
     * The returned reference is the handle for removeListener; the caller must keep the listener
     * itself strongly reachable, or it is collected and silently skipped.
     */
    public WeakReference<TaskListener> addListener(TaskListener taskCompletionListener) {
        if (taskCompletionListener == null)
            return null;

        WeakReference<TaskListener> listener = new WeakReference<>(taskCompletionListener);
        listeners.add(listener);

        return listener;
    }
}
