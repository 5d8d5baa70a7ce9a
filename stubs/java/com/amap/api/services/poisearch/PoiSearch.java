// Stand-in for the AMap search SDK's place search: filters the stand-in's own place list by
// keyword and city; the listener is called on the calling thread's looper with code 0, or with the
// code the system property amap.search.errcode names (28: the search service cannot be reached).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * searchPOIAsyn filters at once and posts page pageNum, counted from 0, of pageSize places, so
 * page 1 of 20 is places 21 to 40; an error code sends a null result instead.
 */
public class PoiSearch {
    private Query mQuery;
    private OnPoiSearchListener mListener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int errCode);
    }

    public static class Query {
        private String queryString;
        private String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * The category is ignored here, while the SDK narrows the search by it.
         */
        public Query(String query, String category, String city) {
            this.queryString = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getQueryString() {
            return queryString;
        }
    }

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> all = PlaceList.search(mQuery.queryString, mQuery.city);
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = mQuery.pageNum * mQuery.pageSize; i < all.size() && page.size() < mQuery.pageSize; i++) {
            page.add(all.get(i));
        }
        final PoiResult result = new PoiResult(mQuery, page);
        final OnPoiSearchListener listener = mListener;
        final int errCode = Integer.getInteger("amap.search.errcode", 0);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(errCode == 0 ? result : null, errCode);
                }
            }
        });
    }
}
