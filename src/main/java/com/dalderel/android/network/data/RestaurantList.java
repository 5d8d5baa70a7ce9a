/*
 * Wraps the restaurants from a list response together with a count of unreviewed entries, building
 * each entry through the matching Restaurant constructor for JSON or protobuf input.
 */
package com.dalderel.android.network.data;

import com.dalderel.android.proto.RestaurantInfoProtos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestaurantList {

    private final List<Restaurant> restaurants;
    private int unReviewedCount;
    
    @Override
    public String toString() {
        String string = "RestaurantList [restaurants=";
        string += restaurants + "]";
        return string;
    }

    /**
     * The restaurants key is required, and any entry that fails to parse throws out of the
     * constructor, so no list is returned; a missing not_reviewed_count gives 0.
     */
    public RestaurantList(JSONObject array) throws JSONException {
        this.restaurants = new ArrayList<Restaurant>();
        
        JSONArray restaurantArray = array.getJSONArray("restaurants");
        for (int i = 0; i < restaurantArray.length(); i++)
        {
            JSONObject restaurant = restaurantArray.getJSONObject(i);
            Restaurant r = new Restaurant(restaurant);
            this.restaurants.add(r);
        }
        
        unReviewedCount = array.isNull("not_reviewed_count")? 0 : array.getInt("not_reviewed_count");
    }

    /**
     * A null message gives an empty list and a count of 0; entries keep message order.
     */
    public RestaurantList(RestaurantInfoProtos.RestaurantList restaurantList) throws ApiException {
        this.restaurants = new ArrayList<Restaurant>();
        
        if (restaurantList != null) {
            Restaurant r;
            for (int i = 0, count = restaurantList.getRestaurantsCount(); i < count; ++i) {
                RestaurantInfoProtos.Restaurant rest = restaurantList.getRestaurants(i);
                r = new Restaurant(rest);
                this.restaurants.add(r);
            }
            unReviewedCount = restaurantList.getNotReviewedCount();
        }
    }

    public List<Restaurant> getRestaurants()
    {
        return restaurants;
    }
    
    public int getUnrReviewedCount()
    {
        return unReviewedCount;
    }
}
