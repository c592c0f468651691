/*
 * Base for objects that handle Play services connection callbacks and can be disconnected and
 * reconnected, as TrackingService.refresh does, in that order.
 */
package com.beltavia.localwire.locationservices;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class LocationConnectionHandler implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public abstract void disconnect();

    public abstract void connect();
}
