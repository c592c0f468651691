// Stand-in for play-services-location's FusedLocationProviderClient: the last fix comes from
// android.location's LocationManager, as an already completed Task.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(FusedLocationProviderApi.lastKnownLocation(context));
    }
}
