/*
 * Unit of work run on the pool without tags, queueing or listeners.
 */
package com.moengage.core.task;

public interface TaskRunnable {
    void execute();
}
