package com.moengage.core.model;

import android.app.job.JobParameters;

import com.moengage.core.listeners.JobCompleteListener;

/**
 * Stand-in for the push SDK's job parameters (also named JobMeta and JobParameters2 by some
 * callers): the JobScheduler parameters of a running job and the listener that finishes it.
 */
public class SyncJobParameters {

    public final JobParameters params;
    public final JobCompleteListener jobCompleteListener;
    public boolean needsReschedule = false;

    public SyncJobParameters(JobParameters params, JobCompleteListener jobCompleteListener) {
        this.params = params;
        this.jobCompleteListener = jobCompleteListener;
    }
}
