/*
 * Counts app launches in shared preferences and uses that count to decide whether to start
 * PeopleAroundService. incrementLaunchCount has to run before startPeopleAroundIfReady, because
 * the second method reads the static ApiKeys.launchCount that the first one sets, and then zeroes
 * it.
 */
package com.beltavia.localwire.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.beltavia.localwire.R;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.PeopleAroundService;
import com.beltavia.localwire.utils.ApiKeys;
import com.beltavia.localwire.utils.Logger;

public class LaunchTracker {

    public static void incrementLaunchCount(Activity context) {
        SharedPreferences prefs = PrefUtils.getPreferences();
        // Once this flag is true, the count is neither incremented nor copied, so
        // ApiKeys.launchCount keeps whatever value it already held.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        long launch_count = prefs.getLong("launch_count", 0);
        launch_count = launch_count + 1;
        editor.putLong("launch_count", launch_count);
        ApiKeys.launchCount = (int) launch_count;
        Logger.d("Launch count", "" + launch_count);


        // The stored count cycles. Launches 1 and 2 are stored as they are. The third launch
        // stores 0, while ApiKeys.launchCount keeps 3, so the service check can pass on every
        // third launch.
        if (launch_count >= 3) {
            editor.putLong("launch_count", 0);
        }
        editor.commit();
    }

    public static void startPeopleAroundIfReady(Activity context) {
        if (context == null)
            return;
        String lat_lon = PrefUtils.getString(context.getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        Logger.log("Popeplieds->", ApiKeys.launchCount + "---" + 3);
        // The service starts only when the count has reached 3 and a location other than the
        // default "0,0" has been saved. The count is zeroed either way, so a second call in the
        // same launch does nothing.
        if (ApiKeys.launchCount >= 3 && !lat_lon.equalsIgnoreCase("0,0"))
            context.startService(new Intent(context, PeopleAroundService.class));
        ApiKeys.launchCount = 0;
    }
}
