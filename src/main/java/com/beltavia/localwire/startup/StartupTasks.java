package com.beltavia.localwire.startup;

import android.app.Activity;
import android.os.AsyncTask;

import com.beltavia.localwire.dialog.LaunchTracker;

import java.lang.ref.WeakReference;

/**
 * Background work of each launch, started by the splash screen: counts the launch, which later
 * decides when the people-around service starts.
 */
public class StartupTasks extends AsyncTask<Void, Void, Void> {

    private final WeakReference<Activity> activityRef;

    public StartupTasks(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Activity activity = activityRef.get();
        if (activity != null) {
            LaunchTracker.incrementLaunchCount(activity);
        }
        return null;
    }
}
