/*
 * Turns a device fix into a server-side location and hands it to the waiting listeners.
 * requestLocation takes a last-known fix from GPS, then from network, or else registers the
 * enabled providers with a 15 s timeout. The first fix, the timeout or an error ends the attempt.
 * createLocation geocodes the fix and calls the API off the main thread, then records the result.
 * status keeps attempts from overlapping, and notifyListeners empties the waiting list, so a
 * listener must register again for a later attempt.
 */
package com.dalderel.android.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.City;
import com.dalderel.android.network.data.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locates the device and creates the matching server location, which is stored as the search
 * location before the listeners hear of it. Listeners are called once, on the main thread.
 */
public class BaiduLocationManager implements LocationListener, Runnable {

    public interface OnLocationListener {
        void onLocationSuccess(Location location);

        void onLocationFailed();
    }

    /**
     * 15000 ms, that is 15 s from registering the providers to giving up.
     */
    private static final int TIME_OUT = 15000;

    /**
     * Created once, so the first caller's Context is kept for geocoding and settings.
     */
    private static BaiduLocationManager INSTANCE;

    /** 0 idle or failed, 1 locating, 2 located */
    public int status = 0;

    private Context mContext;
    private LocationManager mLocationManager;
    /**
     * Main-looper handler for the timeout and the listener callbacks, whatever thread calls in.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<OnLocationListener> mListeners = new ArrayList<OnLocationListener>();
    /**
     * The last server location created, reused when addListener is called with refresh false.
     */
    private Location mLocation;

    private BaiduLocationManager(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The lock guards only creation; the other methods take none.
     */
    public static synchronized BaiduLocationManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new BaiduLocationManager(context);
        }
        return INSTANCE;
    }

    /**
     * refresh false: a location found before is reported at once; true: locate again. A request
     * already running is joined. A listener already waiting is not added twice.
     */
    public void addListener(boolean refresh, OnLocationListener listener) {
        // A listener already waiting, judged by equals, gets one callback, not two.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        // Example: with status 2, a stored location and refresh false, the answer comes from
        // memory; status 0 or 1 goes on to requestLocation.
        if (!refresh && status == 2 && mLocation != null) {
            notifyListeners(mLocation);
            return;
        }
        requestLocation();
    }

    public void removeListener(OnLocationListener listener) {
        mListeners.remove(listener);
    }

    public void requestLocation() {
        if (status == 1) {
            return;
        }
        status = 1;
        try {
            String[] providers = new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
            for (String provider : providers) {
                // A cached fix, however old, ends the attempt without registering for updates, and
                // GPS is tried first because of the array order.
                android.location.Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null) {
                    createLocation(last);
                    return;
                }
            }
            boolean requested = false;
            for (String provider : providers) {
                if (mLocationManager.isProviderEnabled(provider)) {
                    // Each enabled provider reports at most every 1 s, with no minimum distance,
                    // on the main looper.
                    mLocationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
                    requested = true;
                }
            }
            // With both providers disabled, the attempt fails at once rather than waiting 15 s.
            if (!requested) {
                failed();
                return;
            }
            // Runs this.run() after TIME_OUT unless stopLocation removes it first.
            mHandler.postDelayed(this, TIME_OUT);
            Logger.i("Request location updates.");
        } catch (Exception e) {
            Logger.e("requestLocation error: " + e.getMessage());
            // Any exception, such as a SecurityException without location permission, undoes the
            // registration and reports failure.
            stopLocation();
            failed();
        }
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        // Fixes that arrive when no attempt is running, for example after a timeout has reset
        // status to 0, are dropped.
        if (status == 1 && location != null) {
            stopLocation();
            createLocation(location);
        }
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

    /**
     * Timeout.
     */
    @Override
    public void run() {
        Logger.i("Get location timeout.");
        // Unregistering stops further fixes for an attempt that has already failed.
        stopLocation();
        failed();
    }

    private void stopLocation() {
        // Also cancels the pending timeout, so a successful fix is not later followed by a
        // failure.
        mHandler.removeCallbacks(this);
        try {
            mLocationManager.removeUpdates(this);
        } catch (Exception e) {
            Logger.e("stopLocation error: " + e.getMessage());
        }
    }

    private void failed() {
        status = 0;
        notifyListeners(null);
    }

    private void notifyListeners(final Location location) {
        // Snapshot, then clear: listeners added before the post runs join the next attempt instead
        // of receiving this result.
        final List<OnLocationListener> listeners = new ArrayList<OnLocationListener>(mListeners);
        mListeners.clear();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnLocationListener listener : listeners) {
                    if (location != null) {
                        listener.onLocationSuccess(location);
                    } else {
                        listener.onLocationFailed();
                    }
                }
            }
        });
    }

    /**
     * The street comes from the platform geocoder when it knows one, else from the coordinates.
     */
    private void createLocation(final android.location.Location fix) {
        // The geocoder and API calls block, so they run in doInBackground, and state changes wait
        // for onPostExecute on the main thread.
        new AsyncTask<Void, Void, Location>() {
            @Override
            protected Location doInBackground(Void... params) {
                double latitude = fix.getLatitude();
                double longitude = fix.getLongitude();
                String label = null;
                // Kept when the geocoder is absent, finds nothing, returns no locality or throws.
                City city = DHChinaApp.getCurrentCity();
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                                .getFromLocation(latitude, longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address address = addresses.get(0);
                            // Uses the street name first, else the first address line.
                            label = address.getThoroughfare() != null ? address.getThoroughfare() : address.getAddressLine(0);
                            if (address.getLocality() != null) {
                                city = DHChinaApp.cities.getCityByName(address.getLocality());
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.w("geocoder error: " + e.getMessage());
                }
                if (TextUtils.isEmpty(label)) {
                    // Example: 31.2304, 121.4737 gives "31.23040, 121.47370", and Locale.US keeps
                    // the dot as the decimal separator.
                    label = String.format(Locale.US, "%.5f, %.5f", latitude, longitude);
                }
                try {
                    if (CommonUtil.isTokenNull()) {
                        DHChinaApp.getInstance().request.accountLogin("", "");
                    }
                    return DHChinaApp.getInstance().request.locationCreate(latitude, longitude, label, city);
                } catch (Exception e) {
                    Logger.e("locationCreate error: " + e.getMessage());
                    // Any failure in login or creation returns null, which onPostExecute reports
                    // as a failure.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Location result) {
                if (result == null) {
                    failed();
                    return;
                }
                DBHelper.getInstance().insertLOCATION(result);
                Settings.setSEARCH_LOCATION(mContext, result);
                mLocation = result;
                status = 2;
                notifyListeners(result);
            }
        }.execute();
    }
}
