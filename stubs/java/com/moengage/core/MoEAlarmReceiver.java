package com.moengage.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.moengage.core.datasync.DataManager;

/**
 * Stand-in for the push SDK's MoEAlarmReceiver: the alarm (below API 21) that batches and sends
 * the stored data.
 */
public class MoEAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DataManager.getInstance().batchAndSyncData(context);
    }
}
