/*
 * Wraps an AMap LocationManagerProxy as a singleton that fetches one position and hands it to a
 * caller's Handler. A request registers for updates and schedules this object on the handler as a
 * 15-second timeout Runnable. The first fix, from updates or from the last-known location, is
 * packed into a Bundle, cached in mLocationData and sent as message 1987, and then the proxy is
 * torn down. If the timeout runs instead, message 1989 is sent. stopLocation nulls the proxy, so
 * requestLocationUpdates and getLastKnownLocation re-create it when it is null.
 */
package com.dalderel.android.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class DHCLocationManager implements AMapLocationListener, Runnable {
    private static DHCLocationManager INSTANCE;
    private LocationManagerProxy mAMapLocManager = null;
    private AMapLocation aMapLocation;
    private Handler mHandler;
    private Context mContext;
    private Bundle mLocationData;
    private int TIME_OUT = 15000;
    
   
    private DHCLocationManager(Context context) {
        if (mAMapLocManager == null) {
            mAMapLocManager = LocationManagerProxy.getInstance(context);
            mContext = context;
        }       
    }

    public static DHCLocationManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DHCLocationManager(context.getApplicationContext()); 
        }
        
        return INSTANCE;
    }

    public void requestLocationUpdates(Handler handler) {       
        mHandler = handler;

        if (mAMapLocManager == null) {
            mAMapLocManager = LocationManagerProxy.getInstance(mContext);
        }
        
        // Asks the "lbs" provider for updates at most every 1000 ms and 10 m; each one arrives in
        // onLocationChanged(AMapLocation).
        mAMapLocManager.requestLocationUpdates("lbs", 1000, 10, this);
        if(mHandler != null) {
            mHandler.postDelayed(this, TIME_OUT);
        } else {
            // With no handler, no timeout is scheduled, and any earlier cached result is dropped
            // so that a later getLocationData waits for a fresh fix.
            mLocationData = null;
        }

        Logger.i("Request location updates.");
    }

    public boolean getLocationData(Handler handler) {
        boolean isGetLastKnownLocationData;

        // A cached fix is delivered at once and true is returned. Otherwise the given handler
        // becomes the receiver, a fresh 15-second timeout starts, and false is returned.
        if(mLocationData != null) {
            Message msg = handler.obtainMessage();
            msg.setData(mLocationData);
            msg.what = 1987;
            handler.sendMessage(msg); 

            isGetLastKnownLocationData = true;
        } else {
            if(mHandler != null) {
                // The timeout is cancelled on the old handler before the swap, so it cannot fire
                // on a handler that no longer receives results.
                mHandler.removeCallbacks(this);
            }
            mHandler = handler;

            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, TIME_OUT);
            isGetLastKnownLocationData = false;
            
        }

        return isGetLastKnownLocationData;
    }

    public boolean getLastKnownLocation() {
        boolean isKownLocation = false;
        
        if (mAMapLocManager == null) {
            mAMapLocManager = LocationManagerProxy.getInstance(mContext);
        }

        // Providers are tried in this order; the first non-null fix wins and the later providers
        // are not queried.
        String[] myProviders = new String[]{ "gps", "network" };
        
        
        for (int i = 0; i < myProviders.length; i++) {
            AMapLocation location = mAMapLocManager.getLastKnownLocation(myProviders[i]);           
     
            if (location != null) {
                Logger.i("get last known location : Lat=" + location.getLatitude() + ", Lon=" + location.getLongitude());

                isKownLocation = true;
                sendResult(location);
                stopLocation();
                break;
            }
        }

        return isKownLocation;
    }

    @Override
    public void onLocationChanged(Location location) {        
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        sendResult(location);
    }
    
    private void sendResult(AMapLocation location) {
        Logger.print("sendResult:"+location);
        if(location != null) {
            // Without a handler the result is only cached for getLocationData()
            Message msg = mHandler != null ? mHandler.obtainMessage() : Message.obtain();
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            Bundle locBundle = location.getExtras();
            
            Bundle bundle = new Bundle();
            bundle.putDouble("latitude", geoLat);
            bundle.putDouble("longitude", geoLng);
            // The address is the "desc" extra, or an empty string when the location carries no
            // extras.
            bundle.putCharSequence("address", locBundle == null ? "" : locBundle.getString("desc"));
            
            mLocationData = bundle;
            msg.setData(mLocationData);
            msg.what = 1987;

            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }

            // Stopping also removes the pending timeout from mHandler, so no 1989 message follows
            // a delivered result on that handler.
            stopLocation();
       
            Logger.i("Get location successed.");
        }
    }

    @Override
    public void run() {
        if (aMapLocation == null) {
            stopLocation();
        }

        // This runs only when the timeout posted on mHandler elapses without being removed.
        Message msg = mHandler.obtainMessage();
        msg.what = 1989;
        mHandler.sendMessage(msg);
        
        Logger.i("Get location timeout.");
    }

    public void stopLocation() {
        if (mAMapLocManager != null) {
            mAMapLocManager.removeUpdates(this);
            mAMapLocManager.destory();
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(this);
        }

        mAMapLocManager = null;
    }
}
