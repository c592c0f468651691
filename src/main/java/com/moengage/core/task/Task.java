package com.moengage.core.task;

public interface Task {

    /**
     * This method is used to execute the task
     *
     * @return TaskResult object containing the result of the task
     */
    TaskResult execute();

    /**
     * This method is used to provide uniqueness to the task
     *
     * @return TaskTag defines a unique tag for the task
     */
    String getTag();

    /**
     * When true, TaskManager refuses a task whose tag is already queued or running.
     */
    boolean isUniqueTask();
}
