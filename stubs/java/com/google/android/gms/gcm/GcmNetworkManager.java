// Stand-in for play-services-gcm's GcmNetworkManager (com.google.android.gms.gcm, not served by
// any registry) on WorkManager: a scheduled PeriodicTask becomes unique periodic work that starts
// the task's GcmTaskService with its tag when its constraints are met.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;

    static final int NETWORK_STATE_CONNECTED = 0;
    static final int NETWORK_STATE_UNMETERED = 1;

    private static final String KEY_SERVICE = "gcm_service";
    private static final String KEY_TAG = "gcm_tag";

    private static GcmNetworkManager instance;

    private final WorkManager workManager;

    private GcmNetworkManager(Context context) {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        workManager = WorkManager.getInstance(context);
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager(context.getApplicationContext());
        }
        return instance;
    }

    public void schedule(PeriodicTask task) {
        NetworkType network = task.requiredNetwork == NETWORK_STATE_CONNECTED ? NetworkType.CONNECTED
                : task.requiredNetwork == NETWORK_STATE_UNMETERED ? NetworkType.UNMETERED : NetworkType.NOT_REQUIRED;
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(TaskWorker.class,
                task.periodSeconds, TimeUnit.SECONDS, task.flexSeconds, TimeUnit.SECONDS)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(network)
                        .setRequiresCharging(task.requiresCharging)
                        .build())
                .setInputData(new Data.Builder()
                        .putString(KEY_SERVICE, task.service.getName())
                        .putString(KEY_TAG, task.tag)
                        .build())
                .addTag(task.service.getName())
                .build();
        workManager.enqueueUniquePeriodicWork(task.service.getName() + ":" + task.tag,
                task.updateCurrent ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public void cancelAllTasks(Class<? extends GcmTaskService> service) {
        workManager.cancelAllWorkByTag(service.getName());
    }

    /** Starts the task's service with its tag each time the work runs. */
    public static class TaskWorker extends Worker {

        public TaskWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            String service = getInputData().getString(KEY_SERVICE);
            String tag = getInputData().getString(KEY_TAG);
            getApplicationContext().startService(new Intent().setClassName(getApplicationContext(), service)
                    .putExtra(GcmTaskService.EXTRA_TAG, tag));
            // Success is reported as soon as the service is started, so the task's own result
            // never reaches WorkManager; the real GcmNetworkManager acts on what onRunTask
            // returns.
            return Result.success();
        }
    }
}
