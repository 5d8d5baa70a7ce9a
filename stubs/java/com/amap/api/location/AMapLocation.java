// Stand-in for the AMap location SDK's fix: an android.location.Location copied from the
// platform's fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
