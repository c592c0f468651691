/*
 * doInBackground runs off the main thread, records the launch, and starts PeopleService only for a
 * non-empty stored user id, adding SendContactService when the contact preference is "1".
 */
package com.beltavia.localwire.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.beltavia.localwire.R;
import com.beltavia.localwire.android.ui.service.SendContactService;
import com.beltavia.localwire.dialog.LaunchTracker;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.PeopleService;

import java.lang.ref.WeakReference;

/**
 * Background work of each launch, started by the splash screen: counts the launch, which later
 * decides when the people-around service starts; for a signed-in user, refreshes the connections
 * cache and, while the contact setting is on, uploads the contacts.
 */
public class StartupTasks extends AsyncTask<Void, Void, Void> {

    /**
     * Weak so a pending task does not keep a closed splash screen alive; if it is gone, the launch
     * is not counted and no service starts.
     */
    private final WeakReference<Activity> activityRef;

    public StartupTasks(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Activity activity = activityRef.get();
        if (activity != null) {
            LaunchTracker.incrementLaunchCount(activity);
            // A missing user id defaults to "", which reads as signed out.
            if (PrefUtils.getString(activity.getString(R.string.PREF_USER_ID), "").length() > 0) {
                activity.startService(new Intent(activity, PeopleService.class));
                // Default "0" means off; "1" matches in any case.
                if (PrefUtils.getString(activity.getString(R.string.PREF_CONTACT_ON_OFF), "0").equalsIgnoreCase("1")) {
                    activity.startService(new Intent(activity, SendContactService.class));
                }
            }
        }
        return null;
    }
}
