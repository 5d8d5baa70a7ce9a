/*
 * Keeps the app's persisted user settings in one private SharedPreferences file, with a static
 * getter and setter pair for each key. Each setter opens the file, writes through an Editor and
 * calls commit(), which writes synchronously on the calling thread; the returned success flag is
 * ignored. Most getters supply a default when the key was never written, so callers cannot tell
 * "unset" from "set to the default". Locations and cities are stored field by field and rebuilt on
 * read, with the city looked up again through the application class rather than stored as a whole.
 * Reading the login token also moves a token saved under older keys to the current key and clears
 * the older key.
 */
package com.dalderel.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.home.AddressInfo;
import com.dalderel.android.network.data.Account;
import com.dalderel.android.network.data.City;
import com.dalderel.android.network.data.Location;

/**
 * 设置用数据处理类
 */
public class Settings {

	public static final int WELCOME_VERSION = 6;

	/**
	 * The string values of these keys are what is stored on the device, so changing a value
	 * orphans every setting already saved under the old string.
	 */
	public static final String PREF_KEY_FIRST_LAUNCH_LATEST_APP = "FIRST_LAUNCH_LATEST_APP";//记录的欢迎页版本
	public final static String PREF_KEY_APP_EXECUTE_COUNT = "APP_EXECUTE_COUNT";//应用程序执行次数
	public final static String PREF_KEY_MENU_LIST_OPEN_COUNT = "MENU_LIST_OPEN_COUNT";
	public final static String PREF_KEY_HOME_MENU_LIST_OPEN_COUNT = "HOME_MENU_LIST_OPEN_COUNT";
	public final static String PREF_KEY_EMAIL = "EMAIL";//邮箱
	public final static String PREF_KEY_ORDER_PHONE = "ORDER_PHONE";//预约拨打的电话
	public final static String PREF_KEY_DEFAULT_CITY = "DEFAULT_CITY";//默认城市
	public final static String PREF_KEY_CHECK_PUSH = "CHECK_PUSH";//推送设置
	public final static String PREF_KEY_SMS_CHECK = "SMS_CHECK";//是否接收活动信息(手机)
	public final static String PREF_KEY_EMAIL_CHECK = "EMAIL_CHECK";//是否接收活动信息(邮箱)
	public final static String PREF_KEY_POLL = "POLL";//是否填写问卷调查
	public final static String PREF_KEY_SHORTCUT_VERSION = "SHORTCUT_VERSION";//创建快捷方式
	public static int SHORTCUT_VERSION = 1;//用来确定SHORTCUT_VERSION是否匹配
	public final static String PREF_KEY_GUEST_TOKEN = "GUEST_TOKEN";//游客Token
	public static String mGuestToken = "";
	private final static String PREF_KEY_CITY_ID = "CITY_ID";//城市ID
	public final static String PREF_KEY_TOKEN = "TOKEN";//Token
	public static final String PREF_REORDER_REFRESHTIME = "REORDER_REFRESHTIME";//刷新我的定单时间
	public final static String PREF_KEY_VIEW_APP_PAGE = "VIEW_APP_PAGE";//是否查看过应用程序页面
	public final static String PREF_KEY_USER_PASSWORD = "USER_PASSWORD";//用户登录密码
	private final static String PREF_KEY_CITY_CODE = "CITY_CODE";
	private final static String PREF_KEY_CITY_NAME = "CITY_NAME";
	private final static String PREF_KEY_CITY_NAME_EN = "CITY_NAME_EN";
	/**
	 * The search location (these four keys) and the order location (the three keys below) are
	 * independent slots; only the search slot also keeps the city name.
	 */
	private final static String PREF_KEY_SEARCH_LOCATIONID = "SEARCH_LOCATIONID";//搜索位置id
	private final static String PREF_KEY_SEARCH_LOCATIONLABEL = "SEARCH_LOCATIONLABEL";//搜索位置label
	private final static String PREF_KEY_SEARCH_CITY = "SEARCH_CITY";
	private final static String PREF_KEY_SEARCH_CITY_NAME = "SEARCH_CITY_NAME";
	private final static String PREF_KEY_ORDER_LOCATIONID = "LOCATIONID";//地址id
	private final static String PREF_KEY_ORDER_LOCATIONLABEL = "LOCATIONLABEL";//地址label
	private final static String PREF_KEY_ORDER_CITY = "ORDER_CITY";
	/**
	 * Only a prefix: the stored key is this value plus "_" plus a location ID, so each location
	 * keeps its own delivery address.
	 */
	public final static String PREF_KEY_ORDER_DELIVERYADDRESS = "ORDER_DELIVERYADDERESS";//送货地址
	public final static String PREF_KEY_PUSH_USER_ID = "PUSH_USER_ID";//推送唯一ID
	public final static String PREF_KEY_APP_STARTTIME = "APP_STARTTIME";//应用程序开始时间
	public final static String PREF_KEY_REG_PUSH_AGAIN_YOGIYO = "REG_PUSH_AGAIN_YOGIYO";//重新订阅百度一次
	public final static String PREF_KEY_RE_VISITOR = "RE_VISITOR";//是否为再次访问的用户
	/**
	 * These legacy keys are only read by the migration inside getLOGIN_TOKEN; nothing here writes
	 * them except clearLastVersionLogin_TOKEN, which blanks the token.
	 */
	@Deprecated
	public final static String PREF_KEY_USER_ID = "USER_ID";
	@Deprecated
	public final static String PREF_KEY_USER_TOKEN = "USER_TOKEN";//历史版本保存的登录token
	@Deprecated
	public final static String PREF_KEY_USER_NAME = "USER_NAME";//用户名
	@Deprecated
	public final static String PREF_KEY_USER_NICK_NAME = "USER_NICK_NAME";//用户昵称
	public final static String PREF_KEY_GEOLOCATION_STARTTIME = "GEOLOCATION_STARTTIME";//地理位置服务启动时间
	public final static String PREF_KEY_LOCATION_AGREEMENT = "LOCATION_AGREEMENT";//是否同意位置服务
	private static final String SHOW_PROMPT_ANIM = "SHOW_PROMPT_ANIM";
	public final static String PREF_KEY_FIRST_LAUNCH_FLOAT = "FIRST_LAUNCH_FLOAT";//首次显示浮动按钮
	/**
	 * Name of the single preferences file that every accessor opens, always in MODE_PRIVATE.
	 */
	public static final String YOGIYO_SETTING = "YOGIYO_SETTING";//设置
	public static final String PREF_KEY_OPERITE_GUIDE_RESTAURANT_LIST = "OPERITE_GUIDE_RESTAURANT_LIST";//操作指导，餐厅列表
	public static final String PREF_KEY_OPERITE_GUIDE_RESTAURANT_MENU = "OPERITE_GUIDE_RESTAURANT_MENU";//操作指导，餐厅菜单
	public static final String PREF_KEY_FIRST_ORDER_COMPLETE = "FIRST_ORDER_COMPLETE";//操作指导，是否第一次预约或外卖完成
	public static final String PREF_KEY_PUSH_MSG_COUNT = "PUSH_MSG_COUNT";//应用程序收到的推送消息个数
	public static final String PREF_KEY_GIFT_DELIVERY_USERNAME = "GIFT_DELIVERY_USERNAME";//代送礼物，送货人姓名
	public static final String PREF_KEY_GIFT_DELIVERY_PHONE = "GIFT_DELIVERY_PHONE";//代送礼物，送货人手机号
	public static final String PREF_KEY_GIFT_DELIVERY_ADDRESS = "GITF_DELIVERY_ADDRESS";
	/**
	 * 1000 * 60 * 5 = 300,000 milliseconds; used as the look-back for the default order refresh
	 * time.
	 */
	public static final int FIVE_MIN = 1000 * 60 * 5;

	public static void setSEARCH_LOCATION(Context context, Location location) {//存储位置信息
		// A null context makes this a no-op, but location and its city are dereferenced without
		// checks, so both must be non-null. A null city name is stored as "" so the name key
		// always holds a string.
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(PREF_KEY_SEARCH_LOCATIONID, location.getLocationId());
			editor.putString(PREF_KEY_SEARCH_LOCATIONLABEL, location.getLabel());
			editor.putString(PREF_KEY_SEARCH_CITY, location.getCity().getCode());
			editor.putString(PREF_KEY_SEARCH_CITY_NAME, location.getCity().getName() == null ? "" : location.getCity().getName());
			editor.commit();
		}
	}

	public static void deleteSEARCH_LOCATION(Context context) {//删除位置信息
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			// Only the ID is blanked; label and city stay stored, which is enough because
			// getSEARCH_LOCATION treats an empty ID as no location.
			editor.putString(PREF_KEY_SEARCH_LOCATIONID, "");
			editor.commit();
		}
	}

	public static String getSEARCH_LOCATIONID(Context context) {//获取位置ID
		// Returns null if a search location was never saved, and "" after deleteSEARCH_LOCATION,
		// so callers must handle both.
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getString(PREF_KEY_SEARCH_LOCATIONID, null);
	}

	public static Location getSEARCH_LOCATION(Context context) {//获取搜索位置信息
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		String locationId = settings.getString(PREF_KEY_SEARCH_LOCATIONID, null);
		String label = settings.getString(PREF_KEY_SEARCH_LOCATIONLABEL, null);
		String city = settings.getString(PREF_KEY_SEARCH_CITY, null);
		String cityName = settings.getString(PREF_KEY_SEARCH_CITY_NAME, null);
		Location location = null;
		// TextUtils.isEmpty is true for null and "", so both the never-saved and the deleted case
		// return null instead of a Location.
		if (!TextUtils.isEmpty(locationId)) {
			// The City is not read back as stored data; it is looked up in the application's
			// shared city collection by the saved code and name, so the result depends on that
			// collection being loaded.
			City c = DHChinaApp.cities.getCityByCodeOrName(city, cityName);
			location = new Location(locationId, label, c);
		}
		return location;
	}

	public static void setCity(Context context, City city) {//存储城市信息
		// All four city fields go into one commit; city must be non-null, and null field values
		// are passed straight to putString.
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(PREF_KEY_CITY_ID, city.getId());
		editor.putString(PREF_KEY_CITY_CODE, city.getCode());
		editor.putString(PREF_KEY_CITY_NAME, city.getName());
		editor.putString(PREF_KEY_CITY_NAME_EN, city.getNameEn());
		editor.commit();
	}

	public static City getCity(Context context) {//获取城市信息
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		String id = settings.getString(PREF_KEY_CITY_ID, null);
		String code = settings.getString(PREF_KEY_CITY_CODE, null);
		String name = settings.getString(PREF_KEY_CITY_NAME, null);
		String name_en = settings.getString(PREF_KEY_CITY_NAME_EN, null);

		// id, code and name are all required; name_en may be null. Example: id "1" and code "sh"
		// stored but name missing gives null, not a partial City.
		return (id == null || code == null || name == null) ? null : new City(id, code, name, name_en);
	}

	public static void setEMAIL(Context context, String email) {//记录邮箱
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(PREF_KEY_EMAIL, email);
		editor.commit();
	}

	public static String getEMAIL(Context context) {//获取邮箱
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getString(PREF_KEY_EMAIL, "");
	}

	public static void setUSER_PASSWORD(Context context, String password) {//记录密码
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(PREF_KEY_USER_PASSWORD, password);
		editor.commit();
	}

	public static String getUSER_PASSWORD(Context context) {//获取密码
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getString(PREF_KEY_USER_PASSWORD, "");
	}

	/**
	 * 按LocationID保存送货地址
	 */
	public static void setORDER_DELIVERYADDRESS(Context context, String locationId, String deliveryAddress) {
		// Builds a per-location key, e.g. locationId "42" gives the key
		// "ORDER_DELIVERYADDERESS_42"; a null ID is concatenated as the text "null".
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(PREF_KEY_ORDER_DELIVERYADDRESS + "_" + locationId, deliveryAddress);
		editor.commit();
	}

	public static String getORDER_DELIVERYADDRESS(Context context, String locationId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		// Same key rule as the setter; returns "" when no address was saved for that location.
		return sharedPreferences.getString(PREF_KEY_ORDER_DELIVERYADDRESS + "_" + locationId, "");
	}

	/**
	 * 设置外卖地址信息
	 */
	public static void setORDER_LOCATION(Context context, Location location) {
		// A null location leaves the previously saved order location untouched. Only the city code
		// is kept, not its name.
		if (location != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(PREF_KEY_ORDER_LOCATIONID, location.getLocationId());
			editor.putString(PREF_KEY_ORDER_LOCATIONLABEL, location.getLabel());
			editor.putString(PREF_KEY_ORDER_CITY, location.getCity().getCode());
			editor.commit();
		}
	}


	/**
	 * 获取外卖地址信息
	 */
	public static Location getORDER_LOCATION(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		String locationId = settings.getString(PREF_KEY_ORDER_LOCATIONID, null);
		String label = settings.getString(PREF_KEY_ORDER_LOCATIONLABEL, null);
		String city = settings.getString(PREF_KEY_ORDER_CITY, null);
		// Only the presence of the ID decides whether a Location is built; the label may be null,
		// and the city is resolved from the saved code through the application class each time.
		return (locationId != null) ? new Location(locationId, label, DHChinaApp.getCityByCode(city)) : null;
	}

	/**
	 * 是否接收手机信息
	 */
	public static void setSMS_CHECK(Context context, boolean isSMS) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(PREF_KEY_SMS_CHECK, isSMS);
		editor.commit();
	}

	public static boolean getSMS_CHECK(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		// Defaults to true, so the user counts as opted in until setSMS_CHECK(false) is stored.
		return settings.getBoolean(PREF_KEY_SMS_CHECK, true);
	}

	/**
	 * 是否接收邮箱信息
	 */
	public static void setEMAIL_CHECK(Context context, boolean isEmail) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(PREF_KEY_EMAIL_CHECK, isEmail);
		editor.commit();
	}

	public static boolean getEMAIL_CHECK(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		// Defaults to true, like the SMS flag, until the user turns it off.
		return settings.getBoolean(PREF_KEY_EMAIL_CHECK, true);
	}

	/**
	 * 计入预约拨打电话
	 */
	public static void setORDER_PHONE(Context context, String order_phone) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(PREF_KEY_ORDER_PHONE, order_phone);
		editor.commit();
	}

	public static String getORDER_PHONE(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		// Returns "" when no phone number was recorded.
		return settings.getString(PREF_KEY_ORDER_PHONE, "");
	}

	/**
	 * 是否查看应用程序页面
	 */
	public static void setVIEW_APP_PAGE(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// One-way flag: only true is ever written here and no method in this class resets it; the
		// getter reports false until this has run once.
		editor.putBoolean(PREF_KEY_VIEW_APP_PAGE, true);
		editor.commit();
	}

	public static boolean getVIEW_APP_PAGE(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getBoolean(PREF_KEY_VIEW_APP_PAGE, false);
	}

	/**
	 * 填写问卷调查
	 */
	public static void setPOLL(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Same one-way pattern as the app-page flag: true once written, false by default.
		editor.putBoolean(PREF_KEY_POLL, true);
		editor.commit();
	}

	public static boolean getPOLL(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getBoolean(PREF_KEY_POLL, false);
	}

	/**
	 * 设置我的定单刷新时间
	 */
	public static void setREFRESH_REORDER(Context context) {
		// Stores the current time minus 3000 ms. Example: now = 1,000,000 ms stores 997,000.
		long tt = System.currentTimeMillis();
		tt = tt - 1000 * 3;
		setREORDER_REFRESHTIME(context, tt);
	}

	public static void setREORDER_REFRESHTIME(Context context, long refreshTime) {
		// Logs the value before it is stored.
		Logger.i("now=" + refreshTime);
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putLong(PREF_REORDER_REFRESHTIME, refreshTime);
		editor.commit();
	}

	public static long getREORDER_REFRESHTIME(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		// The default is computed at read time, so while nothing is saved it moves with the clock.
		// Example: now = 1,000,000,000 returns 999,700,000, i.e. five minutes back.
		return settings.getLong(PREF_REORDER_REFRESHTIME, System.currentTimeMillis() - FIVE_MIN);
	}

	/**
	 * 快捷方式版本号加1
	 */
	public static void setSHORTCUT_VERSION(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Read-modify-write: the first call stores 0 + 1 = 1 because the getter defaults to 0. Two
		// calls racing on different threads can read the same old value.
		editor.putInt(PREF_KEY_SHORTCUT_VERSION, getSHORTCUT_VERSION(context) + 1);
		editor.commit();
	}

	public static int getSHORTCUT_VERSION(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		// 0 means the counter was never incremented.
		return settings.getInt(PREF_KEY_SHORTCUT_VERSION, 0);
	}

	/**
	 * 是否接收推送
	 */
	public static void setCHECK_PUSH(Context context, boolean bCheckPush) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(PREF_KEY_CHECK_PUSH, bCheckPush);
		editor.commit();
	}

	public static boolean getCHECK_PUSH(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		// Defaults to true, so push counts as enabled until explicitly turned off.
		return settings.getBoolean(PREF_KEY_CHECK_PUSH, true);
	}

	/**
	 * 保存百度推送UserId
	 */
	public static void setPUSH_USER_ID(Context context, String userId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(PREF_KEY_PUSH_USER_ID, userId);
		editor.commit();
	}

	public static String getPUSH_USER_ID(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		// Returns "" when no push user ID was saved.
		return settings.getString(PREF_KEY_PUSH_USER_ID, "");
	}

	/**
	 * 是否重新订阅百度推送
	 */
	public static void setREG_PUSH_AGAIN_YOGIYO(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// One-way flag, read back as false until this is called.
		editor.putBoolean(PREF_KEY_REG_PUSH_AGAIN_YOGIYO, true);
		editor.commit();
	}

	public static boolean getREG_PUSH_AGAIN_YOGIYO(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getBoolean(PREF_KEY_REG_PUSH_AGAIN_YOGIYO, false);
	}

	/**
	 * 程序开始运行的时间
	 */
	public static void setAPP_STARTTIME(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Stores wall-clock milliseconds at the moment of the call, not a value passed in.
		editor.putLong(PREF_KEY_APP_STARTTIME, System.currentTimeMillis());
		editor.commit();
	}

	public static long getAPP_STARTTIME(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		// 0 means no start time was ever recorded.
		return settings.getLong(PREF_KEY_APP_STARTTIME, 0);
	}

	/**
	 * 地理位置服务启动时间
	 */
	public static void setGEOLOCATION_STARTTIME(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Same pattern as the app start time: the current time when called, read back as 0 if
		// never set.
		editor.putLong(PREF_KEY_GEOLOCATION_STARTTIME, System.currentTimeMillis());
		editor.commit();
	}

	public static long getGEOLOCATION_STARTTIME(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getLong(PREF_KEY_GEOLOCATION_STARTTIME, 0);
	}

	public static void setRE_VISITOR(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// One-way flag; getRE_VISITOR stays false until this has run once.
		editor.putBoolean(PREF_KEY_RE_VISITOR, true);
		editor.commit();
	}

	public static boolean getRE_VISITOR(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getBoolean(PREF_KEY_RE_VISITOR, false);
	}

	public static void addAPP_EXECUTE_COUNT(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Increment by read-then-write; the stored count goes 0 to 1 on the first call.
		editor.putInt(PREF_KEY_APP_EXECUTE_COUNT, getAPP_EXECUTE_COUNT(context) + 1);
		editor.commit();
	}

	public static int getAPP_EXECUTE_COUNT(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getInt(PREF_KEY_APP_EXECUTE_COUNT, 0);
	}

	public static void addMENU_LIST_OPEN_COUNT(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Same increment pattern with its own key; starts from 0.
		editor.putInt(PREF_KEY_MENU_LIST_OPEN_COUNT, getMENU_LIST_OPEN_COUNT(context) + 1);
		editor.commit();
	}

	public static int getMENU_LIST_OPEN_COUNT(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getInt(PREF_KEY_MENU_LIST_OPEN_COUNT, 0);
	}

	public static void addHOME_MENU_LIST_OPEN_COUNT(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Same increment pattern for the home menu list counter; starts from 0.
		editor.putInt(PREF_KEY_HOME_MENU_LIST_OPEN_COUNT, getHOME_MENU_LIST_OPEN_COUNT(context) + 1);
		editor.commit();
	}

	public static int getHOME_MENU_LIST_OPEN_COUNT(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getInt(PREF_KEY_HOME_MENU_LIST_OPEN_COUNT, 0);
	}

	public static void setLOCATION_AGREEMENT(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// One-way flag; getLOCATION_AGREEMENT reports false until this is called.
		editor.putBoolean(PREF_KEY_LOCATION_AGREEMENT, true);
		editor.commit();
	}

	public static boolean getLOCATION_AGREEMENT(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getBoolean(PREF_KEY_LOCATION_AGREEMENT, false);
	}

	public static void setSHOW_PROMPT_ANIM(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Writes false, not true: the getter defaults to true, so it returns true only until this
		// setter has run once.
		editor.putBoolean(SHOW_PROMPT_ANIM, false);
		editor.commit();

	}

	public static boolean getSHOW_PROMPT_ANIM(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getBoolean(SHOW_PROMPT_ANIM, true);
	}


	public static void setGUEST_TOKEN(String token) {
		// Uses the application-wide context from the application class, so the token methods need
		// no Context argument but depend on it being available.
		SharedPreferences sharedPreferences = DHChinaApp.getContext().getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(PREF_KEY_GUEST_TOKEN, token);
		editor.commit();
	}

	public static void setLOGIN_TOKEN(String token) {
		SharedPreferences sharedPreferences = DHChinaApp.getContext().getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(PREF_KEY_TOKEN, token);
		editor.commit();
	}

	public static String getGUEST_TOKEN() {
		SharedPreferences settings = DHChinaApp.getContext().getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getString(PREF_KEY_GUEST_TOKEN, "");
	}

	public static String getLOGIN_TOKEN() {
		SharedPreferences settings = DHChinaApp.getContext().getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		// Token under the current key; "" if none.
		String result = settings.getString(PREF_KEY_TOKEN, "");
		//兼容历史版本登录token
		String lastVersionToken = getLastVersionLogin_TOKEN();
		// Migration runs only when the current key is empty and the legacy key holds a token.
		if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(lastVersionToken)) {
			result = lastVersionToken;
			// Saving the legacy token under the current key makes later calls take it straight
			// from the current key.
			setLOGIN_TOKEN(result);
			String userNickNmae = settings.getString(PREF_KEY_USER_NICK_NAME, "");
			//将历史版本的账户信息写入数据库
			if (!TextUtils.isEmpty(lastVersionToken) && !TextUtils.isEmpty(userNickNmae)) {
				Account account = new Account();
				// User ID and name fall back to "" when their legacy keys are missing; only the
				// nickname decides whether an Account row is written.
				String userId = settings.getString(PREF_KEY_USER_ID, "");
				String userName = settings.getString(PREF_KEY_USER_NAME, "");
				account.setNickName(userNickNmae);
				account.setUserId(userId);
				account.setUserName(userName);
				DBHelper.getInstance().updateACCOUNT_TABLE(account);
			}
		}
		// Runs on every call, after the legacy token has been read, so a legacy token is migrated
		// at most once. It also means every call, including each getTOKEN, commits a write.
		clearLastVersionLogin_TOKEN();
		return result;
	}

	@Deprecated
	public static String getLastVersionLogin_TOKEN() {
		SharedPreferences settings = DHChinaApp.getContext().getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		// Returns "" when the legacy key is missing or has been cleared.
		return settings.getString(PREF_KEY_USER_TOKEN, "");
	}

	@Deprecated
	public static void clearLastVersionLogin_TOKEN() {
		SharedPreferences sharedPreferences = DHChinaApp.getContext().getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Blanks the legacy token to "" rather than removing the key.
		editor.putString(PREF_KEY_USER_TOKEN, "");
		editor.commit();
	}

	/**
	 * 包括两个Token，一个登陆前的游客Token,一个登录后的Token；未登录时返回游客Token
	 */
	public static String getTOKEN() {
		// Login token wins when non-empty. Example: login "" and guest "g1" gives "g1"; login "t9"
		// gives "t9" whatever the guest token is.
		String result = getLOGIN_TOKEN();
		if (TextUtils.isEmpty(result)) {
			result = getGUEST_TOKEN();
		}
		return result;
	}


	/**
	 * 记录当前欢迎页版本
	 */
	public static void setFIRST_LAUNCH_LATEST_APP(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Always stores WELCOME_VERSION (6), not a value chosen by the caller.
		editor.putInt(PREF_KEY_FIRST_LAUNCH_LATEST_APP, WELCOME_VERSION);
		editor.commit();
	}

	public static int getFIRST_LAUNCH_LATEST_APP(Context context) {
		// -1 is returned when nothing was recorded, so it can never equal WELCOME_VERSION.
		int version = -1;
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		version = settings.getInt(PREF_KEY_FIRST_LAUNCH_LATEST_APP, version);

		return version;
	}

	public static void addPUSH_MSG_COUNT(Context context) {//每收到一次推送消息，推送消息数加1
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Read-then-write increment; the first message stores 1.
		editor.putInt(PREF_KEY_PUSH_MSG_COUNT, getPUSH_MSG_COUNT(context) + 1);
		editor.commit();
	}

	public static int getPUSH_MSG_COUNT(Context context) {
		int count = 0;
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getInt(PREF_KEY_PUSH_MSG_COUNT, count);
	}
	/**
	 * 首次显示浮动按钮
	 */
	public static void setFIRST_LAUNCH_FLOAT(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Writes false; the getter defaults to true, so it returns true only until this has been
		// called.
		editor.putBoolean(PREF_KEY_FIRST_LAUNCH_FLOAT, false);
		editor.commit();
	}

	public static boolean getFIRST_LAUNCH_FLOAT(Context context) {
		boolean flag = true;
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		flag = settings.getBoolean(PREF_KEY_FIRST_LAUNCH_FLOAT, flag);
		return flag;
	}

	/**
	 * 设置默认城市
	 */
	public static void setDEFAULT_CITY(Context context, String city) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Stores the city string as given; the getter returns "" if it was never set.
		editor.putString(PREF_KEY_DEFAULT_CITY, city);
		editor.commit();
	}

	public static String getDEFAULT_CITY(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getString(PREF_KEY_DEFAULT_CITY, "");
	}

	/**
	 * 设置餐厅列表，为展示操作指导使用
	 * 存储 true 表示已经完成操作指导
	 */
	public static void setOPERITE_GUIDE_RESTAURANT_LIST(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// One-way: only true is written, meaning the guide has been completed.
		editor.putBoolean(PREF_KEY_OPERITE_GUIDE_RESTAURANT_LIST, true);
		editor.commit();
	}

	public static boolean getOPERITE_GUIDE_RESTAURANT_LIST(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getBoolean(PREF_KEY_OPERITE_GUIDE_RESTAURANT_LIST, false);
	}

	/**
	 * 设置餐厅菜单，操作指导使用
	 * 存储 true 表示已经完成操作指导
	 */
	public static void setOPERITE_GUIDE_RESTAURANT_MENU(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Same one-way completion flag for the menu guide.
		editor.putBoolean(PREF_KEY_OPERITE_GUIDE_RESTAURANT_MENU, true);
		editor.commit();
	}

	public static boolean getOPERITE_GUIDE_RESTAURANT_MENU(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getBoolean(PREF_KEY_OPERITE_GUIDE_RESTAURANT_MENU, false);
	}

	/**
	 * 设置外卖是否完成一次订单
	 * 这是一个布尔，true表示第一次订单还未完成，完成订单后变量的值变更为false
	 */
	public static void setFIRST_ORDER_COMPLETE(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Writes false; the getter defaults to true, so true persists only until the first
		// completed order calls this.
		editor.putBoolean(PREF_KEY_FIRST_ORDER_COMPLETE, false);
		editor.commit();
	}

	public static boolean getFIRST_ORDER_COMPLETE(Context context) {
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		return settings.getBoolean(PREF_KEY_FIRST_ORDER_COMPLETE, true);
	}


	public static void setGIFT_ADDRESS(Context context, AddressInfo address) {//保存礼物地址信息
		// A null address leaves earlier values in place; null fields are stored as "" so the
		// getter never returns null strings.
		if (address != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(PREF_KEY_GIFT_DELIVERY_USERNAME, address.getUserName() == null ? "" : address.getUserName());
			editor.putString(PREF_KEY_GIFT_DELIVERY_PHONE, address.getPhone() == null ? "" : address.getPhone());
			editor.putString(PREF_KEY_GIFT_DELIVERY_ADDRESS, address.getAddress() == null ? "" : address.getAddress());
			editor.commit();
		}
	}

	public static AddressInfo getGIFT_ADDRESS(Context context) {//获取礼物地址信息
		SharedPreferences settings = context.getSharedPreferences(YOGIYO_SETTING, Context.MODE_PRIVATE);
		String userName = settings.getString(PREF_KEY_GIFT_DELIVERY_USERNAME, "");
		String phone = settings.getString(PREF_KEY_GIFT_DELIVERY_PHONE, "");
		String address = settings.getString(PREF_KEY_GIFT_DELIVERY_ADDRESS, "");
		// Always returns a non-null AddressInfo, with "" fields when nothing was saved; the first
		// constructor argument is always true.
		return new AddressInfo(true, userName, phone, address);
	}

}
