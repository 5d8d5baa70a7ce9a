/*
 * Answers the gateway calls without any network request, either from JSON files bundled in the
 * app's assets or with fixed values. loadJSON opens the named asset through the application
 * context, reads it as UTF-8 and parses it. It throws ApiException carrying the file's status_code
 * and status_msg unless the status field is "ok". Each data method hands the parsed object to the
 * matching data class and turns any failure there into ApiException -1003. File names are
 * constants, so ids, queries and paging arguments never change which content comes back.
 */
package com.dalderel.android.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.historyorder.HistoryOrderInfo;
import com.dalderel.android.network.data.Account;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.Banner;
import com.dalderel.android.network.data.City;
import com.dalderel.android.network.data.CityList;
import com.dalderel.android.network.data.CouponInfo;
import com.dalderel.android.network.data.ExchangeObj;
import com.dalderel.android.network.data.Gift;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.LocationResult;
import com.dalderel.android.network.data.LocationResultList;
import com.dalderel.android.network.data.OrderDetails;
import com.dalderel.android.network.data.Pagenated;
import com.dalderel.android.network.data.PlacedOrder;
import com.dalderel.android.network.data.RefundInfo;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantList;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.data.RestaurantsComments;
import com.dalderel.android.network.data.ReviewInfo;
import com.dalderel.android.network.data.ReviewSubmitInfo;
import com.dalderel.android.network.data.ServiceInfo;
import com.dalderel.android.network.data.UserOrderList;
import com.dalderel.android.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGateWayEmulation implements RequestGateWay {
    /**
     * Used only to build image and FAQ links; no request is sent to it.
     */
    private static final String BASE_URL = "http://www.dalderel.com";
    private static final String API_URL = BASE_URL + "/api/v1";
    /**
     * Probability that loadJSON fails with code 1 before reading anything. Math.random() returns
     * values in [0, 1), so 0.0 never fails, 1.0 always fails and 0.1 fails about one call in ten.
     */
    private static final double ERROR_RATE = 0.0;

    // Reads a canned JSON response from the app assets.
    private JSONObject loadJSON(String filename) throws ApiException {
        if (Math.random() < ERROR_RATE) {
            throw new ApiException(1,
                    "Random error in call for " + filename);
        }
        // An IO failure maps to -1002, a parse error or missing status field to -1003, and
        // anything else to -1001. The ApiException clause comes first so the status error raised
        // inside the try is rethrown as is instead of being wrapped as -1001.
        try {
            // The asset stream is closed by convertStreamToString, so nothing here needs to close
            // it.
            String jsonData = convertStreamToString(
                    DHChinaApp.getContext().getAssets().open(filename), "utf-8");
            JSONObject result = new JSONObject(jsonData);
            if (!result.getString("status").equals("ok")) {
                throw new ApiException(result.getInt("status_code"),
                        result.getString("status_msg"));
            }
            return result;
        } catch (ApiException e) {
            throw e;
        } catch (IOException e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1002, e.getMessage(), e);
        } catch (JSONException e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003,
                    e.getMessage());
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1001, e);
        }
    }

    /**
     * Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n", with a
     * final newline even when the input had none. The input stream is closed in finally even if
     * reading fails; an error while closing is only printed.
     */
    private static String convertStreamToString(InputStream is, String encoding)
            throws IOException {
        StringBuilder sb = new StringBuilder();
        String line = null;

        BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                encoding));

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    public ServiceInfo serviceInfo() throws ApiException {
        // serviceCities reads the same file, so service data and the city list always come from
        // one response.
        JSONObject data = loadJSON("service_info.json");
        try {
            ServiceInfo info = new ServiceInfo(data);
            return info;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }
    @Override
    public CityList serviceCities() throws ApiException {
        JSONObject data = loadJSON("service_info.json");
        try {
            CityList cities = new CityList(data);
            return cities;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public List<Restaurant> restaurantList(String locationId, String query, String category) throws ApiException {
        // Unpaged call: a null offset makes the paged method return a Pagenated holding only the
        // list, and getData unwraps it.
        return restaurantList(locationId, query, category, null, 0).getData();
    }

    @Override
    public Pagenated<List<Restaurant>> restaurantList(String locationId, String query, String category, 
                Integer offset, int limit) throws ApiException {
        // Non-null offset builds the Pagenated from the whole response as well as the list, null
        // builds it from the list alone. limit is never read, so offset 20 and offset 0 yield the
        // same restaurants.
        JSONObject data = loadJSON("restaurant_list.json");
        try {
            RestaurantList result = new RestaurantList(data);
            return offset != null ? new Pagenated<List<Restaurant>>(data, result.getRestaurants()) 
                    : new Pagenated<List<Restaurant>>(result.getRestaurants());
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public Restaurant restaurant(int restaurant_id) throws ApiException {
        return null;
    }

    @Override
    public RestaurantMenu restaurantsMenu(String location_id, String restaurant_id)
            throws ApiException {
        JSONObject data = loadJSON("restaurant_menu.json");
        try {
            RestaurantMenu restaurantMenu = new RestaurantMenu(data);
            return restaurantMenu;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public Location locationCreate(double latitude, double longitude, String street,
            City city) throws ApiException {
        // The coordinates and the city argument are ignored; the result combines the response, the
        // given street and the app's current city.
        JSONObject data = loadJSON("location_create.json");
        try {
            Location result = new Location(data, street, DHChinaApp.getCurrentCity());
            return result;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public List<LocationResult> locationSearch(String streetNo, String sreetName, String city)
            throws ApiException {
        // The search terms are not used; each call gets the locations listed in
        // location_search.json.
        JSONObject data = loadJSON("location_search.json");
        try {
            LocationResultList result = new LocationResultList(data);
            return result.getLocations();
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public String orderCreate(Basket orderSubmit, Location location)
            throws ApiException {
        // The basket and location are not read; the id is the file's order_id, and a missing key
        // becomes ApiException -1003 through the catch below.
        JSONObject data = loadJSON("order_create.json");
        try {
            return data.getString("order_id");
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }
    
    @Override
    public void orderSuccess(String orderId) throws ApiException {        
    }

    @Override
    public PlacedOrder orderPlace(String order_id, OrderDetails paymentDetails)
            throws ApiException {
        JSONObject data = loadJSON("order_place.json");
        try {
            PlacedOrder pr = new PlacedOrder(data);
            return pr;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    /**
     * Login, logout, push and device registration return without effect, so any credentials pass.
     */
    @Override
    public void accountLogin(String username, String pw) throws ApiException {
    }
    
    @Override
    public void accountLogout() throws ApiException {
    }

    @Override
    public void pushRegister(String reg_id) throws ApiException {
    }

    @Override
    public void pushUnregister(String reg_id) throws ApiException {
    }

    @Override
    public String getImageUrl(String partUrl) {
        // For "img/a.png" this gives BASE_URL + "/img/a.png"; a path that already starts with a
        // slash ends up with two. Null and "" come back unchanged.
        return ((partUrl != null) && (partUrl.length() != 0)) ? BASE_URL + "/" + partUrl : partUrl;
    }

    @Override
    public String getFAQUrl() {        
        // The language is fixed to English whatever the device locale.
        return BASE_URL + "/api/v1/faqs_page?lang=en";
    }

    @Override
    public void reportError(Context context, Throwable t) {
    }

    @Override
    public CouponInfo couponCheck(String restaurantId, String locationId, String couponCode)
            throws ApiException {
        // "AB" fails with code 5 without reading any file, "ABC" loads coupon_check.json. A null
        // code throws NullPointerException rather than ApiException.
        if (couponCode.length() < 3) {
            throw new ApiException(5);
        }
        JSONObject data = loadJSON("coupon_check.json");
        try {
            CouponInfo couponInfo = new CouponInfo(data, couponCode);
            return couponInfo;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }
    
    @Override
    public boolean userIsRegistered(String username) throws ApiException {
        // Any non-empty name counts as registered; a null name throws NullPointerException.
        return username.length() != 0;
    }

    @Override
    public void deviceRegister(final String mac, final String token) throws ApiException {
    }

    @Override
    public boolean userIsPasswordValid(String username, String userpassword) throws ApiException {
        // Every username and password pair is accepted.
        return true;
    }
    
    @Override
    public void userResendPassword(String username) throws ApiException {        
    }
    
    @Override
    public String submitReview(ReviewSubmitInfo obj) throws ApiException {
        return null;    
    }
    
    @Override
    public ReviewInfo getReview(String orderId) throws ApiException {
        return null;
    }
    
    @Override
    public RestaurantsComments getRestaurantReviews(String restaurantId, int type, int offset,
            int limit) throws ApiException {
        return null;
    }

    @Override
    public void smsRequest(String username, String captcha, String type) throws ApiException {
        
    }

    @Override
    public void smsConfirm(String username, String code, String type) throws ApiException {
        
    }
    
    @Override
    public void accountRegister(String phone, String nickname, String smscode, String pswd,
            String spswd) throws ApiException {
        
    }

    @Override
    public void resetPassword(String phone, String smscode) throws ApiException {
        
    }

    @Override
    public void changePassword(String getNewpwd, String password, String spswd) throws ApiException {
        
    }

    @Override
    public void changeNickName(String nickname) throws ApiException {
        
    }
    
    @Override
    public UserOrderList getUserOrderList(String userId, boolean reviewable, int offset,
            int limit) throws ApiException {
        return null;
    }
    
    @Override
    public String getRegisterTerms() {
        return null;
    }
    
    @Override
    public boolean restaurantFeedback(String email, String name, String text, String category)
            throws ApiException {
        return false;
    }

    @Override
    public boolean setFavorite(String id, String op) throws ApiException {
        return false;
    }

    @Override
    public boolean isFavorite(String userId) throws ApiException {
        return false;
    }

    @Override
    public Pagenated<List<RestaurantMenuItem>> getDishList(String restaurant_id, String keywords,
            String category_id, Integer offset, int limit) throws ApiException {
        // The list is built here from the "dishes" array in array order; a missing array or a bad
        // entry becomes ApiException -1003. A null offset leaves out paging data, as in
        // restaurantList, and limit is never read.
        JSONObject data = loadJSON("dish_list.json");
        try {
            List<RestaurantMenuItem> dishes = new ArrayList<RestaurantMenuItem>();
            JSONArray array = data.getJSONArray("dishes");
            for (int i = 0; i < array.length(); i++) {
                dishes.add(new RestaurantMenuItem(array.getJSONObject(i)));
            }
            return offset != null ? new Pagenated<List<RestaurantMenuItem>>(data, dishes)
                    : new Pagenated<List<RestaurantMenuItem>>(dishes);
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public HistoryOrderInfo getOrderDetail(String orderId,String msg) throws ApiException {
        return null;
    }

    @Override
    public Account getUserInfo() throws ApiException {
        return null;
    }
    @Override
    public List<Gift> getGiftList(int offset, int limit) throws ApiException {
        return null;
    }
    @Override
    public List<ExchangeObj> getExchangeList(int offset, int limit) throws ApiException {
        return null;
    }
    @Override
    public void giftExchange(String code, String name, String phone, String address)
            throws ApiException {
    }
    @Override
    public Bitmap getCaptcha() throws ApiException {
        return null;
    }
    @Override
    public void reportRestaurant(String captcha, String contact, String category, String content,
            String restaurantName) throws ApiException {
    }
    @Override
    public boolean getPayStatus(String orderId) throws ApiException {
        return false;
    }
    @Override
    public List<Banner> getBanners(String locationId) throws ApiException {
        return null;
    }
    @Override
    public RefundInfo getRefundInfo(String orderId, String imageSizes) throws ApiException {
        return null;
    }
    @Override
    public String submitRefund(String orderId, String price, String reason, String phone, String imageUrl)
            throws ApiException {
        return null;
    }
    @Override
    public List<Restaurant> getFavoriteRestaurants(String locationId) throws ApiException {
        return null;
    }
    @Override
    public List<Restaurant> getOrderedRestaurants(String locationId) throws ApiException {
        return null;
    }
}
