// Stand-in for the AMap location SDK's manager: runs over the platform LocationManager; the
// provider "lbs" is the network provider (gps where the device has no network provider).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private static LocationManagerProxy INSTANCE;

    private LocationManager mLocationManager;
    private Map<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LocationManagerProxy(context);
        }
        return INSTANCE;
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       final AMapLocationListener listener) {
        LocationListener wrapper = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }
        };
        removeUpdates(listener);
        mListeners.put(listener, wrapper);
        mLocationManager.requestLocationUpdates(platformProvider(provider), minTime, minDistance, wrapper);
    }

    public AMapLocation getLastKnownLocation(String provider) {
        Location location = mLocationManager.getLastKnownLocation(platformProvider(provider));
        return location == null ? null : new AMapLocation(location);
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener wrapper = mListeners.remove(listener);
        if (wrapper != null) {
            mLocationManager.removeUpdates(wrapper);
        }
    }

    public void destory() {
        for (LocationListener wrapper : mListeners.values()) {
            mLocationManager.removeUpdates(wrapper);
        }
        mListeners.clear();
        synchronized (LocationManagerProxy.class) {
            if (INSTANCE == this) {
                INSTANCE = null;
            }
        }
    }

    private String platformProvider(String provider) {
        if ("lbs".equals(provider)) {
            if (mLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                return LocationManager.NETWORK_PROVIDER;
            }
            return LocationManager.GPS_PROVIDER;
        }
        return provider;
    }
}
