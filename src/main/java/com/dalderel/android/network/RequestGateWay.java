/*
 * Declares every server call the app makes, from service and city data, restaurant search and
 * menus, locations, orders and payment, to accounts, SMS codes, reviews, favourites, gifts,
 * reports and refunds. Each method returns its result directly. All but getImageUrl, getFAQUrl and
 * getRegisterTerms signal failure with ApiException. Callers reach an implementation through
 * INSTANCE, and the emulation answers from bundled JSON files rather than the network.
 */
package com.dalderel.android.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalderel.android.Const;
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
import com.dalderel.android.network.data.OrderDetails;
import com.dalderel.android.network.data.Pagenated;
import com.dalderel.android.network.data.PlacedOrder;
import com.dalderel.android.network.data.RefundInfo;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.data.RestaurantsComments;
import com.dalderel.android.network.data.ReviewInfo;
import com.dalderel.android.network.data.ReviewSubmitInfo;
import com.dalderel.android.network.data.ServiceInfo;
import com.dalderel.android.network.data.UserOrderList;

import java.util.List;

public interface RequestGateWay {

    /**
     * Interface fields are implicitly public static final, so the implementation is picked once,
     * when the interface is initialized, from Const.PROTOCOL_EMULATION, and stays fixed for the
     * process.
     */
    static RequestGateWay INSTANCE = (Const.PROTOCOL_EMULATION ? new RequestGateWayEmulation() : new RequestGateWayDeliveryHero());

    ServiceInfo serviceInfo() throws ApiException;
        
    CityList serviceCities() throws ApiException;

    /**
     * Unpaged form; the emulation runs the paged form with a null page and count 0 and returns
     * only the list.
     */
    List<Restaurant> restaurantList(String locationId, String query, String category)
            throws ApiException;

    /**
     * A null page asks for the list without paging data; in the emulation a non-null page builds
     * the Pagenated from the whole response as well, while count is not read.
     */
    Pagenated<List<Restaurant>> restaurantList(String locationId, String query, String category,
            Integer page, int count) throws ApiException;
    
    Restaurant restaurant(int restaurant_id) throws ApiException;

    RestaurantMenu restaurantsMenu(String location_id, String restaurant_id)
            throws ApiException;

    /**
     * In the emulation the coordinates and the city argument are not used; the Location gets the
     * response, the given street and the app's current city.
     */
    Location locationCreate(double latitude, double longitude, String street,
            City city) throws ApiException;

    List<LocationResult> locationSearch(String streetNo, String sreetName, String city)
            throws ApiException;

    /**
     * Returns the new order's id as a string, the kind of value orderPlace receives as order_id.
     */
    String orderCreate(Basket orderSubmit, Location location)
            throws ApiException;

    PlacedOrder orderPlace(String order_id, OrderDetails paymentDetails)
            throws ApiException;

    void accountLogin(String username, String pw) throws ApiException;
    
    void accountLogout() throws ApiException;
    
    void deviceRegister(String mac, String token) throws ApiException;
    
    void pushRegister(String reg_id) throws ApiException;
    
    void pushUnregister(String reg_id) throws ApiException;
    
    /**
     * Turns a server-relative path into a full URL; the emulation prefixes its base URL and a
     * slash and returns null or empty input unchanged.
     */
    String getImageUrl(String partUrl);
    
    String getFAQUrl();
    
    /**
     * The emulation drops the error and throws nothing.
     */
    void reportError(Context context, Throwable t) throws ApiException;

    /**
     * The emulation rejects any code shorter than three characters with ApiException(5) before
     * looking anything up.
     */
    CouponInfo couponCheck(String restaurantId, String locationId, String couponCode)
            throws ApiException;
    
    /**
     * In the emulation any non-empty name counts as registered.
     */
    boolean userIsRegistered(String username) throws ApiException;

    boolean userIsPasswordValid(String pushId, String pswd) throws ApiException;
    
    void userResendPassword(String username) throws ApiException;
    
    String submitReview (ReviewSubmitInfo obj) throws ApiException;
    
    ReviewInfo getReview(String orderId) throws ApiException;
    
    RestaurantsComments getRestaurantReviews(String restaurantId, int type, int offset,
            int limit) throws ApiException;
    
    public void smsRequest(String username, String captcha, String type) throws ApiException;
    
    public void smsConfirm(String username, String code, String type) throws ApiException;
    
    public void accountRegister(String phone, String nickname, String smscode, String pswd,String spswd) throws ApiException;
    
    public void resetPassword(String phone, String smscode) throws ApiException;
    
    public void changePassword(String getNewpwd,String password,String spswd) throws ApiException;
    
    public void changeNickName(String nickname) throws ApiException;

    /**
     * offset and limit page through the account's orders; reviewable narrows the request to orders
     * that can be reviewed.
     */
    public UserOrderList getUserOrderList(String userId, boolean reviewable, int offset,
            int limit) throws ApiException;
    
    public String getRegisterTerms();

    public boolean restaurantFeedback(String email, String name, String text, String category)
            throws ApiException;
    
    boolean setFavorite(String id, String op) throws ApiException;
    
    boolean isFavorite(String userId) throws ApiException;
    
    /**
     * Same paging convention as restaurantList: a null offset requests the dishes without paging
     * data.
     */
    public Pagenated<List<RestaurantMenuItem>> getDishList(String restaurant_id, String keywords, String category_id, Integer offset, int limit) throws ApiException;

    HistoryOrderInfo getOrderDetail(String orderId,String msg) throws ApiException;
    
    Account getUserInfo() throws ApiException;
    
    List<Gift> getGiftList(int offset,int limit) throws ApiException;
    
    List<ExchangeObj> getExchangeList(int offset,int limit) throws ApiException;

    void giftExchange(String code,String name,String phone,String address) throws ApiException;
    
    /**
     * The image returned here carries the code that reportRestaurant must later be given.
     */
    Bitmap getCaptcha() throws ApiException;

    /**
     * Sent with the session of the last getCaptcha, whose code the captcha must match.
     */
    void reportRestaurant(String captcha, String contact, String category, String content,
            String restaurantName) throws ApiException;

    /**
     * Returns whether the order with this id is reported as paid.
     */
    boolean getPayStatus(String orderId) throws ApiException;
    
    public List<Banner> getBanners(String locationId) throws ApiException;
    public void orderSuccess(String orderId) throws ApiException;

    /**
     * imageSizes is passed through as a string; the emulation returns null.
     */
    RefundInfo getRefundInfo(String orderId, String imageSizes) throws ApiException;

    /**
     * Returns the refund number. imageUrl is null when no photo goes with it.
     */
    String submitRefund(String orderId, String price, String reason, String phone, String imageUrl)
            throws ApiException;

    List<Restaurant> getFavoriteRestaurants(String locationId) throws ApiException;

    /**
     * The restaurants of the account's placed orders, most recent first.
     */
    List<Restaurant> getOrderedRestaurants(String locationId) throws ApiException;
}
