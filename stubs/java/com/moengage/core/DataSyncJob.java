package com.moengage.core;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.moengage.core.datasync.DataManager;
import com.moengage.core.listeners.JobCompleteListener;
import com.moengage.core.model.SyncJobParameters;

/**
 * Stand-in for the push SDK's DataSyncJob: the scheduled job (ids 90001, 90003, 90005) that
 * batches and sends the stored data, and is finished when the send task releases it.
 */
public class DataSyncJob extends JobService implements JobCompleteListener {

    @Override
    public boolean onStartJob(JobParameters params) {
        int attemptNumber = params.getExtras() != null
                ? params.getExtras().getInt(DataManager.ATTEMPT_NUMBER_KEY, -1) : -1;
        DataManager.getInstance().backgroundSync(getApplicationContext(), attemptNumber,
                new SyncJobParameters(params, this));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public void jobComplete(SyncJobParameters jobParameters) {
        jobFinished(jobParameters.params, jobParameters.needsReschedule);
    }
}
