/*
 * Keeps the user on a waiting screen until a device location is available, then opens
 * DashBoardActivity. onCreate asks for the coarse and fine location permissions where runtime
 * permissions apply. It then either polls for a location or, when location is off, asks Play
 * services to check the settings and show the enable dialog. Permission and settings results lead
 * back into these same two paths.
 */
package com.beltavia.localwire.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.beltavia.localwire.R;
import com.beltavia.localwire.customviews.CustomFontTextView;
import com.beltavia.localwire.locationservices.FusedLocationProvider;
import com.beltavia.localwire.locationservices.LocationResultListener;
import com.beltavia.localwire.utils.CustomImageView;
import com.beltavia.localwire.utils.Logger;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class LocationCheckActivity extends AppCompatActivity {

    /**
     * Set in onCreate before any check runs; every enabled-check and location request goes through
     * it.
     */
    private FusedLocationProvider locationService;
    /**
     * Runs once per delayed post; a null result goes back through verifyLocation. The loop repeats
     * every 500 ms until a fix arrives or the screen is destroyed.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            locationService.requestLocation(new LocationResultListener() {
                @Override
                public void onLocationResult(Location result) {
                    if (isDestroyed()) {
                        return;
                    }
                    if (result != null) {
                        openDashboard();
                    } else {
                        verifyLocation();
                    }
                }
            });
        }
    };

    /**
     * NEW_TASK with CLEAR_TASK clears the current task, including this screen, so pressing back
     * from the dashboard does not return here.
     */
    private void openDashboard() {
        Intent gotoDashboard = new Intent(this, DashBoardActivity.class);
        gotoDashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        gotoDashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        gotoDashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(gotoDashboard);
    }

    @Bind(R.id.customImageVIew)
    CustomImageView customImageVIew;
    @Bind(R.id.bounceMarker)
    CustomImageView bounceMarker;
    @Bind(R.id.customFontTextView)
    CustomFontTextView customFontTextView;
    /**
     * Both location permissions are checked and requested together.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;

    /**
     * Returns true only when both permissions are already granted. Otherwise it requests just the
     * missing ones under request code 2, which onRequestPermissionsResult matches, and returns
     * false.
     */
    private boolean checkPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }

        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    2);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // After a grant, the flow polls for a location if location is on, or opens the settings
        // check if it is off, the same choice onCreate makes.
        switch (requestCode) {
            case 2: {
                // Only the first result is checked. On denial the request is sent again while the
                // system would still show the prompt; a permanent refusal is not asked again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (locationService.isLocationEnabled()) {
                        verifyLocation();
                    } else {
                        requestLocationSettings();
                    }
                } else if (grantResults.length > 0
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // Empty results mean the request was cancelled (onCreate asks twice), not refused.
                    checkPermissions();
                }
                break;
            }
        }
    }


    /**
     * Asks once for a location. A fix opens the dashboard; a null result plays the bounce
     * animation on the image and posts retryRunnable after 500 ms. A new Handler is created on
     * each call, tied to the calling thread's looper.
     */
    public void verifyLocation() {

        final Handler handler = new Handler();

        locationService.requestLocation(new LocationResultListener() {
            @Override
            public void onLocationResult(Location result) {
                if (isDestroyed()) {
                    return;
                }
                if (result != null) {
                    openDashboard();
                } else {
                    Animation myAnim = AnimationUtils.loadAnimation(LocationCheckActivity.this, R.anim.bounce);
                    customImageVIew.startAnimation(myAnim);
                    handler.postDelayed(retryRunnable, 500);
                }
            }
        });
    }


    /**
     * Builds a high-accuracy request, 30 s interval and 5 s fastest, only to test the device's
     * settings against it; setAlwaysShow asks for the enable dialog. Only RESOLUTION_REQUIRED
     * leads to action: the dialog opens under request code 199, and its outcome arrives in
     * onActivityResult.
     */
    public void requestLocationSettings() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> result =
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        result.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(LocationCheckActivity.this, 199);
                            } catch (IntentSender.SendIntentException e) {

                            } catch (ClassCastException e) {
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("onActivityResult()", Integer.toString(resultCode));

        // Only code 199, the settings dialog, is handled. OK polls for a location; cancel shows a
        // toast and runs the settings check again, so the user is asked until they accept.
        switch (requestCode) {
            case 199:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        Toast.makeText(this, "Location enabled !", Toast.LENGTH_LONG).show();
                        verifyLocation();
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        Toast.makeText(this, "Location not enabled, user cancelled.", Toast.LENGTH_LONG).show();
                        requestLocationSettings();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getting_location_activity);
        ButterKnife.bind(this);
        locationService = FusedLocationProvider.getInstance(this);
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(LocationCheckActivity.this).addApi(LocationServices.API);
        googleApiClient = builder.build();
        googleApiClient.connect();
        // Before API 23, permissions are granted at install, so the flow skips the permission step
        // and goes straight to the enabled check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissions()) {
                if (locationService.isLocationEnabled()) {
                    verifyLocation();
                } else {
                    requestLocationSettings();
                }
            } else {
                checkPermissions();
            }
        } else {
            if (locationService.isLocationEnabled()) {
                verifyLocation();
            } else {
                requestLocationSettings();
            }
        }


    }
}
