/*
 * Fetches nearby user profiles for the stored location and, when any come back, shows them in a
 * dialog over whichever activity is in front. onHandleIntent reads the user id, session token and
 * "lat,lon" string from preferences and hands them to ServerRequests.fetchProfilesAround. The
 * callback sizes a PeopleAroundDialog to the screen and shows it only when AppUtils.enabled is set
 * and the user has not turned the dialog off. A false AppUtils.enabled skips one display and then
 * sets the flag back to true.
 */
package com.beltavia.localwire.services;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.android.ui.createpost.CreatePostActivity;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.dialog.PeopleAroundDialog;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;

import java.util.List;

public class PeopleAroundService extends IntentService {

    public PeopleAroundService() {
        super(PeopleAroundService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // key and value are parallel arrays, and each key is paired with the value at the same
        // index.
        String[] key = {"user_id", "session_id", "last_user_id", "lat", "lon", "radius", "count", "direction"};
        String currentLatLng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG),
                "0,0");
        // lat and lon come from splitting the stored string at the comma, so the default "0,0"
        // gives "0" for both. A stored value with no comma makes index 1 throw before any request
        // is sent.
        String[] value = {PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), "-1",
                currentLatLng.split(",")[0],currentLatLng.split(",")[1],"10","25","1"};
        ServerRequests.getInstance().fetchProfilesAround(PeopleAroundService.this,key, value, new ResultCallback() {
            @Override
            public void onResult(Object object, boolean success) {

                if (success) {

                    List users = (List) object;
                    // A failed fetch, a null list or an empty list shows nothing.
                    if (users != null && users.size() > 0) {

                        Activity mActivity = MyApplication.getInstance().getCurrentActivity();
                        // No dialog is built when no activity is in front or that activity is
                        // already finishing.
                        if (mActivity != null && !mActivity.isFinishing()) {
                            Point point = new Point();
                            Display display = mActivity.getWindowManager().getDefaultDisplay();
                            display.getSize(point);
                            try {
                                Dialog dialog = new PeopleAroundDialog(mActivity, users);
                                dialog.setCanceledOnTouchOutside(false);
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                layoutParams.copyFrom(dialog.getWindow().getAttributes());

                                // The integer division runs first, so a 1080 x 1920 screen gives
                                // 10 * 85 = 850 wide and 19 * 80 = 1520 high, a little under the
                                // exact 85% and 80%.
                                layoutParams.width = (point.x / 100) * 85;
                                layoutParams.height = (point.y / 100) * 80;

                                Logger.info("Popeplieds-->",CreatePostActivity.instance+"--"+AppUtils.enabled);
                                if (AppUtils.enabled) {
                                    boolean hidePeopleDialog = PrefUtils.getBoolean("dont_show_people_arround",false);
                                    if (!hidePeopleDialog) {
                                        dialog.show();
                                        // The size is applied after show(), once the dialog's
                                        // window is displayed.
                                        dialog.getWindow().setAttributes(layoutParams);
                                    }
                                } else {
                                    // This branch uses up one suppressed display, so the next
                                    // result with users can show the dialog again.
                                    CreatePostActivity.instance = null;
                                    AppUtils.enabled = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

    }
}
