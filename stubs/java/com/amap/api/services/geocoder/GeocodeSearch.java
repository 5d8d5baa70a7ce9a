// Stand-in for the AMap search SDK's geocoder: reverse-geocodes a point to the nearest place with a
// city of the stand-in's place list within the query's radius (none there: a result without an
// address); the listener is called on the calling thread's looper with code 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem place = PlaceList.nearest(query.getPoint(), query.getRadius());
        final RegeocodeResult result = new RegeocodeResult(place == null ? null : new RegeocodeAddress(place.getSnippet(),
                place.getCityName(), place.getProvinceName(), place.getCityCode()));
        final OnGeocodeSearchListener listener = mListener;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }
}
