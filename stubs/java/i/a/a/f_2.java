// Stand-in for SmartLocation (io.nlopez.smartlocation.SmartLocation, not served by any registry)
// on android.location's LocationManager. f = for a context, d = its location control.
package i.a.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public class f_2 {

    private static final Map<Context, f_2> INSTANCES = new WeakHashMap<>();

    private final c_2 control;

    private f_2(Context context) {
        control = new c_2((LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE));
    }

    public static synchronized f_2 f(Context context) {
        f_2 smartLocation = INSTANCES.get(context);
        if (smartLocation == null) {
            smartLocation = new f_2(context);
            INSTANCES.put(context, smartLocation);
        }
        return smartLocation;
    }

    /**
     * Returns the one control kept for this context, so once b() sets a one-fix it stays set for
     * every later start; SmartLocation's location() hands out a new LocationControl, continuous by
     * default, on each call.
     */
    public c_2 d() {
        return control;
    }

    /**
     * LocationControl: b = one fix only, c = start (updates go to the listener), e = stop,
     * a = last known location, d = state of the location services.
     */
    public static class c_2 {

        private final LocationManager manager;
        private boolean oneFix;
        private LocationListener running;

        c_2(LocationManager manager) {
            this.manager = manager;
        }

        public c_2 b() {
            oneFix = true;
            return this;
        }

        public void c(d_2 listener) {
            e();
            String provider = provider();
            if (provider == null) {
                listener.a(null);
                return;
            }
            running = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (oneFix) {
                        e();
                    }
                    listener.a(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                manager.requestLocationUpdates(provider, 0L, 0f, running, Looper.getMainLooper());
            } catch (SecurityException e) {
                running = null;
                listener.a(null);
            }
        }

        public void e() {
            if (running != null) {
                manager.removeUpdates(running);
                running = null;
            }
        }

        public Location a() {
            Location best = null;
            try {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                return null;
            }
            return best;
        }

        public LocationState d() {
            return new LocationState(manager);
        }

        private String provider() {
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return LocationManager.GPS_PROVIDER;
            }
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return LocationManager.NETWORK_PROVIDER;
            }
            return null;
        }
    }

    /** The state of the device's location services (a class the code reaches but never names). */
    public static class LocationState {

        private final LocationManager manager;

        LocationState(LocationManager manager) {
            this.manager = manager;
        }

        /** Whether any location provider is on. */
        public boolean a() {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }
}
