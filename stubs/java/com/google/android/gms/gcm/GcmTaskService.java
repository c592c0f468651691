// Stand-in for play-services-gcm's GcmTaskService (com.google.android.gms.gcm, not served by any
// registry): the service a scheduled task runs in. GcmNetworkManager's worker starts it with the
// task's tag; onRunTask then runs on a background thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    static final String EXTRA_TAG = "tag";

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
        if (tag == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            // The returned result is dropped here, so RESULT_RESCHEDULE never retries, unlike the
            // real service.
            onRunTask(new TaskParams(tag));
            stopSelf(startId);
        }, "GcmTaskService-" + tag).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
