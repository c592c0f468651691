/*
 * JobScheduler service that hands its job to GeofenceManager.syncWithJob and passes itself as the
 * JobCompleteListener. jobComplete then releases the job through jobFinished, using the reschedule
 * flag carried in SyncJobParameters.
 */
package com.moengage.geofence.internal;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.Keep;

import com.moengage.core.Logger;
import com.moengage.core.listeners.JobCompleteListener;
import com.moengage.core.model.SyncJobParameters;

@Keep @TargetApi(Build.VERSION_CODES.LOLLIPOP) public class CampaignSyncJob extends JobService
        implements JobCompleteListener {

    private static final String TAG = "Geofence_CampaignSyncJob";

    @Override public boolean onStartJob(JobParameters params) {
        Logger.info(TAG + " onStartJob() : Will try to sync campaigns.");
        GeofenceManager.getInstance(getApplicationContext())
                .syncWithJob(new SyncJobParameters(params, this));
        // Returning true tells the system that the work goes on after this method returns, so the
        // job stays held until jobFinished is called in jobComplete.
        return true;
    }

    @Override public boolean onStopJob(JobParameters params) {
        // Returning false means a job stopped by the system is not rescheduled.
        return false;
    }

    @Override public void jobComplete(SyncJobParameters jobParameters) {

        try {
            Logger.info(TAG + " jobCompleted() : Job completed. Releasing lock.");
            jobFinished(jobParameters.params, jobParameters.needsReschedule);
        } catch (Exception e) {
            Logger.error(TAG + " jobCompleted() : Exception: ", e);
        }
    }
}
