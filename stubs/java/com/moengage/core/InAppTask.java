package com.moengage.core;

import android.content.Context;

import com.moengage.core.inapp.InAppManager;
import com.moengage.core.task.BaseTask;
import com.moengage.core.task.TaskResult;

/**
 * Stand-in for the push SDK's InAppTask: on app open, tells the in-app module (when present) that
 * the app opened, so it can fetch and show its campaigns.
 */
class InAppTask extends BaseTask {

    InAppTask(Context context) {
        super(context);
    }

    @Override
    public TaskResult execute() {
        InAppManager.getInstance().onAppOpen(context);
        result.setSuccess(true);
        return result;
    }

    @Override
    public String getTag() {
        return "INAPP_TASK";
    }

    @Override
    public boolean isUniqueTask() {
        return true;
    }
}
