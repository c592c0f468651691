/*
 * GCM task whose one run reuses the connectivity receiver's logic and then stops the scheduled
 * task through the application.
 */
package com.beltavia.localwire.networkchangereceiver;

import com.beltavia.localwire.MyApplication;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

/**
 * Periodic task scheduled when the app starts offline; it runs once a network is there, tells
 * the screens about the new network state and then cancels itself.
 */
public class MyTaskService extends GcmTaskService {

    @Override
    public int onRunTask(TaskParams params) {
        // onReceive never reads its Intent, so null is passed; it works out the state itself.
        new NetworkChangeReceiver().onReceive(getApplicationContext(), null);
        ((MyApplication) getApplication()).stopTaskService();
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}
