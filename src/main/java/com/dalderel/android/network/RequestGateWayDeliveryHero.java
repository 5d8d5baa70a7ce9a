/*
 * Implements RequestGateWay with blocking HttpURLConnection calls, so each method runs on the
 * caller's thread and either returns data or throws ApiException. Most methods pass name/value
 * pairs to get or post, which call encode, send and then readJSON. The JSON is then wrapped in a
 * data class, and any failure there becomes code -1003. send is the only method that opens
 * connections; it adds the token and the saved cookie and keeps any new Set-Cookie. The instance
 * holds state (mCookie and the reset phone and token) that links the captcha, SMS and reset calls,
 * so those must go through the same instance, in order.
 */
package com.dalderel.android.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dalderel.android.Const;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.historyorder.HistoryOrderInfo;
import com.dalderel.android.network.data.Account;
import com.dalderel.android.network.data.Addition;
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
import com.dalderel.android.network.data.RestaurantMenuItemChoiceItem;
import com.dalderel.android.network.data.RestaurantsComments;
import com.dalderel.android.network.data.ReviewInfo;
import com.dalderel.android.network.data.ReviewSubmitInfo;
import com.dalderel.android.network.data.ServiceInfo;
import com.dalderel.android.network.data.UserOrderList;
import com.dalderel.android.proto.RestaurantInfoProtos;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gateway to the API server over HTTP. Replies are JSON objects with "status": "ok", or an error
 * with status_code and status_msg; the menu comes as protobuf and the captcha as an image. Each
 * request carries the current token (login token, else guest token) in the X-Token header.
 */
public class RequestGateWayDeliveryHero implements RequestGateWay {

    /**
     * Applies to both connect and read. A timeout shows up as an IOException, which send turns
     * into ApiException -1002.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Content type for post bodies. encode produces UTF-8 percent-encoding, so the declared
     * charset matches the bytes.
     */
    private static final String FORM = "application/x-www-form-urlencoded; charset=utf-8";

    /**
     * Session cookie set by the server with the captcha; sent back so the server can check the
     * captcha on the SMS request.
     */
    private String mCookie;
    /**
     * Phone and one-time token from smsConfirm(.., "reset"), used by resetPassword.
     */
    private String mResetPhone = "";
    /**
     * Until smsConfirm with "reset" succeeds, both fields stay empty and resetPassword sends them
     * empty.
     */
    private String mResetToken = "";

    /**
     * The raw reply: status code, content type ("" when the header is missing) and body bytes.
     * Callers choose JSON, protobuf or image decoding from these.
     */
    private static class Response {
        int code;
        String type;
        byte[] body;
    }

    /**
     * Returns a Response for any HTTP status, including 4xx and 5xx. Only I/O failures throw, as
     * -1002. contentType is used only when body is non-null.
     */
    private Response send(String method, String path, String query, byte[] body, String contentType)
            throws ApiException {
        HttpURLConnection conn = null;
        try {
            // With query "" the URL is the base URL plus the path, for example base + "/captcha".
            // With "page=1" it becomes base + path + "?page=1".
            URL url = new URL(Const.getApiUrl() + path + (query.length() > 0 ? "?" + query : ""));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            // The token is read on each call, so a new guest or login token applies to the very
            // next request.
            String token = Settings.getTOKEN();
            if (!TextUtils.isEmpty(token)) {
                conn.setRequestProperty("X-Token", token);
            }
            if (mCookie != null) {
                conn.setRequestProperty("Cookie", mCookie);
            }
            // get passes a null body, so GET requests open no output stream and send no
            // Content-Type. post always passes a byte array, even an empty one.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            Response response = new Response();
            response.code = conn.getResponseCode();
            response.type = conn.getContentType() == null ? "" : conn.getContentType();
            // Keeps only the part before the first ';', dropping attributes. For example "sid=abc;
            // Path=/" is stored as "sid=abc", replacing any earlier cookie.
            String cookie = conn.getHeaderField("Set-Cookie");
            if (cookie != null) {
                mCookie = cookie.split(";")[0];
            }
            // For status 400 and above the body comes from the error stream, so the server's JSON
            // error can still be read. A null stream gives an empty body.
            InputStream in = response.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.body = in == null ? new byte[0] : readAll(in);
            return response;
        } catch (IOException e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1002, e.getMessage(), e);
        } finally {
            // Runs after the body has been read in full, and also when an exception is thrown.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read reports the end. The stream is closed even
     * if a read throws.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }
        return out.toByteArray();
    }

    /**
     * Reads a JSON reply. A "status" other than "ok" becomes ApiException(status_code, status_msg).
     */
    private JSONObject readJSON(Response response) throws ApiException {
        // A body that is not JSON is reported by HTTP status. A non-200 status gives -1001 with
        // "HTTP <code>"; an unreadable 200 reply gives -1003. An empty error body takes the first
        // path.
        JSONObject result;
        try {
            result = new JSONObject(new String(response.body, "utf-8"));
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            if (response.code != HttpURLConnection.HTTP_OK) {
                throw new ApiException(-1001, "HTTP " + response.code);
            }
            throw new ApiException(-1003, e.getMessage());
        }
        // A missing "status" reads as "" and also throws. For example
        // {"status":"error","status_code":401,"status_msg":"x"} becomes ApiException(401, "x"),
        // and a missing status_code gives -1001.
        if (!"ok".equals(result.optString("status"))) {
            throw new ApiException(result.optInt("status_code", -1001), result.optString("status_msg"));
        }
        return result;
    }

    /**
     * The pairs go into the query string. With no pairs the URL gets no '?'.
     */
    private JSONObject get(String path, String... params) throws ApiException {
        return readJSON(send("GET", path, encode(params), null, null));
    }

    /**
     * The pairs go into the form body, and the URL has no query. Java always supports UTF-8, so
     * -1004 is not expected here.
     */
    private JSONObject post(String path, String... params) throws ApiException {
        try {
            return readJSON(send("POST", path, "", encode(params).getBytes("utf-8"), FORM));
        } catch (UnsupportedEncodingException e) {
            throw new ApiException(-1004, e.getMessage(), e);
        }
    }

    /**
     * Pairs of name and value; a null value is sent empty.
     */
    private static String encode(String... params) throws ApiException {
        // The loop runs only while a value follows a name, so an odd trailing name is dropped. For
        // example ("a","1","b",null) gives "a=1&b=", and ("a") gives "".
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder uses form encoding, so a space becomes '+' and '&' or '=' inside a
                // value are escaped.
                sb.append(URLEncoder.encode(params[i], "utf-8")).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new ApiException(-1004, e.getMessage(), e);
        }
        return sb.toString();
    }

    private static String id(String id) throws ApiException {
        try {
            // The id is encoded as a single path segment, so a '/' inside it becomes %2F. For
            // example id("12") is "/12", and a null id gives "/".
            return "/" + URLEncoder.encode(id == null ? "" : id, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new ApiException(-1004, e.getMessage(), e);
        }
    }

    /**
     * Keeps the login token and the account the server sent with it.
     */
    private void storeLogin(JSONObject data) throws ApiException {
        // The token is saved before the account is read. A reply with a token but no account
        // therefore leaves the new token stored and still throws -1003.
        try {
            Settings.setLOGIN_TOKEN(data.getString("token"));
            DBHelper.getInstance().updateACCOUNT_TABLE(Account.getAccountFromJson(data.getJSONObject("account")));
        } catch (JSONException e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public ServiceInfo serviceInfo() throws ApiException {
        JSONObject data = get("/service_info");
        // Network and status errors from get pass through unchanged. Only failures while building
        // the data class become -1003; the same holds for the methods below.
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
        JSONObject data = get("/cities");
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
        // Calls the paged form with a null page, so no paging parameters are sent and count is
        // ignored.
        return restaurantList(locationId, query, category, null, 0).getData();
    }

    @Override
    public Pagenated<List<Restaurant>> restaurantList(String locationId, String query, String category,
            Integer page, int count) throws ApiException {
        // Only a non-null page adds page and per_page. For page 2 and count 20 the query ends
        // "&page=2&per_page=20".
        JSONObject data = page != null ? get("/restaurants", "location_id", locationId, "query", query,
                "category", category, "page", String.valueOf(page), "per_page", String.valueOf(count))
                : get("/restaurants", "location_id", locationId, "query", query, "category", category);
        try {
            RestaurantList result = new RestaurantList(data);
            // With paging, the whole reply goes to Pagenated along with the list. Without paging,
            // only the list does.
            return page != null ? new Pagenated<List<Restaurant>>(data, result.getRestaurants())
                    : new Pagenated<List<Restaurant>>(result.getRestaurants());
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public Restaurant restaurant(int restaurant_id) throws ApiException {
        // The int id is appended directly, so id() encoding is not needed here.
        JSONObject data = get("/restaurants/" + restaurant_id);
        try {
            return new Restaurant(data.getJSONObject("restaurant"));
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public RestaurantMenu restaurantsMenu(String location_id, String restaurant_id)
            throws ApiException {
        Response response = send("GET", "/restaurants" + id(restaurant_id) + "/menu",
                encode("location_id", location_id), null, null);
        // A JSON reply means there is no menu. readJSON throws the server's error, and if the
        // status is "ok" anyway, -1003 "menu missing" follows. Any other content type is parsed as
        // a protobuf Menu.
        if (response.type.startsWith("application/json")) {
            readJSON(response);
            throw new ApiException(-1003, "menu missing");
        }
        try {
            RestaurantMenu restaurantMenu = new RestaurantMenu(RestaurantInfoProtos.Menu.parseFrom(response.body));
            return restaurantMenu;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public Location locationCreate(double latitude, double longitude, String street,
            City city) throws ApiException {
        // A null city sends an empty city code.
        JSONObject data = post("/locations", "lat", String.valueOf(latitude), "lng", String.valueOf(longitude),
                "label", street, "city", city == null ? "" : city.getCode());
        try {
            // Built from the reply together with the street and city the caller passed, not only
            // from server data.
            Location result = new Location(data, street, city);
            return result;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public List<LocationResult> locationSearch(String streetNo, String sreetName, String city)
            throws ApiException {
        JSONObject data = get("/locations/search", "street_no", streetNo, "street_name", sreetName, "city", city);
        try {
            LocationResultList result = new LocationResultList(data);
            return result.getLocations();
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    /**
     * Sends the basket as a JSON body, not a form. Each line looks like
     * {"id":…,"quantity":2,"options":[{"option_set_id":…,"id":…}],"additions":[…]}, and empty
     * option or addition arrays are still sent. Errors while building the body are -1004; a reply
     * without order_id is -1003.
     */
    @Override
    public String orderCreate(Basket orderSubmit, Location location)
            throws ApiException {
        byte[] body;
        try {
            JSONObject basket = new JSONObject();
            basket.put("restaurant_id", orderSubmit.getRestaurant().getId());
            basket.put("location_id", location.getLocationId());
            JSONArray items = new JSONArray();
            for (BasketItem item : orderSubmit.getItems()) {
                JSONObject line = new JSONObject();
                line.put("id", item.getItem().getId());
                line.put("quantity", item.getQuantity());
                JSONArray options = new JSONArray();
                for (RestaurantMenuItemChoiceItem option : item.getSelectedFlavors()) {
                    options.put(new JSONObject().put("option_set_id", option.getChoice().getId()).put("id", option.getId()));
                }
                line.put("options", options);
                JSONArray additions = new JSONArray();
                for (Addition addition : item.getAdditions()) {
                    additions.put(addition.getId());
                }
                line.put("additions", additions);
                items.put(line);
            }
            basket.put("items", items);
            body = basket.toString().getBytes("utf-8");
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1004, e.getMessage());
        }
        JSONObject data = readJSON(send("POST", "/orders", "", body, "application/json; charset=utf-8"));
        try {
            return data.getString("order_id");
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public void orderSuccess(String orderId) throws ApiException {
        // No pairs, so the body is an empty byte array. It is still sent as a form POST.
        post("/orders" + id(orderId) + "/confirm");
    }

    @Override
    public PlacedOrder orderPlace(String order_id, OrderDetails paymentDetails)
            throws ApiException {
        // Null values are sent empty by encode. preorder is "1" or "0", and a null coupon sends an
        // empty coupon_code.
        JSONObject data = post("/orders" + id(order_id) + "/place",
                "address", paymentDetails.getDeliveryAddress(),
                "name", paymentDetails.getUsername(),
                "phone", paymentDetails.getPhone(),
                "email", paymentDetails.getEmail(),
                "comment", paymentDetails.getComment(),
                "preorder", paymentDetails.isPreOrder() ? "1" : "0",
                "preorder_date", paymentDetails.getPreOrderDate(),
                "preorder_time", paymentDetails.getPreOrderTime(),
                "coupon_code", paymentDetails.getCoupon() == null ? "" : paymentDetails.getCoupon().getCouponCode());
        try {
            PlacedOrder pr = new PlacedOrder(data);
            return pr;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    /**
     * Empty user name and password fetch a guest token; otherwise logs in and keeps the login
     * token and the account.
     */
    @Override
    public void accountLogin(String username, String pw) throws ApiException {
        // The guest path needs both to be empty. If only one is empty, the login request is still
        // sent.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(pw)) {
            JSONObject data = post("/account/guest");
            try {
                // The guest token is stored separately from the login token, and the account table
                // is left unchanged.
                Settings.setGUEST_TOKEN(data.getString("token"));
            } catch (JSONException e) {
                Logger.e("api", e.getMessage(), e);
                throw new ApiException(-1003, e.getMessage());
            }
        } else {
            storeLogin(post("/account/login", "username", username, "password", pw));
        }
    }

    @Override
    public void accountLogout() throws ApiException {
        // Only tells the server. The stored tokens and account are not cleared here.
        post("/account/logout");
    }

    @Override
    public void pushRegister(String reg_id) throws ApiException {
        post("/push", "reg_id", reg_id);
    }

    @Override
    public void pushUnregister(String reg_id) throws ApiException {
        post("/push/delete", "reg_id", reg_id);
    }

    @Override
    public String getImageUrl(String partUrl) {
        // Null or "" is returned unchanged. Otherwise "img/a.jpg" becomes the API host plus
        // "/img/a.jpg" (the host, not the API base URL).
        return ((partUrl != null) && (partUrl.length() != 0)) ? Const.getApiHost() + "/" + partUrl : partUrl;
    }

    @Override
    public String getFAQUrl() {
        // The FAQ language is fixed to en whatever the device locale.
        return Const.getApiUrl() + "/faqs_page?lang=en";
    }

    @Override
    public void reportError(Context context, Throwable t) throws ApiException {
        StringWriter report = new StringWriter();
        // The full stack trace text, including causes, is sent as one form field.
        t.printStackTrace(new PrintWriter(report));
        post("/errors", "report", report.toString());
    }

    /**
     * The callers pass the customer's phone as the first argument.
     */
    @Override
    public CouponInfo couponCheck(String restaurantId, String locationId, String couponCode)
            throws ApiException {
        JSONObject data = get("/coupons/check", "code", couponCode, "phone", restaurantId, "location_id", locationId);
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
        // optBoolean gives false when "registered" is missing, so a reply without the field reads
        // as not registered.
        return get("/account/registered", "username", username).optBoolean("registered");
    }

    @Override
    public void deviceRegister(final String mac, final String token) throws ApiException {
        post("/devices", "mac", mac, "device_token", token);
    }

    @Override
    public boolean userIsPasswordValid(String username, String userpassword) throws ApiException {
        return post("/account/password/check", "username", username, "password", userpassword).optBoolean("valid");
    }

    @Override
    public void userResendPassword(String username) throws ApiException {
        post("/account/password/resend", "username", username);
    }

    /**
     * Returns the points the review earned.
     */
    @Override
    public String submitReview(ReviewSubmitInfo obj) throws ApiException {
        JSONObject data = post("/orders" + id(obj.getOrderId()) + "/review",
                "total_star", obj.getTotalStar(),
                "taste_star", obj.getTasetStar(),
                "service_star", obj.getServiceStar(),
                "speed_star", obj.getSpeedStar(),
                "review_text", obj.getReviewContent(),
                "delivery_time", obj.getDeliveryTime());
        try {
            // user_point must be in the reply; otherwise -1003 is thrown even though the review
            // was accepted.
            return data.getString("user_point");
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public ReviewInfo getReview(String orderId) throws ApiException {
        JSONObject data = get("/orders" + id(orderId) + "/review");
        try {
            return new ReviewInfo(data.getJSONObject("review"));
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    /**
     * type 0: all reviews, 1: only those with text. offset is the 1-based page.
     */
    @Override
    public RestaurantsComments getRestaurantReviews(String restaurantId, int type, int offset,
            int limit) throws ApiException {
        // type and page are sent as given, with no range checks.
        JSONObject data = get("/restaurants" + id(restaurantId) + "/reviews", "type", String.valueOf(type),
                "page", String.valueOf(offset), "per_page", String.valueOf(limit));
        try {
            return new RestaurantsComments(data);
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public void smsRequest(String username, String captcha, String type) throws ApiException {
        // The captcha is checked against the cookie kept by getCaptcha, so getCaptcha must run
        // first on this instance.
        post("/sms/request", "phone", username, "captcha", captcha, "type", type);
    }

    /**
     * "reset" keeps the reset token for resetPassword; "password" logs the user in.
     */
    @Override
    public void smsConfirm(String username, String code, String type) throws ApiException {
        JSONObject data = post("/sms/confirm", "phone", username, "code", code, "type", type);
        // Any type other than "reset" goes to storeLogin, so that reply must contain a token and
        // an account or -1003 is thrown.
        if ("reset".equals(type)) {
            mResetPhone = username;
            // optString stores "" rather than throwing when reset_token is missing.
            mResetToken = data.optString("reset_token");
        } else {
            storeLogin(data);
        }
    }

    @Override
    public void accountRegister(String phone, String nickname, String smscode, String pswd,
            String spswd) throws ApiException {
        // A successful registration also logs the user in, through storeLogin.
        storeLogin(post("/account/register", "phone", phone, "nickname", nickname, "sms_code", smscode,
                "password", pswd, "password_confirm", spswd));
    }

    /**
     * The callers pass the new password and its confirmation, for the phone verified by
     * smsConfirm(.., "reset").
     */
    @Override
    public void resetPassword(String phone, String smscode) throws ApiException {
        post("/account/password/reset", "phone", mResetPhone, "reset_token", mResetToken,
                "password", phone, "password_confirm", smscode);
    }

    /**
     * The callers pass the old password, the new one and its confirmation.
     */
    @Override
    public void changePassword(String getNewpwd, String password, String spswd) throws ApiException {
        post("/account/password/change", "old_password", getNewpwd, "password", password, "password_confirm", spswd);
    }

    @Override
    public void changeNickName(String nickname) throws ApiException {
        // post throws on failure, so the local nickname changes only after the server accepts it.
        post("/account/nickname", "nickname", nickname);
        DBHelper.getInstance().updateNickName(nickname);
    }

    /**
     * The callers pass a search keyword ("" for all) as the first argument and the 1-based page
     * as offset.
     */
    @Override
    public UserOrderList getUserOrderList(String userId, boolean reviewable, int offset,
            int limit) throws ApiException {
        JSONObject data = get("/orders", "keyword", userId, "reviewable", reviewable ? "1" : "0",
                "page", String.valueOf(offset), "per_page", String.valueOf(limit));
        try {
            return new UserOrderList(data);
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public String getRegisterTerms() {
        return Const.getApiUrl() + "/terms";
    }

    /**
     * The caller passes the contact, the time, the text and the app version.
     */
    @Override
    public boolean restaurantFeedback(String email, String name, String text, String category)
            throws ApiException {
        // Returns true whenever post does not throw. Any failure reaches the caller as
        // ApiException, never as false.
        post("/feedback", "contact", email, "time", name, "text", text, "app_version", category);
        return true;
    }

    @Override
    public boolean setFavorite(String id, String op) throws ApiException {
        post("/favorites", "restaurant_id", id, "op", op);
        return true;
    }

    /**
     * The caller passes a restaurant id.
     */
    @Override
    public boolean isFavorite(String userId) throws ApiException {
        // A missing "favorite" field reads as false.
        return get("/favorites" + id(userId)).optBoolean("favorite");
    }

    /**
     * The caller passes the search location id as the first argument.
     */
    @Override
    public Pagenated<List<RestaurantMenuItem>> getDishList(String restaurant_id, String keywords,
            String category_id, Integer offset, int limit) throws ApiException {
        // A null offset still sends page with an empty value, unlike restaurantList, which leaves
        // paging out. per_page is always sent.
        JSONObject data = get("/dishes", "location_id", restaurant_id, "keywords", keywords, "category_id", category_id,
                "page", offset == null ? "" : String.valueOf(offset), "per_page", String.valueOf(limit));
        try {
            List<RestaurantMenuItem> dishes = new ArrayList<RestaurantMenuItem>();
            // The dishes array is required. Its absence or a bad entry gives -1003.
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

    /**
     * The callers pass the search location id as msg.
     */
    @Override
    public HistoryOrderInfo getOrderDetail(String orderId, String msg) throws ApiException {
        JSONObject data = get("/orders" + id(orderId), "location_id", msg);
        try {
            return new HistoryOrderInfo(data.getJSONObject("order"));
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    /**
     * Also stores the account, since several callers drop the result.
     */
    @Override
    public Account getUserInfo() throws ApiException {
        JSONObject data = get("/account");
        Account account;
        try {
            account = Account.getAccountFromJson(data.getJSONObject("account"));
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
        // The account is stored only after it has parsed. A parse failure leaves the stored
        // account unchanged.
        DBHelper.getInstance().updateACCOUNT_TABLE(account);
        return account;
    }

    @Override
    public List<Gift> getGiftList(int offset, int limit) throws ApiException {
        // Returns a plain list. The paging fields of the reply are not kept.
        JSONObject data = get("/gifts", "page", String.valueOf(offset), "per_page", String.valueOf(limit));
        try {
            List<Gift> gifts = new ArrayList<Gift>();
            JSONArray array = data.getJSONArray("gifts");
            for (int i = 0; i < array.length(); i++) {
                gifts.add(new Gift(array.getJSONObject(i)));
            }
            return gifts;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public List<ExchangeObj> getExchangeList(int offset, int limit) throws ApiException {
        JSONObject data = get("/exchanges", "page", String.valueOf(offset), "per_page", String.valueOf(limit));
        try {
            List<ExchangeObj> exchanges = new ArrayList<ExchangeObj>();
            JSONArray array = data.getJSONArray("exchanges");
            for (int i = 0; i < array.length(); i++) {
                exchanges.add(ExchangeObj.getGiftFromJson(array.getJSONObject(i)));
            }
            return exchanges;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public void giftExchange(String code, String name, String phone, String address)
            throws ApiException {
        // The first argument is sent as gift_id.
        post("/exchanges", "gift_id", code, "name", name, "phone", phone, "address", address);
    }

    @Override
    public Bitmap getCaptcha() throws ApiException {
        // send keeps the Set-Cookie from this reply in mCookie, and the later smsRequest and
        // reportRestaurant calls send it back.
        Response response = send("GET", "/captcha", "", null, null);
        // A reply that is not an image is read as JSON. The server's error is thrown, or "captcha
        // missing" if the status is "ok".
        if (!response.type.startsWith("image/")) {
            readJSON(response);
            throw new ApiException(-1003, "captcha missing");
        }
        // decodeByteArray returns null for bytes it cannot decode, which the next check turns into
        // -1003.
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.body, 0, response.body.length);
        if (bitmap == null) {
            throw new ApiException(-1003, "captcha unreadable");
        }
        return bitmap;
    }

    @Override
    public void reportRestaurant(String captcha, String contact, String category, String content,
            String restaurantName) throws ApiException {
        // The contact is sent as "phone". The captcha is checked with the cookie from getCaptcha.
        post("/restaurants/report", "captcha", captcha, "phone", contact, "category", category,
                "content", content, "restaurant_name", restaurantName);
    }

    @Override
    public boolean getPayStatus(String orderId) throws ApiException {
        // A missing "paid" field reads as false, so that case looks the same as unpaid.
        return get("/orders" + id(orderId) + "/pay_status").optBoolean("paid");
    }

    /**
     * The caller passes a city code.
     */
    @Override
    public List<Banner> getBanners(String locationId) throws ApiException {
        JSONObject data = get("/banners", "city", locationId);
        try {
            List<Banner> banners = new ArrayList<Banner>();
            JSONArray array = data.getJSONArray("banners");
            for (int i = 0; i < array.length(); i++) {
                banners.add(new Banner(array.getJSONObject(i)));
            }
            return banners;
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public RefundInfo getRefundInfo(String orderId, String imageSizes) throws ApiException {
        JSONObject data = get("/orders" + id(orderId) + "/refund", "image_sizes", imageSizes);
        try {
            return new RefundInfo(data.getJSONObject("refund"));
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }

    @Override
    public String submitRefund(String orderId, String price, String reason, String phone, String imageUrl)
            throws ApiException {
        // optString returns "" when refund_number is missing, so this method does not throw -1003.
        return post("/orders" + id(orderId) + "/refund", "price", price, "reason", reason, "phone", phone,
                "image_url", imageUrl).optString("refund_number");
    }

    @Override
    public List<Restaurant> getFavoriteRestaurants(String locationId) throws ApiException {
        // Same reply shape as the restaurant list, so it is parsed by the shared helper.
        return restaurants(get("/account/favorites", "location_id", locationId));
    }

    @Override
    public List<Restaurant> getOrderedRestaurants(String locationId) throws ApiException {
        return restaurants(get("/account/restaurants", "location_id", locationId));
    }

    /**
     * The shared parser for reply bodies that contain a restaurant list. Any failure becomes
     * -1003.
     */
    private static List<Restaurant> restaurants(JSONObject data) throws ApiException {
        try {
            return new RestaurantList(data).getRestaurants();
        } catch (Exception e) {
            Logger.e("api", e.getMessage(), e);
            throw new ApiException(-1003, e.getMessage());
        }
    }
}
