/*
 * Launch screen that runs startup tasks, resets the stored user location, and routes the user
 * onward while a looping animation plays. A user with a stored id goes through two chained server
 * calls: a verification call, then a notification count call, then navigateNext. A user without an
 * id goes straight to WelcomeActivity or MainActivity. The shared flag "IsFirstTimeLaunch" decides
 * between the two targets in both paths.
 */
package com.beltavia.localwire.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.preferences.BooleanPreferences;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.startup.StartupTasks;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.widget.crouton.CacheCleaner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen: resets location state, then routes to welcome, main or (through the location
 * gate) the dashboard depending on login and first-launch flags.
 */
public class SplashScreen extends BaseActivity implements UserEventListener {

    private LottieAnimationView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getApplicationContext();
        new StartupTasks(this).execute();
        routeUser();
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        // The splash animation loops until the next screen opens.
        animationView.loop(true);
        animationView.setImageAssetsFolder("images");
        animationView.setRepeatMode(ValueAnimator.RESTART);
    }


    /**
     * On a recoverable Play services error it shows the library's error dialog with request code
     * 9000; otherwise it finishes the screen. Either way it returns false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            } else {
                Logger.debug("TAG", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheCleaner.clearCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPlayServices();
    }

    @Override
    protected void onStart() {
        // Runs on every start, before super: the "0,0" value marks that no user fix has been
        // stored yet, and ShowPostOnMap.openDirections tests for it.
        PrefUtils.putInt("WAITINGFORLOCATION", 1);
        PrefUtils.putString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        super.onStart();
    }


    private void routeUser() {

        String userId = PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "");
        // An empty or blank user id means no logged-in user.
        if (userId.trim().length() > 0) {
            fetchServerData(false);
        } else {
            boolean isFirstTime = BooleanPreferences.getBoolean("IsFirstTimeLaunch", false);
            // A false or missing flag sends the user to WelcomeActivity with feed muting turned
            // off; true sends them to MainActivity.
            if (!isFirstTime) {
                PrefUtils.putBoolean("feeds_mute", false);
                Intent in = new Intent(SplashScreen.this, WelcomeActivity.class);
                startActivity(in);
                finish();
            } else {

                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }
        }
    }


    /**
     * false sends the verification request; true sends the notification count request with the
     * session token. This activity is the listener for both, and "-11" is sent when an id or token
     * is missing. Without network it skips both and routes at once.
     */
    private void fetchServerData(boolean notificationserversdataChecked) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!notificationserversdataChecked) {//to check user verified
                new ApiRequestHelper().postRequest(SplashScreen.this, "https://backend.example/api/verifieduser?", new String[]{"user_id"}, new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "-11")}, this, 2);
            } else {//to check notification count
                new ApiRequestHelper().postWithProgress(SplashScreen.this, "https://backend.example/api/notificationsCount?", new String[]{"user_id", "session_id"}, new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "-11"), PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), "-11")}, false, false, this, "");
            }
        } else {
            navigateNext();
        }
    }

    @Override
    public void onUserSelected(String response) {
        // Reads "count", e.g. {"count":3} stores 3; an empty response stores nothing. The finally
        // block routes onward even when parsing fails.
        try {
            if (response.trim().length() > 0) {
                JSONObject object = new JSONObject(response);
                int count = object.getInt("count");
                PrefUtils.putInt(getResources().getString(R.string.PREF_NOTIFICATION_COUNT), count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            navigateNext();
        }
    }

    private void navigateNext() {

        // Only true leads to the location gate; false or missing goes to WelcomeActivity, the same
        // split that routeUser makes.
        if (BooleanPreferences.getBoolean("IsFirstTimeLaunch", false)) {
            // The location gate asks for the permission and a fix, then opens the dashboard.
            startActivity(new Intent(SplashScreen.this, LocationCheckActivity.class));
            finish();
        } else {
            PrefUtils.putBoolean("feeds_mute", false);
            Intent in = new Intent(SplashScreen.this, WelcomeActivity.class);
            startActivity(in);
            finish();
        }
    }

    @Override
    public void onUserUpdated(String response, int responseCode) {
        try {
            // Stores "verifiedUser", e.g. {"verifiedUser":1} stores 1. The finally block asks for
            // the notification count even if the JSON is bad, so the chain always goes on.
            JSONObject jsonObject = new JSONObject(response);
            PrefUtils.putInt(getString(R.string.PREF_VERIFIED), jsonObject.getInt("verifiedUser"));

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            fetchServerData(true);
        }
    }
}
