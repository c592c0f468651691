// Stand-in for SmartLocation's OnLocationUpdatedListener (io.nlopez.smartlocation, not served by
// any registry): a = a location fix (null when none can be had).
package i.a.a;

import android.location.Location;

public interface d_2 {

    void a(Location location);
}
