/*
 * Holds a restaurant's menu categories, opening hours, preorder slots, star ratings and the
 * restaurant record, built from either a JSON object or a protobuf message. Both constructors turn
 * opening hours into one display string, "-- --" when there are none, and turn preorder times into
 * a date-keyed map kept in input order, null when there are none. Ratings are stored as doubles
 * and rounded to whole stars by the getters. After construction gatherAllMenu may put an extra
 * all-items category in front, and getTopCategory and isTopItems then search the list in order.
 */
package com.dalderel.android.network.data;

import android.content.Context;
import android.content.res.Resources;

import com.dalderel.android.R;
import com.dalderel.android.proto.RestaurantInfoProtos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantMenu implements Serializable {

    private static final long serialVersionUID = 7741140077665824776L;

    /**
     * Mutable list: gatherAllMenu inserts at index 0, and getCategories returns this list itself.
     */
    private final List<RestaurantMenuCategory> categories;
    
    /**
     * Null only from the protobuf constructor, when the message is null or has no restaurant.
     */
    final Restaurant mRestaurant;

    private final String mOpenHours;
    /**
     * Maps each date to its available times in input order; null when no preorder times were
     * given. A repeated date replaces the earlier times but keeps its first position.
     */
    private final LinkedHashMap<String, String[]> mPreorderTimes;
    
    /**
     * Raw ratings; the getters round them half up to whole stars.
     */
    private double mTotalStar;
    private double mSpeedStar;
    private double mServiceStar;
    private double mTasteStar;
    private int mReviewCount;
    
    @Override
    public String toString() {
        return "RestaurantMenu [categories=" + categories + "]";
    }

    public RestaurantMenu(JSONObject restaurantMenu) throws JSONException {
        this.categories = new ArrayList<RestaurantMenuCategory>();
         
         // The keys menu, open_hours, preorder_times and restaurant are required. A missing key
         // throws JSONException.
         JSONArray sectionArray = restaurantMenu.getJSONArray("menu");
         if (sectionArray != null) {
             int count = sectionArray.length();
             for (int i = 0; i < count; i++) {
                 JSONObject menu = sectionArray.getJSONObject(i);
                 RestaurantMenuCategory category = new RestaurantMenuCategory(menu);
                 this.categories.add(category);
             }
         }
         
         // open hours
         JSONArray openHoursArray = restaurantMenu.getJSONArray("open_hours");
         List<JSONObject> listOpenHours = new ArrayList<JSONObject>();
         if (openHoursArray != null) {
             int count = openHoursArray.length();
             for (int i = 0; i < count; i++) {
                 listOpenHours.add(openHoursArray.getJSONObject(i));
             }
         }
         mOpenHours = convertOpenHours(listOpenHours);
         
         // preorder times
         JSONArray preorderArray = restaurantMenu.getJSONArray("preorder_times");
         List<JSONObject> listPreorderTimes = new ArrayList<JSONObject>();
         if (preorderArray != null) {
             int count = preorderArray.length();
             for (int i = 0; i < count; i++) {
                 listPreorderTimes.add(preorderArray.getJSONObject(i));
             }
         }
         mPreorderTimes = convertPreorderTimes(listPreorderTimes);

        // total_star is only checked for null, while the other three ratings also treat an empty
        // string as zero, because getDouble on "" throws JSONException.
        mTotalStar = restaurantMenu.isNull("total_star") ? 0f
                : restaurantMenu.getDouble("total_star");
        mTasteStar = restaurantMenu.isNull("taste_star")
                || restaurantMenu.getString("taste_star").length() <= 0 ? 0f
                        : restaurantMenu.getDouble("taste_star");
        mServiceStar = restaurantMenu.isNull("service_star")
                || restaurantMenu.getString("service_star").length() <= 0 ? 0f
                        : restaurantMenu.getDouble("service_star");
        mSpeedStar = restaurantMenu.isNull("speed_star")
                || restaurantMenu.getString("speed_star").length() <= 0 ? 0f
                        : restaurantMenu.getDouble("speed_star");
        mReviewCount = restaurantMenu.isNull("review_count") ? 0 : restaurantMenu
                .getInt("review_count");
        // Goes through the Restaurant JSON constructor, so a missing is_open makes the restaurant
        // count as open.
        mRestaurant = new Restaurant(restaurantMenu.getJSONObject("restaurant"));
    }

    /**
     * A null menu gives no categories, "-- --" hours, a null preorder map, zero ratings and a null
     * restaurant.
     */
    public RestaurantMenu(RestaurantInfoProtos.Menu menu) throws ApiException {
        this.categories = new ArrayList<RestaurantMenuCategory>();
        if (menu != null) {
            RestaurantMenuCategory restaurantMenu;
            for (int i = 0, count = menu.getMenusCount(); i < count; ++i) {
                RestaurantInfoProtos.MenuSection section = menu.getMenus(i);
                restaurantMenu = new RestaurantMenuCategory(section);
                this.categories.add(restaurantMenu);
            }
        }
        
        int openHoursCount = menu != null ? menu.getOpenHoursCount() : 0;
        // A count is never negative, so this always starts as "-- --", which stays when there are
        // no entries; hours 10:00-14:00 and 17:00-22:00 become "10:00-14:00  17:00-22:00" with two
        // spaces between them.
        String openHours = openHoursCount < 0 ? "" : "-- --";
        RestaurantInfoProtos.OpenHour openHour;
        for (int i = 0; i < openHoursCount; i++) {
            openHour = menu.getOpenHours(i);
            if (i == 0) {
                openHours = openHour.getOpen() + "-" + openHour.getClose();
            } else {
                openHours += "  " + openHour.getOpen() + "-" + openHour.getClose();
            }
        }
        mOpenHours = openHours;
        
        LinkedHashMap<String, String[]> preorderTimes = null;
        if (menu != null) {
            int preorderTimesCount = menu.getPreorderTimesCount();
            // The map exists only when there is at least one preorder date, matching the JSON
            // path, which also gives null for an empty list.
            preorderTimes = preorderTimesCount <= 0 ? null : new LinkedHashMap<String, String[]>();
            RestaurantInfoProtos.PreOrderTime preorderTime;
            String times[];
            for (int i = 0; i < preorderTimesCount; i++) {
                preorderTime = menu.getPreorderTimes(i);
                times = new String[preorderTime.getTimesCount()];
                for (int j = 0; j < preorderTime.getTimesCount(); j++) {
                    times[j] = preorderTime.getTimes(j);
                }
                preorderTimes.put(preorderTime.getDate(), times);
            }
        }
        mPreorderTimes = preorderTimes;
        mReviewCount = menu == null || !menu.hasReviewCount() ? 0 : menu.getReviewCount();
        mTotalStar = menu == null || !menu.hasTotalStar() ? 0 : menu.getTotalStar();
        mTasteStar = menu == null || !menu.hasTasteStar() ? 0 : menu.getTasteStar();
        mServiceStar = menu == null || !menu.hasServiceStar() ? 0 : menu.getServiceStar();
        mSpeedStar = menu == null || !menu.hasSpeedStar() ? 0 : menu.getSpeedStar();
        mRestaurant = menu != null && menu.hasRestaurant() ? new Restaurant(menu.getRestaurant()) : null;
    }

    /**
     * Counts the items of every non-top category and puts an all-items category with id -1 in
     * front; each call inserts another one, and an exception is printed and skips the insert.
     */
    public void gatherAllMenu(Context context) {
        JSONObject objAll = new JSONObject();
        try {
            int totalItems = 0;
            for (RestaurantMenuCategory cat : categories) {
                if (!cat.isTopCategory()) {
                    totalItems  += cat.getItemCount();
                }
            }
            // The all_menu string resource is formatted with the item total, so 12 items fill its
            // placeholder with 12.
            objAll.put("name", context.getResources()
                    .getString(R.string.all_menu, totalItems));
            objAll.put("id", -1);
            categories.add(0, new RestaurantMenuCategory(objAll));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isTopItems() {
        return getTopCategory() != null;
    }

    /**
     * Returns the first top category in list order, or null if there is none.
     */
    public RestaurantMenuCategory getTopCategory() {
        for (RestaurantMenuCategory cat : categories) {
            if (cat.isTopCategory()) {
                return cat;
            }
        }

        return null;
    }

    public List<RestaurantMenuCategory> getCategories() {
        return this.categories;
    }

    public int getCategoriesCount() {
        return this.categories.size();
    }

    /**
     * Joins each entry's time_open and time_closed with a dash and two spaces between entries; an
     * entry missing a key is printed and skipped, so if the first one fails the result starts with
     * the two spaces.
     */
    private String convertOpenHours(List<JSONObject> openHours) {
        String result = "";
        if (openHours != null && openHours.size() > 0) {
            for (int i = 0; i < openHours.size(); i++) {
                JSONObject open = openHours.get(i);
                try {
                    if (i == 0) {
                        result = open.getString("time_open") + "-" + open.getString("time_closed");
                    } else {
                        result += "  " + open.getString("time_open") + "-"
                                + open.getString("time_closed");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = "-- --";
        }

        return result;
    }

    /**
     * Keys each entry's available_times by its preorder_date; an entry missing a key is printed
     * and skipped, so a non-empty input where every entry fails gives an empty map rather than
     * null.
     */
    private LinkedHashMap<String, String[]> convertPreorderTimes(List<JSONObject> preorderTimes) {
        LinkedHashMap<String, String[]> result = new LinkedHashMap<String, String[]>();
        if (preorderTimes != null && preorderTimes.size() > 0) {
            for (int i = 0; i < preorderTimes.size(); i++) {
                JSONObject preorder = preorderTimes.get(i);
                try {
                    JSONArray times = preorder.getJSONArray("available_times");
                    String[] strTimes = new String[times.length()];
                    for (int index = 0; index < times.length(); index++) {
                        strTimes[index] =  times.getString(index);
                    }
                    result.put(preorder.getString("preorder_date"), strTimes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = null;
        }

        return result;
    }

    public String getOpenHours() {
        return mOpenHours;
    }

    public LinkedHashMap<String, String[]> getPreorderTimes() {
        return mPreorderTimes;
    }

    public int getTotalStar() {
        // Math.round rounds half up: 3.5 gives 4 and 2.49 gives 2.
        return (int) Math.round(mTotalStar);
    }

    public int getTasteStar() {
        return (int) Math.round(mTasteStar);
    }
    
    public int getServiceStar() {
        return (int) Math.round(mServiceStar);
    }
    
    public int getSpeedStar() {
        return (int) Math.round(mSpeedStar);
    }
    
    public int getReviewCount() {
        return mReviewCount;
    }
    
    public Restaurant getRestaurant() {
        return mRestaurant;
    }
}
