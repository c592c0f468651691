/*
 * Gives tasks a context and one reused result that starts unsuccessful; buildResult overwrites
 * that same object and returns it on each call.
 */
package com.moengage.core.task;

import android.content.Context;

public abstract class BaseTask implements Task {
    protected Context context;
    protected TaskResult result;

    public BaseTask(Context context) {
        this.context = context;
        result = new TaskResult();
        result.setSuccess(false);
    }

    public TaskResult buildResult(Object data, boolean isSuccess) {
        result.setData(data);
        result.setSuccess(isSuccess);
        return result;
    }
}
