/*
 * Sends stored interaction data to the server once for the configured app id and job id, through
 * DataManager. It then reports the scheduling job as complete through the job's completion
 * listener. Sending is skipped when the app is disabled, and exceptions are logged rather than
 * thrown.
 */
package com.moengage.core.datasync;

import android.content.Context;

import com.moengage.core.InitConfig;
import com.moengage.core.Logger;
import com.moengage.core.SdkConfig;
import com.moengage.core.model.SyncJobParameters;
import com.moengage.core.task.BaseTask;
import com.moengage.core.task.TaskResult;

/**
 * Sends batch data to the server syncing it with the server.
 *
 */
class SendInteractionDataTask extends BaseTask {

    /**
     * May be null, so releaseJobLockIfRequired checks it before calling the listener.
     */
    private final SyncJobParameters jobInfo;
    private final int jobId;

    SendInteractionDataTask(Context context, SyncJobParameters jobInfo, int jobId) {
        super(context);
        this.jobInfo = jobInfo;
        this.jobId = jobId;
    }

    /**
     * Calls the listener only on API 21 and above and only when job parameters were given; in any
     * other case nothing is reported.
     */
    private void releaseJobLockIfRequired() {

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            if (jobInfo != null) {
                Logger.verbose("Core_SendInteractionDataTask releaseJobLockIfRequired() : Trying to release job lock.");
                jobInfo.jobCompleteListener.jobComplete(jobInfo);
            }
        }
    }

    @Override
    public TaskResult execute() {
        try {
                // A disabled app returns before sending; the job lock is still released below.
                if (!SdkConfig.getConfig().isAppEnabled) {
                    return null;
                }

                Logger.verbose("Core_SendInteractionDataTask executing task");
                DataManager.getInstance().sendData(context, InitConfig.getConfig().appId, jobId);

                Logger.verbose("Core_SendInteractionDataTask : completed task");

        } catch (Exception e) {
            Logger.error("Core_SendInteractionDataTask : execute() ", e);
        } finally {
            // Runs on every path, so the job is always reported complete.
            releaseJobLockIfRequired();
        }
        // Every path yields null, whether it skipped, succeeded or failed.
        return null;
    }

    @Override
    public boolean isUniqueTask() {
        return true;
    }

    @Override
    public String getTag() {
        return "SEND_INTERACTION_DATA";
    }


}
