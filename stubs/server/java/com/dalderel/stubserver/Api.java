// Stands in for the app's API server: its data, kept in memory and seeded from stubs/server/data, and the work of each call.
package com.dalderel.stubserver;

import com.dalderel.android.proto.RestaurantInfoProtos;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * handle runs under the object's lock, splits the path into up to three segments and routes each
 * method and path to one branch, wrapping a handler's JSON with status "ok". A handler refuses by
 * throwing ApiError, and a call that no branch takes gets a 404 JSON error. Orders are filed under
 * the caller's user id, or under "guest:" plus the token for a guest. An order is created unplaced
 * from a JSON basket that fixes its prices, then placed with an address and phone; only placed
 * orders are listed or counted.
 */
final class Api {

    static final int ERR_MISSING_FIELD = 1;
    static final int ERR_UNKNOWN_TOKEN = 4;
    static final int ERR_INVALID_COUPON = 5;
    static final int ERR_RESTAURANT_CLOSED = 6;
    static final int ERR_INVALID_PREORDER = 7;
    static final int ERR_UNKNOWN_RESTAURANT = 8;
    static final int ERR_UNKNOWN_MENUITEM = 9;
    static final int ERR_INVALID_MENUOPTION = 11;
    static final int ERR_MINIMUM_ORDER = 12;
    static final int ERR_COUPON_USED = 14;
    static final int ERR_COUPON_EXPIRED = 16;
    static final int ERR_INVALID_PASSWORD = 18;
    static final int ERR_INVALID_USER = 19;
    static final int ERR_INVALID_PHONE = 21;
    static final int ERR_WRONG_CAPTCHA = 22;
    static final int ERR_WRONG_SMS_CODE = 23;
    static final int ERR_UNKNOWN_LOCATION = 24;
    static final int ERR_UNKNOWN_ORDER = 25;
    static final int ERR_NOT_ENOUGH_POINTS = 26;
    static final int ERR_UNKNOWN_GIFT = 27;
    static final int ERR_LOGIN_REQUIRED = 28;
    static final int ERR_ALREADY_REVIEWED = 29;
    static final int ERR_NO_REVIEW = 30;
    static final int ERR_PASSWORD_MISMATCH = 31;
    static final int ERR_NO_REFUND = 32;
    static final int ERR_ALREADY_REFUNDED = 33;
    static final int ERR_INVALID_REFUND = 34;
    static final int ERR_USER_EXISTS = 1023;

    static final int STATUS_PLACED = 100;
    static final int STATUS_DELIVERED = 1000;
    static final int REVIEW_POINTS = 10;

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** A reply the server could not give: sent as status "error" with code and message. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call as the HTTP layer hands it over. */
    static final class Call {
        String method;
        String path;
        Map<String, String> params = new HashMap<String, String>();
        byte[] body = new byte[0];
        String token = "";
        String session = "";
        String host = "";

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int intP(String name, int fallback) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** An answer: a JSON object, or bytes of a type. */
    static final class Reply {
        int status = 200;
        String type;
        byte[] body;
        String cookie;

        static Reply json(JSONObject json) {
            Reply reply = new Reply();
            reply.type = "application/json; charset=utf-8";
            reply.body = json.toString().getBytes(StandardCharsets.UTF_8);
            return reply;
        }

        static Reply bytes(String type, byte[] body) {
            Reply reply = new Reply();
            reply.type = type;
            reply.body = body;
            return reply;
        }
    }

    private final Random random = new Random();
    /** Now, for opening hours, pre-order slots, expiry dates and order times. */
    private volatile Clock clock = Clock.system(ZONE);

    private final JSONObject serviceInfo;
    private final List<JSONObject> cities = new ArrayList<JSONObject>();
    private final Map<Integer, JSONObject> restaurants = new LinkedHashMap<Integer, JSONObject>();
    private final Map<Integer, JSONArray> menus = new HashMap<Integer, JSONArray>();
    private final JSONObject banners;
    private final List<JSONObject> gifts = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> coupons = new LinkedHashMap<String, JSONObject>();

    private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    /** token -> user id, "" for a guest. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, JSONObject> locations = new HashMap<String, JSONObject>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final List<JSONObject> reviews = new ArrayList<JSONObject>();
    private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    private final List<JSONObject> reports = new ArrayList<JSONObject>();
    private final List<JSONObject> restaurantReports = new ArrayList<JSONObject>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> lastSms = new HashMap<String, String>();
    private final Map<String, String> resetTokens = new HashMap<String, String>();
    /** phone -> coupon codes it has used. */
    private final Map<String, List<String>> usedCoupons = new HashMap<String, List<String>>();
    /** Tokens files may be uploaded with, and the files, the first at /uploads/1.jpg. */
    private final Set<String> uploadTokens = new HashSet<String>();
    private final List<byte[]> uploads = new ArrayList<byte[]>();
    private final List<JSONObject> redPackets = new ArrayList<JSONObject>();
    private String lastCaptcha;
    private int nextId = 1;
    private int nextOrderNumber = 1;

    Api(File dataDir) throws IOException, JSONException {
        serviceInfo = read(dataDir, "service_info.json");
        JSONArray array = read(dataDir, "cities.json").getJSONArray("cities");
        for (int i = 0; i < array.length(); i++) {
            cities.add(array.getJSONObject(i));
        }
        array = read(dataDir, "restaurants.json").getJSONArray("restaurants");
        for (int i = 0; i < array.length(); i++) {
            JSONObject r = array.getJSONObject(i);
            restaurants.put(r.getInt("id"), r);
        }
        JSONObject menuFile = read(dataDir, "menus.json");
        Iterator<String> keys = menuFile.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            menus.put(Integer.valueOf(key), menuFile.getJSONArray(key));
        }
        banners = read(dataDir, "banners.json");
        array = read(dataDir, "gifts.json").getJSONArray("gifts");
        for (int i = 0; i < array.length(); i++) {
            gifts.add(array.getJSONObject(i));
        }
        array = read(dataDir, "coupons.json").getJSONArray("coupons");
        for (int i = 0; i < array.length(); i++) {
            JSONObject c = array.getJSONObject(i);
            coupons.put(c.getString("code").toUpperCase(), c);
        }
        array = read(dataDir, "users.json").getJSONArray("users");
        for (int i = 0; i < array.length(); i++) {
            JSONObject u = array.getJSONObject(i);
            u.put("favorites", new JSONArray());
            u.put("exchanges", new JSONArray());
            u.put("upload_token", newToken());
            uploadTokens.add(u.getString("upload_token"));
            users.put(u.getString("phone"), u);
            nextId = Math.max(nextId, u.getInt("user_id") + 1);
        }
        array = read(dataDir, "reviews.json").getJSONArray("reviews");
        for (int i = 0; i < array.length(); i++) {
            JSONObject r = array.getJSONObject(i);
            r.put("order_id", "");
            reviews.add(r);
        }
        array = read(dataDir, "redpackets.json").getJSONArray("red_packets");
        for (int i = 0; i < array.length(); i++) {
            redPackets.add(array.getJSONObject(i));
        }
    }

    private static JSONObject read(File dir, String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- accessors for tests

    synchronized List<JSONObject> orders() {
        return new ArrayList<JSONObject>(orders);
    }

    synchronized List<JSONObject> reviews() {
        return new ArrayList<JSONObject>(reviews);
    }

    synchronized List<JSONObject> feedbacks() {
        return new ArrayList<JSONObject>(feedbacks);
    }

    synchronized JSONObject user(String phone) {
        return users.get(phone);
    }

    synchronized String smsCodeFor(String phone) {
        return lastSms.get(phone);
    }

    synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    synchronized List<JSONObject> reports() {
        return new ArrayList<JSONObject>(reports);
    }

    synchronized List<JSONObject> restaurantReports() {
        return new ArrayList<JSONObject>(restaurantReports);
    }

    synchronized byte[] uploaded(String name) throws ApiError {
        int n = name.matches("\\d+\\.jpg") ? Integer.parseInt(name.substring(0, name.length() - 4)) : 0;
        if (n < 1 || n > uploads.size()) {
            throw new ApiError(0, "Not found: " + name);
        }
        return uploads.get(n - 1);
    }

    void setClock(Clock clock) {
        this.clock = clock;
    }

    synchronized void addRestaurant(JSONObject r) throws JSONException {
        restaurants.put(r.getInt("id"), r);
    }

    JSONObject serviceInfo() {
        return serviceInfo;
    }

    synchronized void setHoliday(boolean holiday, String message) throws JSONException {
        serviceInfo.put("holiday", holiday).put("holiday_msg", message);
    }

    // ---------------------------------------------------------------- dispatch

    synchronized Reply handle(Call call) throws Exception {
        String[] s = call.path.split("/");
        // s[0] is "" (path starts with "/")
        String a = s.length > 1 ? s[1] : "";
        String b = s.length > 2 ? s[2] : "";
        String c = s.length > 3 ? s[3] : "";
        boolean get = call.method.equals("GET");
        boolean post = call.method.equals("POST");
        if (a.equals("service_info") && get) {
            return ok(serviceInfo(call));
        } else if (a.equals("cities") && get) {
            return ok(cities());
        } else if (a.equals("restaurants") && get && b.isEmpty()) {
            return ok(restaurantList(call));
        } else if (a.equals("restaurants") && get && c.isEmpty()) {
            return ok(new JSONObject().put("restaurant", restaurantJson(restaurantById(b), location(call.p("location_id"), false), userId(call), call.host)));
        } else if (a.equals("restaurants") && get && c.equals("menu")) {
            return Reply.bytes("application/x-protobuf", menu(call, restaurantById(b)).toByteArray());
        } else if (a.equals("restaurants") && get && c.equals("reviews")) {
            return ok(restaurantReviews(call, restaurantById(b)));
        } else if (a.equals("locations") && post && b.isEmpty()) {
            return ok(locationCreate(call));
        } else if (a.equals("locations") && get && b.equals("search")) {
            return ok(locationSearch(call));
        } else if (a.equals("orders") && post && b.isEmpty()) {
            return ok(orderCreate(call));
        } else if (a.equals("orders") && get && b.isEmpty()) {
            return ok(orderList(call));
        } else if (a.equals("orders") && get && c.isEmpty()) {
            return ok(new JSONObject().put("order", orderJson(ownOrder(call, b), location(call.p("location_id"), false), call.host)));
        } else if (a.equals("orders") && post && c.equals("place")) {
            return ok(orderPlace(call, ownOrder(call, b)));
        } else if (a.equals("orders") && post && c.equals("confirm")) {
            return ok(orderConfirm(call, ownOrder(call, b)));
        } else if (a.equals("orders") && post && c.equals("review")) {
            return ok(reviewSubmit(call, b));
        } else if (a.equals("orders") && get && c.equals("review")) {
            return ok(reviewGet(call, ownOrder(call, b)));
        } else if (a.equals("orders") && get && c.equals("pay_status")) {
            return ok(new JSONObject().put("paid", ownOrder(call, b).getBoolean("paid")));
        } else if (a.equals("restaurants") && post && b.equals("report")) {
            return ok(restaurantReport(call));
        } else if (a.equals("orders") && get && c.equals("refund")) {
            return ok(refundGet(call, ownOrder(call, b)));
        } else if (a.equals("orders") && post && c.equals("refund")) {
            return ok(refundSubmit(call, ownOrder(call, b)));
        } else if (call.path.startsWith("/redpacket/api/mobile/list") && get) {
            return ok(redPacketList(call));
        } else if (a.equals("uploads") && post) {
            return ok(upload(call));
        } else if (a.equals("account")) {
            return ok(account(call, b, c));
        } else if (a.equals("sms") && post && b.equals("request")) {
            return ok(smsRequest(call));
        } else if (a.equals("sms") && post && b.equals("confirm")) {
            return ok(smsConfirm(call));
        } else if (a.equals("captcha") && get) {
            return captcha(call);
        } else if (a.equals("devices") && post) {
            reports.add(new JSONObject().put("device", call.p("mac")).put("device_token", call.p("device_token")));
            return ok(new JSONObject());
        } else if (a.equals("push") && post) {
            reports.add(new JSONObject().put(b.equals("delete") ? "push_unregister" : "push_register", call.p("reg_id")));
            return ok(new JSONObject());
        } else if (a.equals("errors") && post) {
            reports.add(new JSONObject().put("error", call.p("report")));
            return ok(new JSONObject());
        } else if (a.equals("coupons") && get && b.equals("check")) {
            JSONObject coupon = coupon(call.p("code"), call.p("phone"));
            return ok(new JSONObject().put("code", coupon.getString("code")).put("discount", coupon.getString("discount")));
        } else if (a.equals("feedback") && post) {
            feedbacks.add(new JSONObject().put("contact", call.p("contact")).put("time", call.p("time"))
                    .put("text", call.p("text")).put("app_version", call.p("app_version")));
            return ok(new JSONObject());
        } else if (a.equals("favorites") && post) {
            return ok(favoriteSet(call));
        } else if (a.equals("favorites") && get) {
            JSONObject user = userOrNull(call);
            return ok(new JSONObject().put("favorite", user != null && contains(user.getJSONArray("favorites"), b)));
        } else if (a.equals("dishes") && get) {
            return ok(dishList(call));
        } else if (a.equals("gifts") && get) {
            return ok(giftList(call));
        } else if (a.equals("exchanges") && get) {
            return ok(exchangeList(call));
        } else if (a.equals("exchanges") && post) {
            return ok(exchange(call));
        } else if (a.equals("banners") && get) {
            return ok(bannerList(call));
        } else if (a.equals("terms") && get) {
            return page("Terms of use", "Orders are paid on delivery. Points have no cash value.");
        } else if (a.equals("faqs_page") && get) {
            return page("FAQ", "Delivery takes 30 to 50 minutes. Coupons are checked when you order.");
        } else if (a.equals("aliwap") && get) {
            return page("Alipay", "Online payment is not taken here; the order stays unpaid.");
        }
        Reply reply = Reply.json(error(0, "Unknown call " + call.method + " " + call.path));
        reply.status = 404;
        return reply;
    }

    static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("status", "error").put("status_code", code).put("status_msg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply ok(JSONObject json) throws JSONException {
        json.put("status", "ok");
        return Reply.json(json);
    }

    private static Reply page(String title, String text) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- sessions and accounts

    private String userId(Call call) {
        String id = tokens.get(call.token);
        return id == null ? "" : id;
    }

    private void requireToken(Call call) throws ApiError {
        if (!tokens.containsKey(call.token)) {
            throw new ApiError(ERR_UNKNOWN_TOKEN, "Unknown or invalid token");
        }
    }

    private JSONObject userOrNull(Call call) throws JSONException {
        String id = tokens.get(call.token);
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (JSONObject user : users.values()) {
            if (user.getString("user_id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject requireUser(Call call) throws ApiError, JSONException {
        requireToken(call);
        JSONObject user = userOrNull(call);
        if (user == null) {
            throw new ApiError(ERR_LOGIN_REQUIRED, "Please log in first");
        }
        return user;
    }

    /** The key orders are kept under: the user id, or the guest token. */
    private String owner(Call call) throws ApiError {
        requireToken(call);
        String id = tokens.get(call.token);
        return id.isEmpty() ? "guest:" + call.token : id;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private JSONObject login(JSONObject user) throws JSONException {
        String token = newToken();
        tokens.put(token, user.getString("user_id"));
        return new JSONObject().put("token", token).put("account", accountJson(user));
    }

    private static JSONObject accountJson(JSONObject user) throws JSONException {
        return new JSONObject().put("user_id", user.getString("user_id")).put("user_name", user.getString("phone"))
                .put("nick_name", user.getString("nick_name")).put("total_point", user.getInt("total_point"))
                .put("current_point", user.getInt("current_point")).put("frozen_point", user.getInt("frozen_point"))
                .put("exchange_point", user.getInt("exchange_point")).put("avatar_url", user.optString("avatar_url"))
                .put("upload_token", user.getString("upload_token")).put("upload_domain", "uploads");
    }

    private JSONObject newUser(String phone, String password, String nickname) throws JSONException {
        JSONObject user = new JSONObject().put("user_id", String.valueOf(nextId++)).put("phone", phone)
                .put("password", password).put("nick_name", nickname.isEmpty() ? masked(phone) : nickname)
                .put("total_point", 0).put("current_point", 0).put("frozen_point", 0).put("exchange_point", 0)
                .put("favorites", new JSONArray()).put("exchanges", new JSONArray()).put("upload_token", newToken());
        uploadTokens.add(user.getString("upload_token"));
        users.put(phone, user);
        return user;
    }

    private static String masked(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static void addPoints(JSONObject user, int points) throws JSONException {
        user.put("total_point", user.getInt("total_point") + points);
        user.put("current_point", user.getInt("current_point") + points);
    }

    private JSONObject account(Call call, String what, String sub) throws Exception {
        if (what.equals("guest")) {
            String token = newToken();
            tokens.put(token, "");
            return new JSONObject().put("token", token);
        } else if (what.equals("login")) {
            JSONObject user = users.get(call.p("username").trim());
            if (user == null) {
                throw new ApiError(ERR_INVALID_USER, "No account for this phone number");
            }
            if (!user.getString("password").equals(call.p("password"))) {
                throw new ApiError(ERR_INVALID_PASSWORD, "Wrong password");
            }
            return login(user);
        } else if (what.equals("logout")) {
            tokens.remove(call.token);
            return new JSONObject();
        } else if (what.equals("registered")) {
            return new JSONObject().put("registered", users.containsKey(call.p("username").trim()));
        } else if (what.equals("register")) {
            String phone = call.p("phone").trim();
            if (users.containsKey(phone)) {
                throw new ApiError(ERR_USER_EXISTS, "This phone number is already registered");
            }
            useSmsCode(phone, "register", call.p("sms_code"));
            samePasswords(call.p("password"), call.p("password_confirm"));
            return login(newUser(phone, call.p("password"), call.p("nickname").trim()));
        } else if (what.equals("nickname")) {
            JSONObject user = requireUser(call);
            String nickname = call.p("nickname").trim();
            if (nickname.isEmpty()) {
                throw new ApiError(ERR_MISSING_FIELD, "Nickname is empty");
            }
            user.put("nick_name", nickname);
            return new JSONObject().put("account", accountJson(user));
        } else if (what.equals("password") && sub.equals("change")) {
            JSONObject user = requireUser(call);
            if (!user.getString("password").equals(call.p("old_password"))) {
                throw new ApiError(ERR_INVALID_PASSWORD, "Wrong password");
            }
            samePasswords(call.p("password"), call.p("password_confirm"));
            user.put("password", call.p("password"));
            return new JSONObject();
        } else if (what.equals("password") && sub.equals("reset")) {
            String phone = call.p("phone").trim();
            String resetToken = resetTokens.get(phone);
            if (resetToken == null || !resetToken.equals(call.p("reset_token"))) {
                throw new ApiError(ERR_WRONG_SMS_CODE, "Please verify your phone number again");
            }
            samePasswords(call.p("password"), call.p("password_confirm"));
            users.get(phone).put("password", call.p("password"));
            resetTokens.remove(phone);
            return new JSONObject();
        } else if (what.equals("password") && sub.equals("check")) {
            JSONObject user = users.get(call.p("username").trim());
            return new JSONObject().put("valid", user != null && user.getString("password").equals(call.p("password")));
        } else if (what.equals("password") && sub.equals("resend")) {
            String phone = call.p("username").trim();
            if (!users.containsKey(phone)) {
                throw new ApiError(ERR_INVALID_USER, "No account for this phone number");
            }
            sendSms(phone, "password");
            return new JSONObject();
        } else if (what.equals("favorites") && call.method.equals("GET")) {
            JSONObject user = requireUser(call);
            JSONArray favorites = user.getJSONArray("favorites");
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (int i = 0; i < favorites.length(); i++) {
                found.add(restaurantById(favorites.getString(i)));
            }
            return restaurantsOf(call, found);
        } else if (what.equals("restaurants") && call.method.equals("GET")) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject order : ordersOf(requireUser(call).getString("user_id"))) {
                JSONObject r = restaurants.get(order.getInt("restaurant_id"));
                if (!found.contains(r)) {
                    found.add(r);
                }
            }
            return restaurantsOf(call, found);
        } else if (what.isEmpty() && call.method.equals("GET")) {
            return new JSONObject().put("account", accountJson(requireUser(call)));
        }
        throw new ApiError(0, "Unknown account call " + what);
    }

    private static void samePasswords(String password, String confirm) throws ApiError {
        if (password.isEmpty()) {
            throw new ApiError(ERR_MISSING_FIELD, "Password is empty");
        }
        if (!password.equals(confirm)) {
            throw new ApiError(ERR_PASSWORD_MISMATCH, "The passwords do not match");
        }
    }

    // ---------------------------------------------------------------- captcha and SMS

    private Reply captcha(Call call) throws IOException {
        String session = call.session;
        Reply reply;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append((char) ('0' + random.nextInt(10)));
        }
        reply = Reply.bytes("image/png", Pictures.captcha(code.toString(), random));
        if (session.isEmpty()) {
            session = newToken();
            reply.cookie = "session=" + session + "; Path=/";
        }
        captchas.put(session, code.toString());
        lastCaptcha = code.toString();
        return reply;
    }

    /** The call's phone, trimmed, when it is a valid number. */
    private static String phone(Call call) throws ApiError {
        String phone = call.p("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ERR_INVALID_PHONE, "Invalid phone number");
        }
        return phone;
    }

    /** The call's captcha must match the one last drawn for its session. */
    private void checkCaptcha(Call call) throws ApiError {
        String expected = captchas.get(call.session);
        if (expected == null || !expected.equals(call.p("captcha").trim())) {
            throw new ApiError(ERR_WRONG_CAPTCHA, "Wrong captcha");
        }
    }

    private JSONObject smsRequest(Call call) throws Exception {
        String phone = phone(call);
        String type = call.p("type");
        checkCaptcha(call);
        if (type.equals("register") && users.containsKey(phone)) {
            throw new ApiError(ERR_USER_EXISTS, "This phone number is already registered");
        } else if (type.equals("reset") && !users.containsKey(phone)) {
            throw new ApiError(ERR_INVALID_USER, "No account for this phone number");
        } else if (!type.equals("register") && !type.equals("reset") && !type.equals("password")) {
            throw new ApiError(ERR_MISSING_FIELD, "Unknown SMS type " + type);
        }
        sendSms(phone, type);
        return new JSONObject();
    }

    private JSONObject restaurantReport(Call call) throws Exception {
        String phone = phone(call);
        checkCaptcha(call);
        restaurantReports.add(new JSONObject().put("restaurant_name", call.p("restaurant_name"))
                .put("category", call.p("category")).put("content", call.p("content")).put("phone", phone));
        return new JSONObject();
    }

    private void sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, code);
        lastSms.put(phone, code);
        System.out.println("[stub server] SMS to " + phone + " (" + type + "): " + code);
    }

    private void useSmsCode(String phone, String type, String code) throws ApiError {
        String expected = smsCodes.get(phone + "|" + type);
        if (expected == null || !expected.equals(code.trim())) {
            throw new ApiError(ERR_WRONG_SMS_CODE, "Wrong SMS code");
        }
        smsCodes.remove(phone + "|" + type);
    }

    private JSONObject smsConfirm(Call call) throws Exception {
        String phone = call.p("phone").trim();
        String type = call.p("type");
        useSmsCode(phone, type, call.p("code"));
        if (type.equals("reset")) {
            String resetToken = newToken();
            resetTokens.put(phone, resetToken);
            return new JSONObject().put("reset_token", resetToken);
        }
        JSONObject user = users.get(phone);
        if (user == null) {
            user = newUser(phone, "", "");
        }
        return login(user);
    }

    // ---------------------------------------------------------------- service, cities, locations

    private JSONObject serviceInfo(Call call) throws JSONException {
        JSONObject info = new JSONObject(serviceInfo.toString());
        info.put("download_url", "http://" + call.host + "/" + info.remove("download"));
        JSONArray promotions = info.getJSONArray("promotions");
        for (int i = 0; i < promotions.length(); i++) {
            JSONObject p = promotions.getJSONObject(i);
            p.put("logo_url", "http://" + call.host + "/images/promotion/" + p.getInt("id") + ".png");
        }
        JSONArray cuisines = info.getJSONArray("cuisines");
        for (int i = 0; i < cuisines.length(); i++) {
            JSONObject c = cuisines.getJSONObject(i);
            c.put("logo_url", "http://" + call.host + "/images/cuisine/" + c.getString("slug") + ".png");
        }
        return info;
    }

    private JSONObject cities() throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject city : cities) {
            array.put(new JSONObject().put("id", city.getString("id")).put("code", city.getString("code"))
                    .put("name_zh", city.getString("name_zh")).put("name_en", city.getString("name_en")));
        }
        return new JSONObject().put("cities", array);
    }

    private JSONObject city(String codeOrName) throws JSONException {
        for (JSONObject city : cities) {
            if (city.getString("code").equals(codeOrName) || city.getString("name_zh").equals(codeOrName)
                    || city.getString("name_en").equalsIgnoreCase(codeOrName)) {
                return city;
            }
        }
        return null;
    }

    private JSONObject locationCreate(Call call) throws Exception {
        requireToken(call);
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(call.p("lat"));
            lng = Double.parseDouble(call.p("lng"));
        } catch (NumberFormatException e) {
            throw new ApiError(ERR_MISSING_FIELD, "Latitude and longitude are required");
        }
        JSONObject city = city(call.p("city"));
        String id = "L" + (nextId++);
        locations.put(id, new JSONObject().put("location_id", id).put("lat", lat).put("lng", lng)
                .put("label", call.p("label")).put("city", city == null ? call.p("city") : city.getString("code")));
        return new JSONObject().put("location_id", id);
    }

    /** The location of an id; an empty id gives null unless required. */
    private JSONObject location(String id, boolean required) throws ApiError {
        JSONObject location = locations.get(id);
        if (location == null && (required || !id.isEmpty())) {
            throw new ApiError(ERR_UNKNOWN_LOCATION, "Unknown location, please choose your address again");
        }
        return location;
    }

    private JSONObject locationSearch(Call call) throws JSONException {
        String keyword = (call.p("street_name") + " " + call.p("street_no")).trim().toLowerCase();
        JSONArray results = new JSONArray();
        for (JSONObject city : cities) {
            if (!call.p("city").isEmpty() && city != city(call.p("city"))) {
                continue;
            }
            JSONArray places = city.getJSONArray("places");
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                if (keyword.isEmpty() || place.getString("address_text").toLowerCase().contains(keyword)) {
                    results.put(place);
                }
            }
        }
        return new JSONObject().put("results", results);
    }

    // ---------------------------------------------------------------- restaurants

    private JSONObject restaurantById(String id) throws ApiError {
        JSONObject r = null;
        try {
            r = restaurants.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            r = null;
        }
        if (r == null) {
            throw new ApiError(ERR_UNKNOWN_RESTAURANT, "Unknown restaurant");
        }
        return r;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private boolean isOpen(JSONObject r) throws JSONException {
        if (r.getInt("status") != 9) {
            return false;
        }
        LocalTime now = ZonedDateTime.now(clock).toLocalTime();
        int minute = now.getHour() * 60 + now.getMinute();
        JSONArray hours = r.getJSONArray("open_hours");
        for (int i = 0; i < hours.length(); i++) {
            JSONObject h = hours.getJSONObject(i);
            if (minutes(h.getString("open")) <= minute && minute < minutes(h.getString("close"))) {
                return true;
            }
        }
        return false;
    }

    /** date -> slots still ahead: today's slots from half an hour on, or else all of tomorrow's. */
    private LinkedHashMap<String, List<String>> preorderTimes(JSONObject r) throws JSONException {
        LinkedHashMap<String, List<String>> result = new LinkedHashMap<String, List<String>>();
        JSONArray slots = r.getJSONArray("preorder_times");
        if (slots.length() == 0 || r.getInt("status") == 0 || r.getInt("status") == 1) {
            return result;
        }
        ZonedDateTime now = ZonedDateTime.now(clock);
        int from = now.getHour() * 60 + now.getMinute() + 30;
        List<String> today = new ArrayList<String>();
        List<String> tomorrow = new ArrayList<String>();
        for (int i = 0; i < slots.length(); i++) {
            if (minutes(slots.getString(i)) >= from) {
                today.add(slots.getString(i));
            }
            tomorrow.add(slots.getString(i));
        }
        if (!today.isEmpty()) {
            result.put(now.format(DATE), today);
        } else {
            result.put(now.plusDays(1).format(DATE), tomorrow);
        }
        return result;
    }

    private static double distance(JSONObject r, JSONObject location) throws JSONException {
        double lat1 = Math.toRadians(r.getDouble("lat"));
        double lat2 = Math.toRadians(location.getDouble("lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(location.getDouble("lng") - r.getDouble("lng"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }

    private List<JSONObject> reviewsOf(int restaurantId) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject review : reviews) {
            if (review.getInt("restaurant_id") == restaurantId) {
                list.add(review);
            }
        }
        return list;
    }

    private double average(List<JSONObject> list, String key) throws JSONException {
        if (list.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (JSONObject review : list) {
            sum += review.getDouble(key);
        }
        return Math.round(sum / list.size() * 10) / 10.0;
    }

    private int favoriteCount(int restaurantId) throws JSONException {
        int count = 0;
        for (JSONObject user : users.values()) {
            if (contains(user.getJSONArray("favorites"), String.valueOf(restaurantId))) {
                count++;
            }
        }
        return count;
    }

    private int orderCount(int restaurantId) throws JSONException {
        int count = restaurants.get(restaurantId).getInt("order_count");
        for (JSONObject order : orders) {
            if (order.getInt("restaurant_id") == restaurantId && order.getBoolean("placed")) {
                count++;
            }
        }
        return count;
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private boolean isFavorite(int restaurantId, String userId) throws JSONException {
        for (JSONObject user : users.values()) {
            if (user.getString("user_id").equals(userId)) {
                return contains(user.getJSONArray("favorites"), String.valueOf(restaurantId));
            }
        }
        return false;
    }

    private boolean canDeliver(JSONObject r, JSONObject location) throws JSONException {
        return location != null && r.getString("city").equals(location.getString("city"))
                && distance(r, location) <= r.getInt("delivery_radius");
    }

    private JSONObject restaurantJson(JSONObject r, JSONObject location, String userId, String host) throws JSONException {
        int id = r.getInt("id");
        JSONObject json = new JSONObject();
        json.put("id", String.valueOf(id));
        json.put("name", r.getString("name"));
        json.put("subtitle", r.getString("subtitle"));
        json.put("description", r.getString("description"));
        json.put("logo_url", "images/logo/" + id + ".png");
        json.put("is_open", isOpen(r));
        json.put("status", r.getInt("status"));
        json.put("free_delivery_threshold", r.getString("free_delivery_threshold"));
        json.put("delivery_fee", r.getString("delivery_fee"));
        json.put("min_order_amount", r.getString("min_order_amount"));
        json.put("promotions", r.getInt("promotions"));
        json.put("delivery_time_average", r.getInt("delivery_time_average"));
        json.put("delivery_time_amplitude", r.getInt("delivery_time_amplitude"));
        json.put("ranking", r.getInt("ranking"));
        json.put("main_cuisine", r.getString("main_cuisine"));
        json.put("total_star", String.valueOf(average(reviewsOf(id), "total_star")));
        json.put("order_count", orderCount(id));
        json.put("favorite", isFavorite(id, userId));
        json.put("favorite_count", favoriteCount(id));
        json.put("phones", new JSONArray(r.getJSONArray("phones").toString()));
        json.put("distance", location == null ? 0 : (int) distance(r, location));
        JSONArray promotions = new JSONArray();
        JSONArray seeded = r.getJSONArray("promotion_list");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject p = new JSONObject(seeded.getJSONObject(i).toString());
            p.put("logo_url", "http://" + host + "/images/promotion/" + p.getInt("id") + ".png");
            promotions.put(p);
        }
        json.put("promotion_list", promotions);
        json.put("can_delivery", canDeliver(r, location) ? 1 : 0);
        json.put("can_pre_order", preorderTimes(r).isEmpty() ? 0 : 1);
        json.put("photos", photos(r, host));
        json.put("address", r.getString("address"));
        return json;
    }

    private static JSONArray photos(JSONObject r, String host) throws JSONException {
        JSONArray photos = new JSONArray();
        for (int i = 1; i <= r.getInt("photos"); i++) {
            photos.put("http://" + host + "/images/photo/" + r.getInt("id") + "_" + i + ".png");
        }
        return photos;
    }

    private List<JSONObject> restaurantsNear(JSONObject location, String query, String category) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : restaurants.values()) {
            if (!r.getString("city").equals(location.getString("city"))) {
                continue;
            }
            if (query != null && !query.isEmpty() && !r.getString("name").toLowerCase().contains(query.toLowerCase())) {
                continue;
            }
            if (category != null && !category.isEmpty() && !category.equalsIgnoreCase(r.getString("cuisine"))
                    && !category.equalsIgnoreCase(r.getString("main_cuisine"))) {
                continue;
            }
            list.add(r);
        }
        // nearest first
        for (int i = 1; i < list.size(); i++) {
            for (int j = i; j > 0 && distance(list.get(j), location) < distance(list.get(j - 1), location); j--) {
                list.add(j - 1, list.remove(j));
            }
        }
        return list;
    }

    private static JSONObject pagination(int total, int page, int perPage) throws JSONException {
        int pages = perPage <= 0 ? 1 : Math.max(1, (total + perPage - 1) / perPage);
        return new JSONObject().put("total_pages", pages).put("current_page", Math.max(page, 1))
                .put("total_objects", total).put("objects_per_page", perPage <= 0 ? total : perPage);
    }

    /** The part of list that page (1-based) of perPage holds; perPage 0 means all. */
    private static <T> List<T> pageOf(List<T> list, int page, int perPage) {
        if (perPage <= 0) {
            return list;
        }
        int from = Math.max(page - 1, 0) * perPage;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return list.subList(from, Math.min(from + perPage, list.size()));
    }

    private JSONObject restaurantList(Call call) throws Exception {
        JSONObject location = location(call.p("location_id"), true);
        List<JSONObject> found = restaurantsNear(location, call.p("query"), call.p("category"));
        int page = call.intP("page", 1);
        int perPage = call.intP("per_page", 0);
        JSONArray array = new JSONArray();
        for (JSONObject r : pageOf(found, page, perPage)) {
            array.put(restaurantJson(r, location, userId(call), call.host));
        }
        int notReviewed = 0;
        if (tokens.containsKey(call.token)) {
            for (JSONObject order : ordersOf(owner(call))) {
                if (!order.getBoolean("reviewed")) {
                    notReviewed++;
                }
            }
        }
        return new JSONObject().put("restaurants", array).put("not_reviewed_count", notReviewed)
                .put("pagination", pagination(found.size(), page, perPage));
    }

    private JSONObject restaurantsOf(Call call, List<JSONObject> found) throws Exception {
        JSONObject location = location(call.p("location_id"), false);
        JSONArray array = new JSONArray();
        for (JSONObject r : found) {
            array.put(restaurantJson(r, location, userId(call), call.host));
        }
        return new JSONObject().put("restaurants", array);
    }

    // ---------------------------------------------------------------- menus and dishes

    /** The dishes of a restaurant's menu in menu order, each once (the top section only refers to them). */
    private List<JSONObject> dishes(int restaurantId) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray sections = menus.get(restaurantId);
        for (int i = 0; sections != null && i < sections.length(); i++) {
            JSONArray items = sections.getJSONObject(i).optJSONArray("items");
            for (int j = 0; items != null && j < items.length(); j++) {
                list.add(items.getJSONObject(j));
            }
        }
        return list;
    }

    private JSONObject dish(int restaurantId, String id) throws JSONException {
        for (JSONObject item : dishes(restaurantId)) {
            if (String.valueOf(item.getInt("id")).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private int dishOrderCount(int restaurantId, JSONObject item) throws JSONException {
        int count = item.getInt("order_count");
        for (JSONObject order : orders) {
            if (order.getInt("restaurant_id") != restaurantId || !order.getBoolean("placed")) {
                continue;
            }
            JSONArray lines = order.getJSONArray("menu_items_data");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject detail = lines.getJSONObject(i).getJSONObject("detail");
                if (detail.getString("id").equals(String.valueOf(item.getInt("id")))) {
                    count += lines.getJSONObject(i).getInt("quantity");
                }
            }
        }
        return count;
    }

    private static String dishLogo(JSONObject item, String host) throws JSONException {
        return item.optBoolean("image") ? "http://" + host + "/images/dish/" + item.getInt("id") + ".png" : "";
    }

    private static JSONObject additionJson(JSONObject a, String host) throws JSONException {
        return new JSONObject().put("id", String.valueOf(a.getInt("id"))).put("name", a.getString("name"))
                .put("price", a.getDouble("price")).put("logo_url", "http://" + host + "/images/addition/" + a.getInt("id") + ".png")
                .put("visible", a.optBoolean("visible")).put("is_valid", true);
    }

    private JSONObject dishJson(int restaurantId, JSONObject item, String host) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", String.valueOf(item.getInt("id")));
        json.put("name", item.getString("name"));
        json.put("description", item.optString("description"));
        json.put("price", item.getDouble("price"));
        json.put("logo_url", dishLogo(item, host));
        json.put("order_count", dishOrderCount(restaurantId, item));
        JSONArray options = item.optJSONArray("options");
        json.put("has_option", options != null && options.length() > 0 ? 1 : 0);
        JSONArray sets = new JSONArray();
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject set = options.getJSONObject(i);
            JSONArray choices = new JSONArray();
            JSONArray items = set.getJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                JSONObject o = items.getJSONObject(j);
                choices.put(new JSONObject().put("id", String.valueOf(o.getInt("id"))).put("name", o.getString("name"))
                        .put("description", o.optString("description")).put("price", o.getDouble("price")));
            }
            sets.put(new JSONObject().put("id", String.valueOf(set.getInt("id"))).put("name", set.getString("name"))
                    .put("mandatory", set.optBoolean("mandatory")).put("options", choices));
        }
        json.put("option_sets", sets);
        JSONArray additions = new JSONArray();
        JSONArray seeded = item.optJSONArray("additions");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            additions.put(additionJson(seeded.getJSONObject(i), host));
        }
        json.put("additions", additions);
        return json;
    }

    private RestaurantInfoProtos.Restaurant restaurantProto(JSONObject r, JSONObject location, String userId, String host)
            throws JSONException {
        JSONObject json = restaurantJson(r, location, userId, host);
        RestaurantInfoProtos.Restaurant.Builder b = RestaurantInfoProtos.Restaurant.newBuilder();
        b.setId(r.getInt("id")).setName(json.getString("name")).setSubtitle(json.getString("subtitle"))
                .setDescription(json.getString("description")).setLogoUrl(json.getString("logo_url"))
                .setMainCuisine(json.getString("main_cuisine")).setIsOpen(json.getBoolean("is_open"))
                .setOnlineStatus(json.getInt("status"))
                .setMinOrderAmount(Float.parseFloat(json.getString("min_order_amount")))
                .setDeliveryFee(Float.parseFloat(json.getString("delivery_fee")))
                .setFreeDeliveryThreshold(Float.parseFloat(json.getString("free_delivery_threshold")))
                .setDeliveryTimeAverage(json.getInt("delivery_time_average"))
                .setDeliveryTimeAmplitude(json.getInt("delivery_time_amplitude"))
                .setRanking(json.getInt("ranking")).setTotalStar(Float.parseFloat(json.getString("total_star")))
                .setOrderCount(json.getInt("order_count")).setPromotions(json.getInt("promotions"))
                .setFavorite(json.getBoolean("favorite")).setFavoriteCount(json.getInt("favorite_count"))
                .setDistance(json.getInt("distance")).setAddress(json.getString("address"));
        JSONArray phones = json.getJSONArray("phones");
        for (int i = 0; i < phones.length(); i++) {
            b.addPhones(phones.getString(i));
        }
        JSONArray promotions = json.getJSONArray("promotion_list");
        for (int i = 0; i < promotions.length(); i++) {
            JSONObject p = promotions.getJSONObject(i);
            b.addPromotionList(RestaurantInfoProtos.Promotion.newBuilder().setId(p.getInt("id")).setName(p.getString("name"))
                    .setDescription(p.getString("description")).setLogoUrl(p.getString("logo_url")));
        }
        JSONArray photos = json.getJSONArray("photos");
        for (int i = 0; i < photos.length(); i++) {
            b.addPhotos(photos.getString(i));
        }
        return b.build();
    }

    private RestaurantInfoProtos.MenuItem menuItemProto(int restaurantId, JSONObject item, String host) throws JSONException {
        RestaurantInfoProtos.MenuItem.Builder b = RestaurantInfoProtos.MenuItem.newBuilder();
        b.setId(item.getInt("id")).setName(item.getString("name")).setPrice((float) item.getDouble("price"))
                .setOrderCount(dishOrderCount(restaurantId, item));
        if (item.has("description")) {
            b.setDescription(item.getString("description"));
        }
        if (item.optBoolean("image")) {
            b.setLogoUrl(dishLogo(item, host));
        }
        JSONArray options = item.optJSONArray("options");
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject set = options.getJSONObject(i);
            RestaurantInfoProtos.Option.Builder ob = RestaurantInfoProtos.Option.newBuilder()
                    .setId(set.getInt("id")).setName(set.getString("name")).setMandatory(set.optBoolean("mandatory"));
            JSONArray items = set.getJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                JSONObject o = items.getJSONObject(j);
                ob.addItems(RestaurantInfoProtos.OptionItem.newBuilder().setId(o.getInt("id")).setName(o.getString("name"))
                        .setPrice((float) o.getDouble("price")));
            }
            b.addOptions(ob);
        }
        JSONArray additions = item.optJSONArray("additions");
        for (int i = 0; additions != null && i < additions.length(); i++) {
            JSONObject a = additions.getJSONObject(i);
            b.addAdditions(RestaurantInfoProtos.Addition.newBuilder().setId(a.getInt("id")).setName(a.getString("name"))
                    .setPrice((float) a.getDouble("price")).setVisible(a.optBoolean("visible"))
                    .setLogoUrl("http://" + host + "/images/addition/" + a.getInt("id") + ".png"));
        }
        return b.build();
    }

    private RestaurantInfoProtos.Menu menu(Call call, JSONObject r) throws Exception {
        int id = r.getInt("id");
        JSONObject location = location(call.p("location_id"), false);
        RestaurantInfoProtos.Menu.Builder menu = RestaurantInfoProtos.Menu.newBuilder();
        JSONArray sections = menus.get(id);
        for (int i = 0; sections != null && i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            RestaurantInfoProtos.MenuSection.Builder sb = RestaurantInfoProtos.MenuSection.newBuilder()
                    .setId(section.getInt("id")).setName(section.getString("name"))
                    .setRecommended(section.optBoolean("recommended"));
            if (section.has("description")) {
                sb.setDescription(section.getString("description"));
            }
            JSONArray items = section.optJSONArray("items");
            for (int j = 0; items != null && j < items.length(); j++) {
                sb.addItems(menuItemProto(id, items.getJSONObject(j), call.host));
            }
            JSONArray refs = section.optJSONArray("item_refs");
            for (int j = 0; refs != null && j < refs.length(); j++) {
                sb.addItems(menuItemProto(id, dish(id, refs.getString(j)), call.host));
            }
            menu.addMenus(sb);
        }
        JSONArray hours = r.getJSONArray("open_hours");
        for (int i = 0; i < hours.length(); i++) {
            menu.addOpenHours(RestaurantInfoProtos.OpenHour.newBuilder().setOpen(hours.getJSONObject(i).getString("open"))
                    .setClose(hours.getJSONObject(i).getString("close")));
        }
        for (Map.Entry<String, List<String>> entry : preorderTimes(r).entrySet()) {
            menu.addPreorderTimes(RestaurantInfoProtos.PreOrderTime.newBuilder().setDate(entry.getKey()).addAllTimes(entry.getValue()));
        }
        List<JSONObject> list = reviewsOf(id);
        menu.setReviewCount(list.size()).setTotalStar((float) average(list, "total_star"))
                .setTasteStar((float) average(list, "taste_star")).setServiceStar((float) average(list, "service_star"))
                .setSpeedStar((float) average(list, "speed_star"));
        menu.setRestaurant(restaurantProto(r, location, userId(call), call.host));
        return menu.build();
    }

    private JSONObject dishList(Call call) throws Exception {
        JSONObject location = location(call.p("location_id"), true);
        String keywords = call.p("keywords").toLowerCase();
        String category = call.p("category_id");
        final Map<JSONObject, Integer> counts = new HashMap<JSONObject, Integer>();
        final Map<JSONObject, JSONObject> owners = new HashMap<JSONObject, JSONObject>();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject r : restaurantsNear(location, null, null)) {
            int id = r.getInt("id");
            JSONArray sections = menus.get(id);
            for (int i = 0; sections != null && i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                JSONArray items = section.optJSONArray("items");
                if (!category.isEmpty() && !category.equals(String.valueOf(section.getInt("id")))) {
                    continue;
                }
                for (int j = 0; items != null && j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    if (keywords.isEmpty() || item.getString("name").toLowerCase().contains(keywords)) {
                        found.add(item);
                        counts.put(item, dishOrderCount(id, item));
                        owners.put(item, r);
                    }
                }
            }
        }
        // most ordered first
        for (int i = 1; i < found.size(); i++) {
            for (int j = i; j > 0 && counts.get(found.get(j)) > counts.get(found.get(j - 1)); j--) {
                found.add(j - 1, found.remove(j));
            }
        }
        int page = call.intP("page", 1);
        int perPage = call.intP("per_page", 0);
        JSONArray array = new JSONArray();
        for (JSONObject item : pageOf(found, page, perPage)) {
            JSONObject r = owners.get(item);
            JSONObject json = dishJson(r.getInt("id"), item, call.host);
            json.put("restaurant", restaurantJson(r, location, userId(call), call.host));
            array.put(json);
        }
        return new JSONObject().put("dishes", array).put("pagination", pagination(found.size(), page, perPage));
    }

    // ---------------------------------------------------------------- orders

    private List<JSONObject> ordersOf(String owner) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.get(i);
            if (order.getString("owner").equals(owner) && order.getBoolean("placed")) {
                list.add(order);
            }
        }
        return list;
    }

    private JSONObject ownOrder(Call call, String id) throws Exception {
        String owner = owner(call);
        for (JSONObject order : orders) {
            if (order.getString("order_id").equals(id) && order.getString("owner").equals(owner)) {
                return order;
            }
        }
        throw new ApiError(ERR_UNKNOWN_ORDER, "Unknown order");
    }

    private static BigDecimal money(double value) {
        return new BigDecimal(Double.toString(value));
    }

    private static String text(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private JSONObject orderCreate(Call call) throws Exception {
        String owner = owner(call);
        JSONObject basket;
        try {
            basket = new JSONObject(new String(call.body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new ApiError(ERR_MISSING_FIELD, "The basket is not JSON");
        }
        JSONObject r = restaurantById(basket.optString("restaurant_id"));
        int restaurantId = r.getInt("id");
        JSONObject location = location(basket.optString("location_id"), true);
        if (r.getInt("status") == 0 || r.getInt("status") == 1) {
            throw new ApiError(ERR_RESTAURANT_CLOSED, "The restaurant does not take orders now");
        }
        JSONArray items = basket.optJSONArray("items");
        if (items == null || items.length() == 0) {
            throw new ApiError(ERR_MISSING_FIELD, "The basket is empty");
        }
        JSONArray lines = new JSONArray();
        BigDecimal itemsTotal = BigDecimal.ZERO;
        for (int i = 0; i < items.length(); i++) {
            JSONObject wanted = items.getJSONObject(i);
            JSONObject item = dish(restaurantId, wanted.optString("id"));
            if (item == null) {
                throw new ApiError(ERR_UNKNOWN_MENUITEM, "A dish in the basket is no longer on the menu");
            }
            int quantity = wanted.optInt("quantity");
            if (quantity <= 0) {
                throw new ApiError(ERR_MISSING_FIELD, "Quantity must be at least 1");
            }
            JSONArray chosen = wanted.optJSONArray("options");
            JSONArray options = new JSONArray();
            List<String> names = new ArrayList<String>();
            BigDecimal unit = money(item.getDouble("price"));
            JSONArray sets = item.optJSONArray("options");
            for (int s = 0; sets != null && s < sets.length(); s++) {
                JSONObject set = sets.getJSONObject(s);
                int picked = 0;
                for (int k = 0; chosen != null && k < chosen.length(); k++) {
                    JSONObject c = chosen.getJSONObject(k);
                    if (!c.optString("option_set_id").equals(String.valueOf(set.getInt("id")))) {
                        continue;
                    }
                    JSONObject o = null;
                    JSONArray setItems = set.getJSONArray("items");
                    for (int m = 0; m < setItems.length(); m++) {
                        if (String.valueOf(setItems.getJSONObject(m).getInt("id")).equals(c.optString("id"))) {
                            o = setItems.getJSONObject(m);
                        }
                    }
                    if (o == null) {
                        throw new ApiError(ERR_INVALID_MENUOPTION, "An option of " + item.getString("name") + " is no longer offered");
                    }
                    picked++;
                    unit = unit.add(money(o.getDouble("price")));
                    names.add(o.getString("name"));
                    options.put(new JSONObject().put("option_set_id", String.valueOf(set.getInt("id")))
                            .put("mandatory", set.optBoolean("mandatory")).put("id", String.valueOf(o.getInt("id")))
                            .put("name", o.getString("name")).put("price", o.getDouble("price"))
                            .put("description", o.optString("description")));
                }
                if (set.optBoolean("mandatory") && picked != 1) {
                    throw new ApiError(ERR_INVALID_MENUOPTION, "Choose one " + set.getString("name") + " for " + item.getString("name"));
                }
            }
            for (int k = 0; chosen != null && k < chosen.length(); k++) {
                boolean known = false;
                for (int s = 0; sets != null && s < sets.length(); s++) {
                    known |= chosen.getJSONObject(k).optString("option_set_id").equals(String.valueOf(sets.getJSONObject(s).getInt("id")));
                }
                if (!known) {
                    throw new ApiError(ERR_INVALID_MENUOPTION, "An option of " + item.getString("name") + " is no longer offered");
                }
            }
            JSONArray additions = new JSONArray();
            BigDecimal additionsUnit = BigDecimal.ZERO;
            JSONArray seeded = item.optJSONArray("additions");
            for (int k = 0; seeded != null && k < seeded.length(); k++) {
                additions.put(additionJson(seeded.getJSONObject(k), call.host));
                additionsUnit = additionsUnit.add(money(seeded.getJSONObject(k).getDouble("price")));
            }
            BigDecimal full = unit.add(additionsUnit).multiply(new BigDecimal(quantity));
            itemsTotal = itemsTotal.add(full);
            JSONObject detail = dishJson(restaurantId, item, call.host);
            detail.put("options", options);
            detail.put("additions", additions);
            lines.put(new JSONObject().put("quantity", quantity).put("name", item.getString("name"))
                    .put("ingredient_name", join(names)).put("single_price", text(unit)).put("full_price", text(full))
                    .put("detail", detail));
        }
        if (itemsTotal.compareTo(new BigDecimal(r.getString("min_order_amount"))) < 0) {
            throw new ApiError(ERR_MINIMUM_ORDER, "Minimum order amount is " + r.getString("min_order_amount"));
        }
        BigDecimal threshold = new BigDecimal(r.getString("free_delivery_threshold"));
        BigDecimal fee = threshold.signum() > 0 && itemsTotal.compareTo(threshold) >= 0 ? BigDecimal.ZERO
                : new BigDecimal(r.getString("delivery_fee"));
        JSONObject order = new JSONObject();
        order.put("order_id", String.valueOf(5000 + nextId++));
        order.put("owner", owner);
        order.put("placed", false);
        order.put("paid", false);
        order.put("restaurant_id", restaurantId);
        order.put("location_id", location.getString("location_id"));
        order.put("menu_items_data", lines);
        order.put("items_total", text(itemsTotal));
        order.put("delivery_fee", text(fee));
        orders.add(order);
        return new JSONObject().put("order_id", order.getString("order_id"));
    }

    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(sb.length() == 0 ? "" : "/").append(name);
        }
        return sb.toString();
    }

    private JSONObject coupon(String code, String phone) throws ApiError, JSONException {
        JSONObject coupon = coupons.get(code.trim().toUpperCase());
        if (coupon == null) {
            throw new ApiError(ERR_INVALID_COUPON, "Invalid coupon code");
        }
        if (coupon.getString("expires").compareTo(ZonedDateTime.now(clock).format(DATE)) < 0) {
            throw new ApiError(ERR_COUPON_EXPIRED, "This coupon has expired");
        }
        List<String> used = usedCoupons.get(phone.trim());
        if (coupon.optBoolean("once_per_phone") && used != null && used.contains(coupon.getString("code"))) {
            throw new ApiError(ERR_COUPON_USED, "You have used this coupon already");
        }
        return coupon;
    }

    private JSONObject orderPlace(Call call, JSONObject order) throws Exception {
        if (order.getBoolean("placed")) {
            throw new ApiError(ERR_UNKNOWN_ORDER, "This order has been placed already");
        }
        JSONObject r = restaurants.get(order.getInt("restaurant_id"));
        String phone = call.p("phone").trim();
        if (call.p("address").trim().isEmpty() || phone.isEmpty()) {
            throw new ApiError(ERR_MISSING_FIELD, "Address and phone are required");
        }
        String preorderFor = "";
        if (call.p("preorder").equals("1")) {
            List<String> times = preorderTimes(r).get(call.p("preorder_date"));
            if (times == null || !times.contains(call.p("preorder_time"))) {
                throw new ApiError(ERR_INVALID_PREORDER, "This delivery time is no longer available");
            }
            preorderFor = call.p("preorder_date") + " " + call.p("preorder_time");
        } else if (!isOpen(r)) {
            throw new ApiError(ERR_RESTAURANT_CLOSED, "The restaurant is closed now, please choose a delivery time");
        }
        BigDecimal total = new BigDecimal(order.getString("items_total")).add(new BigDecimal(order.getString("delivery_fee")));
        String couponAmount = "";
        if (!call.p("coupon_code").trim().isEmpty()) {
            JSONObject coupon = coupon(call.p("coupon_code"), phone);
            BigDecimal discount = new BigDecimal(coupon.getString("discount")).min(total);
            total = total.subtract(discount);
            couponAmount = text(discount);
            List<String> used = usedCoupons.get(phone);
            if (used == null) {
                used = new ArrayList<String>();
                usedCoupons.put(phone, used);
            }
            used.add(coupon.getString("code"));
        }
        ZonedDateTime now = ZonedDateTime.now(clock);
        int points = 0;
        JSONObject user = userOrNull(call);
        if (user != null) {
            points = total.intValue();
            addPoints(user, points);
        }
        order.put("placed", true);
        order.put("upload_token", newToken());
        uploadTokens.add(order.getString("upload_token"));
        order.put("order_number", "DH" + now.format(DAY) + String.format("%04d", nextOrderNumber++));
        order.put("created_time", now.format(DATE_TIME));
        order.put("address_text", call.p("address").trim());
        order.put("customer_name", call.p("name").trim());
        order.put("customer_phone", phone);
        order.put("customer_email", call.p("email").trim());
        order.put("comment", call.p("comment").trim());
        order.put("preorder_for", preorderFor);
        order.put("coupon_amount", couponAmount);
        order.put("order_total", text(total));
        order.put("user_point", points);
        order.put("successful", 1);
        order.put("order_status", STATUS_PLACED);
        order.put("order_status_msg", "Order placed");
        order.put("is_finished", 0);
        order.put("reviewed", false);
        order.put("status_workflow", new JSONArray().put(statusStep(STATUS_PLACED, "Order placed", now, call.host)));
        return new JSONObject().put("order_id", order.getString("order_id")).put("order_number", order.getString("order_number"))
                .put("user_point", points);
    }

    private static JSONObject statusStep(int status, String text, ZonedDateTime when, String host) throws JSONException {
        return new JSONObject().put("status", status).put("date_time", when.format(DATE_TIME)).put("status_desc", text)
                .put("logo_url", "http://" + host + "/images/status/" + status + ".png");
    }

    private JSONObject orderConfirm(Call call, JSONObject order) throws Exception {
        if (!order.getBoolean("placed")) {
            throw new ApiError(ERR_UNKNOWN_ORDER, "This order has not been placed");
        }
        if (order.getInt("is_finished") == 0) {
            order.put("is_finished", 1);
            order.put("order_status", STATUS_DELIVERED);
            order.put("order_status_msg", "Delivered");
            order.getJSONArray("status_workflow").put(statusStep(STATUS_DELIVERED, "Delivered", ZonedDateTime.now(clock), call.host));
        }
        return new JSONObject();
    }

    private JSONObject orderJson(JSONObject order, JSONObject location, String host) throws JSONException {
        JSONObject r = restaurants.get(order.getInt("restaurant_id"));
        if (location == null) {
            location = locations.get(order.getString("location_id"));
        }
        JSONObject json = new JSONObject();
        String[] keys = {"order_id", "order_number", "created_time", "address_text", "customer_phone", "customer_email",
            "preorder_for", "successful", "delivery_fee", "comment", "coupon_amount", "order_status", "order_status_msg",
            "is_finished", "order_total", "menu_items_data", "status_workflow", "upload_token"};
        for (String key : keys) {
            json.put(key, order.opt(key));
        }
        boolean reviewed = order.optBoolean("reviewed");
        json.put("is_reviewed", reviewed ? 1 : 0);
        json.put("can_review", reviewed ? 0 : 1);
        json.put("failed_reason", order.optString("failed_reason"));
        json.put("restaurant", restaurantJson(r, location, order.getString("owner"), host));
        return json;
    }

    private JSONObject orderList(Call call) throws Exception {
        String keyword = call.p("keyword").trim().toLowerCase();
        boolean reviewable = call.p("reviewable").equals("1");
        List<JSONObject> mine = ordersOf(owner(call));
        List<JSONObject> found = new ArrayList<JSONObject>();
        int notReviewed = 0;
        for (JSONObject order : mine) {
            if (!order.getBoolean("reviewed")) {
                notReviewed++;
            } else if (reviewable) {
                continue;
            }
            if (keyword.isEmpty() || matches(order, keyword)) {
                found.add(order);
            }
        }
        int page = call.intP("page", 1);
        int perPage = call.intP("per_page", 0);
        JSONArray array = new JSONArray();
        for (JSONObject order : pageOf(found, page, perPage)) {
            array.put(orderJson(order, null, call.host));
        }
        return new JSONObject().put("order_count", found.size()).put("not_reviewed_count", notReviewed).put("orders", array)
                .put("pagination", pagination(found.size(), page, perPage));
    }

    private boolean matches(JSONObject order, String keyword) throws JSONException {
        if (restaurants.get(order.getInt("restaurant_id")).getString("name").toLowerCase().contains(keyword)
                || order.getString("order_number").toLowerCase().contains(keyword)) {
            return true;
        }
        JSONArray lines = order.getJSONArray("menu_items_data");
        for (int i = 0; i < lines.length(); i++) {
            if (lines.getJSONObject(i).getString("name").toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- refunds and uploads

    private JSONObject refundSubmit(Call call, JSONObject order) throws Exception {
        if (!order.getBoolean("placed")) {
            throw new ApiError(ERR_UNKNOWN_ORDER, "This order has not been placed");
        }
        if (order.has("refund")) {
            throw new ApiError(ERR_ALREADY_REFUNDED, "A refund has been applied for already");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(call.p("price").trim());
        } catch (NumberFormatException e) {
            price = BigDecimal.ZERO;
        }
        if (price.signum() <= 0 || price.compareTo(new BigDecimal(order.getString("order_total"))) > 0) {
            throw new ApiError(ERR_INVALID_REFUND, "The refund must be above 0 and at most the order total");
        }
        String phone = phone(call);
        if (call.p("reason").trim().isEmpty()) {
            throw new ApiError(ERR_MISSING_FIELD, "Please give a reason");
        }
        String now = ZonedDateTime.now(clock).format(DATE_TIME);
        JSONObject refund = new JSONObject().put("refund_number", "RF" + order.getString("order_number").substring(2))
                .put("status", "Applied for").put("application_time", now).put("contact", phone).put("price", text(price))
                .put("reason", call.p("reason").trim()).put("image_url", call.p("image_url").trim())
                .put("records", new JSONArray().put(new JSONObject().put("text", "Refund applied for").put("time", now)
                        .put("operator", "Customer")));
        order.put("refund", refund);
        return new JSONObject().put("refund_number", refund.getString("refund_number"));
    }

    /** The refund with its records newest first, and its photo's URL for each size asked for. */
    private JSONObject refundGet(Call call, JSONObject order) throws Exception {
        JSONObject refund = order.optJSONObject("refund");
        if (refund == null) {
            throw new ApiError(ERR_NO_REFUND, "No refund has been applied for");
        }
        JSONObject images = new JSONObject();
        for (String size : call.p("image_sizes").split(",")) {
            if (!refund.getString("image_url").isEmpty() && !size.trim().isEmpty()) {
                images.put(size.trim(), refund.getString("image_url") + "?size=" + size.trim());
            }
        }
        JSONArray records = new JSONArray();
        JSONArray stored = refund.getJSONArray("records");
        for (int i = stored.length() - 1; i >= 0; i--) {
            records.put(stored.get(i));
        }
        JSONObject json = new JSONObject(refund, new String[] {"refund_number", "status", "application_time", "contact", "price", "reason"});
        return new JSONObject().put("refund", json.put("order_number", order.getString("order_number")).put("images", images)
                .put("records", records));
    }

    private JSONObject upload(Call call) throws Exception {
        if (!uploadTokens.contains(call.p("token"))) {
            throw new ApiError(ERR_UNKNOWN_TOKEN, "Unknown upload token");
        }
        if (call.body.length == 0) {
            throw new ApiError(ERR_MISSING_FIELD, "The file is empty");
        }
        uploads.add(call.body);
        String url = "http://" + call.host + "/uploads/" + uploads.size() + ".jpg";
        for (JSONObject user : users.values()) {
            if (user.getString("upload_token").equals(call.p("token"))) {
                user.put("avatar_url", url);
            }
        }
        return new JSONObject().put("url", url);
    }

    // ---------------------------------------------------------------- red packets

    /** The caller's red packets in groups: usable, used, expired (by the day in ZONE); empty groups left out. */
    private JSONObject redPacketList(Call call) throws Exception {
        String phone = requireUser(call).getString("phone");
        String today = ZonedDateTime.now(clock).format(DATE);
        String[] names = {"Usable", "Used", "Expired"};
        JSONArray[] groups = {new JSONArray(), new JSONArray(), new JSONArray()};
        for (JSONObject packet : redPackets) {
            if (packet.getString("phone").equals(phone)) {
                int group = packet.getBoolean("used") ? 1 : packet.getString("expires").compareTo(today) < 0 ? 2 : 0;
                groups[group].put(new JSONObject(packet, new String[] {"name", "amount", "min_order", "expires"}));
            }
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].length() > 0) {
                array.put(new JSONObject().put("name", names[i]).put("red_packets", groups[i]));
            }
        }
        return new JSONObject().put("groups", array);
    }

    // ---------------------------------------------------------------- reviews

    private JSONObject reviewSubmit(Call call, String orderId) throws Exception {
        JSONObject user = requireUser(call);
        JSONObject order = ownOrder(call, orderId);
        if (!order.getBoolean("placed")) {
            throw new ApiError(ERR_UNKNOWN_ORDER, "This order has not been placed");
        }
        if (order.getBoolean("reviewed")) {
            throw new ApiError(ERR_ALREADY_REVIEWED, "This order has been reviewed already");
        }
        int total = call.intP("total_star", 0);
        if (total < 1 || total > 5) {
            throw new ApiError(ERR_MISSING_FIELD, "Please rate the order");
        }
        JSONArray dishNames = new JSONArray();
        JSONArray lines = order.getJSONArray("menu_items_data");
        for (int i = 0; i < lines.length(); i++) {
            dishNames.put(lines.getJSONObject(i).getString("name"));
        }
        JSONObject review = new JSONObject();
        review.put("restaurant_id", order.getInt("restaurant_id"));
        review.put("order_id", orderId);
        review.put("username", user.getString("nick_name"));
        review.put("total_star", total);
        review.put("taste_star", call.intP("taste_star", 0));
        review.put("service_star", call.intP("service_star", 0));
        review.put("speed_star", call.intP("speed_star", 0));
        review.put("review_text", call.p("review_text").trim());
        review.put("delivery_time", call.p("delivery_time").trim());
        review.put("review_at", ZonedDateTime.now(clock).format(DATE_TIME));
        review.put("dish_names", dishNames);
        reviews.add(review);
        order.put("reviewed", true);
        addPoints(user, REVIEW_POINTS);
        return new JSONObject().put("user_point", String.valueOf(REVIEW_POINTS));
    }

    private static JSONObject reviewOut(JSONObject review) throws JSONException {
        return new JSONObject().put("order_id", review.getString("order_id")).put("username", review.getString("username"))
                .put("total_star", String.valueOf(review.getInt("total_star")))
                .put("taste_star", review.getInt("taste_star")).put("service_star", review.getInt("service_star"))
                .put("speed_star", review.getInt("speed_star")).put("review_text", review.getString("review_text"))
                .put("review_at", review.getString("review_at"))
                .put("restaurant_feedback", review.optString("restaurant_feedback"))
                .put("restaurant_feedback_at", review.optString("restaurant_feedback_at"))
                .put("feedback", "").put("feedback_at", "")
                .put("dish_names", review.getJSONArray("dish_names"));
    }

    private JSONObject reviewGet(Call call, JSONObject order) throws Exception {
        for (JSONObject review : reviews) {
            if (review.getString("order_id").equals(order.getString("order_id"))) {
                return new JSONObject().put("review", reviewOut(review));
            }
        }
        throw new ApiError(ERR_NO_REVIEW, "This order has no review yet");
    }

    private JSONObject restaurantReviews(Call call, JSONObject r) throws JSONException {
        boolean withText = call.p("type").equals("1");
        List<JSONObject> found = new ArrayList<JSONObject>();
        List<JSONObject> all = reviewsOf(r.getInt("id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            if (!withText || !all.get(i).getString("review_text").isEmpty()) {
                found.add(all.get(i));
            }
        }
        int page = call.intP("page", 1);
        int perPage = call.intP("per_page", 0);
        JSONArray array = new JSONArray();
        for (JSONObject review : pageOf(found, page, perPage)) {
            array.put(reviewOut(review));
        }
        return new JSONObject().put("reviews", array).put("review_count", found.size());
    }

    // ---------------------------------------------------------------- favourites, gifts, banners

    private JSONObject favoriteSet(Call call) throws Exception {
        JSONObject user = requireUser(call);
        String id = String.valueOf(restaurantById(call.p("restaurant_id")).getInt("id"));
        JSONArray favorites = user.getJSONArray("favorites");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < favorites.length(); i++) {
            if (!favorites.getString(i).equals(id)) {
                kept.put(favorites.getString(i));
            }
        }
        if (call.p("op").equals("1")) {
            kept.put(id);
        }
        user.put("favorites", kept);
        return new JSONObject().put("favorite", call.p("op").equals("1"));
    }

    private JSONObject giftJson(JSONObject gift, String host) throws JSONException {
        return new JSONObject().put("id", gift.getString("id")).put("name", gift.getString("name"))
                .put("cost", gift.getInt("cost")).put("img_url", "http://" + host + "/images/gift/" + gift.getString("id") + ".png");
    }

    private JSONObject giftList(Call call) throws JSONException {
        int page = call.intP("page", 1);
        int perPage = call.intP("per_page", 0);
        JSONArray array = new JSONArray();
        for (JSONObject gift : pageOf(gifts, page, perPage)) {
            array.put(giftJson(gift, call.host));
        }
        return new JSONObject().put("gifts", array).put("pagination", pagination(gifts.size(), page, perPage));
    }

    private JSONObject exchange(Call call) throws Exception {
        JSONObject user = requireUser(call);
        JSONObject gift = null;
        for (JSONObject g : gifts) {
            if (g.getString("id").equals(call.p("gift_id"))) {
                gift = g;
            }
        }
        if (gift == null) {
            throw new ApiError(ERR_UNKNOWN_GIFT, "Unknown gift");
        }
        if (call.p("name").trim().isEmpty() || call.p("phone").trim().isEmpty() || call.p("address").trim().isEmpty()) {
            throw new ApiError(ERR_MISSING_FIELD, "Name, phone and address are required");
        }
        int cost = gift.getInt("cost");
        if (user.getInt("current_point") < cost) {
            throw new ApiError(ERR_NOT_ENOUGH_POINTS, "Not enough points");
        }
        user.put("current_point", user.getInt("current_point") - cost);
        user.put("exchange_point", user.getInt("exchange_point") + cost);
        user.getJSONArray("exchanges").put(new JSONObject().put("gift_id", gift.getString("id")).put("gift_name", gift.getString("name"))
                .put("name", call.p("name").trim()).put("phone", call.p("phone").trim()).put("address", call.p("address").trim())
                .put("status", 10).put("status_msg", "Processing")
                .put("create_date_str", ZonedDateTime.now(clock).format(DATE_TIME)));
        return new JSONObject().put("account", accountJson(user));
    }

    private JSONObject exchangeList(Call call) throws Exception {
        JSONArray all = requireUser(call).getJSONArray("exchanges");
        List<JSONObject> newestFirst = new ArrayList<JSONObject>();
        for (int i = all.length() - 1; i >= 0; i--) {
            newestFirst.add(all.getJSONObject(i));
        }
        JSONArray array = new JSONArray();
        for (JSONObject e : pageOf(newestFirst, call.intP("page", 1), call.intP("per_page", 0))) {
            array.put(new JSONObject().put("gift_name", e.getString("gift_name")).put("status", e.getInt("status"))
                    .put("status_msg", e.getString("status_msg")).put("create_date_str", e.getString("create_date_str")));
        }
        return new JSONObject().put("exchanges", array);
    }

    private JSONObject bannerList(Call call) throws JSONException {
        JSONArray seeded = banners.optJSONArray(call.p("city"));
        JSONArray array = new JSONArray();
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject b = seeded.getJSONObject(i);
            String image = "http://" + call.host + "/images/banner/" + b.getInt("id");
            array.put(new JSONObject().put("image_big_url", image + "_big.png").put("image_small_url", image + "_small.png")
                    .put("description", b.getString("description")).put("link_url", b.getString("link_url")));
        }
        return new JSONObject().put("banners", array);
    }
}
