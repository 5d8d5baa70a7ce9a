package com.dalderel.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.historyorder.HistoryOrderInfo;
import com.dalderel.android.home.AddressInfo;
import com.dalderel.android.network.data.Account;
import com.dalderel.android.network.data.City;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.PushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Single shared gateway to the app's SQLite database. Readers mostly catch and print every
 * exception and return their default value (false, 0, null, or an empty or partial list), so a
 * failed query looks the same as an empty table.
 */
public class DBHelper {
    private static DBHelper INSTANCE;
    private SQLiteDatabase mDb;
    private Context mContext;

    private static final String DB_NAME = "Yogiyo";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs. A new version needs
     * a matching "oldVersion < N" step there, and the same change folded into the CREATE
     * statements below.
     */
    private static final int DB_VERSION = 16;

    private static final String CART_TABLE = "CART_TABLE";
    private static final String FAVORITE_ORDER_TABLE = "FAVORITE_ORDER_TABLE";
    private static final String FAVORITE_STORE_TABLE = "FAVORITE_STORE_TABLE";
    private static final String ADDRESS_TABLE = "ADDRESS_TABLE";
    private static final String EVENT_TABLE = "EVENT_TABLE";
    private static final String LOCATION_TABLE = "LOCATION_TABLE";
    private static final String APP_UPGRADE_ALERT_TABLE = "APP_UPGRADE_ALERT_TABLE";
    private static final String HISTORY_ORDER_TABLE = "HISTORY_ORDER_TABLE";
    private static final String ADDRESS_INFO_TABLE = "ADDRESS_INFO_TABLE";
    private static final String PUSH_MSG_TABLE = "PUSH_MSG_TABLE";
    private static final String CART_MANAGER_TABLE = "CART_MANAGER_TABLE";
    private static final String ACCOUNT_TABLE = "ACCOUNT_TABLE";
    private static final String CITY_TABLE = "CITY_TABLE";

    /**
     * Fresh installs get their tables from these CREATE statements and never run the alter steps,
     * so each one must already carry every column the later upgrades add.
     */
    private static final String CREATE_CART_TABLE = "create table "
            + CART_TABLE
            + "(no INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name VARCHAR(255), " + "price INTEGER(100), "
            + "restaurant_id VARCHAR(255), " + "requestParam TEXT, "
            + "count VARCHAR(100) DEFAULT 1, " + "store_name VARCHAR(255), "
            + "store_orders VARCHAR(255), " + "store_payment VARCHAR(255), "
            + "store_minimum VARCHAR(255), " + "store_address VARCHAR(255), "
            + "store_image VARCHAR(255), " + "delivery_fee INTEGER(10) DEFAULT 0, "
            + "free_delivery_threshold INTEGER(10) DEFAULT 0, "
            + "category VARCHAR(255)" +");";

    private static final String CREATE_FAVORITE_ORDER_TABLE = "create table "
            + FAVORITE_ORDER_TABLE
            + "(no INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name VARCHAR(255), "
            + "price INTEGER(100), "
            + "restaurant_id VARCHAR(255), "
            + "requestParam TEXT, "
            + "count VARCHAR(100) DEFAULT 1, "
            + "store_name VARCHAR(255), "
            + "store_orders VARCHAR(255), "
            + "store_payment VARCHAR(255), "
            + "store_minimum VARCHAR(255), "
            + "store_address VARCHAR(255), "
            + "store_image VARCHAR(255), "
            + "order_number VARCHAR(255), "
            + "delivery_fee INTEGER(10) DEFAULT 0, "
            + "free_delivery_threshold INTEGER(10) DEFAULT 0" + ");";

    private static final String CREATE_FAVORITE_STORE_TABLE = "create table "
            + FAVORITE_STORE_TABLE + "(no INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "id VARCHAR(255), " + "name VARCHAR(255), "
            + "orders VARCHAR(255), " + "payment VARCHAR(255), "
            + "minimum VARCHAR(255), " + "address VARCHAR(255), "
            + "store_image VARCHAR(255), " + "order_count INTEGER(10) DEFAULT 1, "
            + "delivery_fee INTEGER(10) DEFAULT 0, "
            + "free_delivery_threshold INTEGER(10) DEFAULT 0" + ");";

    private static final String CREATE_ADDRESS_TABLE = "create table "
            + ADDRESS_TABLE + "(no INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "add1 VARCHAR(255), " + "add2 VARCHAR(255)" + ");";

    private static final String CREATE_EVENTID_TABLE = "create table "
            + EVENT_TABLE + "(no INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "event_id VARCHAR(255)" + ");";

    /**
     * city and city_name are nullable. Rows stored before those columns existed read back as null,
     * and getLOCATIONS passes both values on for the lookup.
     */
    private static final String CREATE_LOCATION_TABLE = "create table "
            + LOCATION_TABLE + "(no INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "locationid VARCHAR(255) not null, "
            + "label TEXT not null, "
            + "city VARCHAR(5), "   // v8
            + "city_name VARCHAR(20)" // v13
            + ");";

    private static final String CREATE_APP_UPGRADE_ALERT_TABLE = "create table " +
            APP_UPGRADE_ALERT_TABLE + "(no INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "app_ver VARCHAR(255)" + ");";

    private static final String CREATE_HISTORY_ORDER_TABLE = "create table "
            + HISTORY_ORDER_TABLE + "(no INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "order_id VARCHAR(255), "
            + "order_number VARCHAR(255), "
            + "basket BLOB, "
            + "coupon BLOB, "
            + "address VARCHAR(255), "
            + "phone VARCHAR(255), "
            + "email VARCHAR(255), "
            + "msg VARCHAR(255), "
            + "order_time VARCHAR(255), "
            + "preorder_time VARCHAR(255), "
            + "city VARCHAR(5), "   // v8
            + "reviewed INTEGER(10) DEFAULT 0"   // v10
            + ");";

    private static final String CREATE_ADDRESS_INFO_TABLE = "create table "
            + ADDRESS_INFO_TABLE + "(no INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "default_address INTEGER(10), " + "username VARCHAR(255), "
            + "phone VARCHAR(255), "
            + "address VARCHAR(255)"+");";

    /**
     * Each UPGRADE string adds one column that the matching CREATE statement already contains.
     * Both must describe the same column type and default.
     */
    private static final String UPGRADE_HISTORY_ORDER_TABLE_5_6 = "alter table "
            + HISTORY_ORDER_TABLE
            + " add column order_time VARCHAR(255);";
    private static final String UPGRADE_HISTORY_ORDER_TABLE_6_7 = "alter table "
            + HISTORY_ORDER_TABLE
            + " add column preorder_time VARCHAR(255);";
    private static final String UPGRADE_LOCATION_TABLE_7_8 = "alter table "
            + LOCATION_TABLE
            + " add column city VARCHAR(5);";
    private static final String UPGRADE_HISTORY_ORDER_TABLE_7_8 = "alter table "
            + HISTORY_ORDER_TABLE
            + " add column city VARCHAR(5);";
    private static final String CREATE_PUSH_MSG_TABLE = "create table "
            + PUSH_MSG_TABLE
            + "(no INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "id INTEGER, "
            + "message VARCHAR(255), "
            + "receive_time TIMESTAMP, "
            + "extra BLOB, "
            + "unread INTEGER(10) DEFAULT 1"
            + ");";
    private static final String UPGRADE_HISTORY_ORDER_TABLE_9_10 = "alter table "
            + HISTORY_ORDER_TABLE
            + " add column reviewed INTEGER(10) DEFAULT 0;";

    /**
     * The table name is spelled out here rather than taken from CART_MANAGER_TABLE, so the two
     * must stay equal.
     */
    private static final String CREATE_CART_MANAGER_TABLE = "create table CART_MANAGER_TABLE(no INTEGER PRIMARY KEY AUTOINCREMENT, cart_map BLOB);";

    /**
     * The table name is spelled out here rather than taken from ACCOUNT_TABLE, so the two must
     * stay equal.
     */
    private static final String CREATE_ACCOUNT_TABLE = "create table ACCOUNT_TABLE(no INTEGER PRIMARY KEY AUTOINCREMENT, user_id VARCHAR(255), " +
            "user_name VARCHAR(255), nick_name VARCHAR(255), " +
            "total_point INTEGER, current_point INTEGER, exchange_point INTEGER," +
            " frozen_point INTEGER, avatar_url VARCHAR(255), upload_token VARCHAR(255), upload_domain VARCHAR(255));";

    /**
     * This is the v13 step. The table name is spelled out and must match LOCATION_TABLE.
     */
    private static final String UPGRADE_LOCATION_TABLE = "alter table LOCATION_TABLE add column city_name VARCHAR(20);";

    private static final String CREATE_CITY_TABLE = "create table "+ CITY_TABLE + "(no INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "id VARCHAR(255), " + "name VARCHAR(255), " + "code VARCHAR(255), "+ "name_en VARCHAR(255)" + ");";

    private DBOpenHelper mDbHelper;

    private DBHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls create and open only one instance. After
     * close(), the next call builds and opens a fresh one.
     */
    public static synchronized DBHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DBHelper(DHChinaApp.getContext());
            INSTANCE.open();
        }
        return INSTANCE;
    }

    /**
     * If opening for writing throws, the helper falls back to getReadableDatabase. Any exception
     * from that second call leaves this method and escapes getInstance.
     */
    private DBOpenHelper open() {
        mDbHelper = new DBOpenHelper(mContext);
        if (mDbHelper != null) {
            try {
                mDb = mDbHelper.getWritableDatabase();
            } catch (Exception ex) {
                mDb = mDbHelper.getReadableDatabase();
            }
        }
        return mDbHelper;
    }

    /**
     * Clearing INSTANCE makes the next getInstance reopen the database.
     */
    public static synchronized void close() {
        if (INSTANCE != null) {
            INSTANCE.closeSelf();
            INSTANCE = null;
        }
    }

    private void closeSelf() {
        mDbHelper.close();
    }

    /**
     * Inserts only when the id is not stored yet, so ids written through here appear at most once.
     * A failed lookup counts as "not stored" and leads to an insert.
     */
    public void insertEventId(String eventId) {
        Logger.i("insertEventId, id=" + eventId + ", mDb=" + mDb);
        if (!existEventId(eventId)) {
            ContentValues val = new ContentValues();
            val.put("event_id", eventId);
            mDb.insert(EVENT_TABLE, null, val);
        }
    }

    /**
     * Returns false on no match and also when the query throws.
     */
    public boolean existEventId(String eventId) {
        Cursor cur = null;
        boolean exist = false;
        try {
            cur = mDb.query(EVENT_TABLE, new String[] { "event_id" },
                    "event_id = ?", new String[] { eventId }, null, null, null);
            if (cur.getCount() > 0) {
                exist = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return exist;
    }

    /**
     * Same check-then-insert rule as insertEventId, applied to APP_UPGRADE_ALERT_TABLE.
     */
    public void insertAppVersion_UpgradeTable(String appVersion) {
        Logger.i("insertAppVersion_UpgradeTable, id=" + appVersion + ", mDb=" + mDb);
        if (!existAppId_UpgradeTable(appVersion)) {
            ContentValues val = new ContentValues();
            val.put("app_ver", appVersion);
            mDb.insert(APP_UPGRADE_ALERT_TABLE, null, val);
        }
    }

    public boolean existAppId_UpgradeTable(String appVersion) {
        Cursor cur = null;
        boolean exist = false;
        try {
            cur = mDb.query(APP_UPGRADE_ALERT_TABLE, new String[] { "app_ver" },
                    "app_ver = ?", new String[] { appVersion }, null, null, null);
            if (cur.getCount() > 0) {
                exist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return exist;
    }

    /*
     * insertADDRESS_TABLE
     */
    public void insertADDRESS_TABLE(String add1, String add2) {
        // Whether a row exists is judged from the add2 value that selectADDRESS_TABLE returns, not
        // from a row count. A match updates every row whose add1 equals the argument.
        String temp = selectADDRESS_TABLE(add1);
        Logger.i("add1=" + add1 + ", add2=" + add2 + ", temp=" + temp);
        ContentValues val = new ContentValues();
        val.put("add1", add1);
        val.put("add2", add2);
        if (CommonUtil.isNull(temp)) {
            mDb.insert(ADDRESS_TABLE, null, val);
            Logger.w("insert");
        } else {
            mDb.update(ADDRESS_TABLE, val, "add1 = ?", new String[] { add1 });
            Logger.w("update");
        }
    }

    /*
     * selectADDRESS_TABLE
     */
    public String selectADDRESS_TABLE(String add1) {
        // add1 must not be null: trim() runs outside the try and would throw. The lookup uses the
        // trimmed value. Returns the add2 of the first match, or an empty string when nothing
        // matches or the query fails.
        Cursor cur = null;
        String add2 = "";
        add1 = add1.trim();
        try {
            cur = mDb.query(ADDRESS_TABLE, new String[] { "add1", "add2" },
                    "add1 = ?", new String[] { add1 }, null, null, null);
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                add2 = cur.getString(cur.getColumnIndex("add2"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return add2;
    }

    /**
     * Nothing here checks for duplicates. haveAddressInfo tests for an identical username, phone
     * and address. The flag is stored as 1 or 0, which the readers compare against 1.
     */
    public void insertADDRESS_INFO_TABLE(AddressInfo addressInfo) {
        ContentValues val = new ContentValues();
        val.put("default_address", addressInfo.isDefault() ? 1 : 0);
        val.put("username", addressInfo.getUserName());
        val.put("phone", addressInfo.getPhone());
        val.put("address", addressInfo.getAddress());
        mDb.insert(ADDRESS_INFO_TABLE, null, val);
    }

    /**
     * All three fields must match exactly. A null field cannot be bound as a selection argument,
     * so the query throws and the method returns false.
     */
    public boolean haveAddressInfo(AddressInfo addressInfo) {
        boolean have = false;
        Cursor cur = null;
        try {
            cur = mDb.query(ADDRESS_INFO_TABLE, new String[] { "username", "phone", "address" },
                    "username = ? and phone = ? and address = ?", new String[] {
                    addressInfo.getUserName(), addressInfo.getPhone(), addressInfo.getAddress() },
                    null, null, null);
            if (cur.getCount() > 0) {
                have = true;
                Logger.print("have exsit.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return have;
    }

    /**
     * True when ADDRESS_INFO_TABLE holds at least one row.
     */
    public boolean haveAddressInfoList() {
        boolean have = false;
        Cursor cur = null;
        try {
            cur = mDb.query(ADDRESS_INFO_TABLE, new String [] { "username", "phone", "address" },
                    null, null, null, null, null);

            if (cur.getCount() > 0) {
                have = true;
                Logger.print("have exsit.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return have;
    }

    /**
     * Deletes every row matching all three fields, including duplicates.
     */
    public void removeAddressInfo(AddressInfo addressInfo) {
        mDb.delete(ADDRESS_INFO_TABLE, "username = ? and phone = ? and address = ?",
                new String[] { addressInfo.getUserName(), addressInfo.getPhone(),
                        addressInfo.getAddress() });
    }

    /**
     * Resets every row flagged 1, so afterwards no row is the default.
     */
    public void clearDefaultAddressInfo() {
        ContentValues val = new ContentValues();
        val.put("default_address", 0);
        mDb.update(ADDRESS_INFO_TABLE, val, "default_address = ?", new String[] { "1" });
    }

    /**
     * The Boolean is stored as 1 or 0. Unlike changeAddressInfoToDefault, other rows are left as
     * they are, so passing true here can leave more than one row flagged.
     */
    public void changeAddressInfoDefaultValue(AddressInfo addressInfo) {
        ContentValues val = new ContentValues();
        val.put("default_address", addressInfo.isDefault());
        mDb.update(ADDRESS_INFO_TABLE, val, "username = ? and phone = ? and address = ?",
                new String[] { addressInfo.getUserName(), addressInfo.getPhone(),
                        addressInfo.getAddress() });
    }

    /**
     * The clear must come before the set. In the reverse order the clear would also reset the row
     * just marked. The two updates are separate statements.
     */
    public void changeAddressInfoToDefault(AddressInfo addressInfo) {
        clearDefaultAddressInfo();

        ContentValues val = new ContentValues();
        val.put("default_address", 1);
        mDb.update(ADDRESS_INFO_TABLE, val, "username = ? and phone = ? and address = ?",
                new String[] { addressInfo.getUserName(), addressInfo.getPhone(),
                        addressInfo.getAddress() });
    }

    /**
     * When several rows are flagged, each one overwrites the last, so the final row in cursor
     * order is returned. Returns null when none is flagged or the query fails.
     */
    public AddressInfo getDefaultAddressInfo() {
        AddressInfo defaultAddress = null;
        Cursor cur = null;
        try {
            cur = mDb.query(ADDRESS_INFO_TABLE, new String[] { "default_address", "username",
                    "phone", "address" }, "default_address = ?", new String[] { "1" }, null, null,
                    null);
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    int defaultFlag = cur.getInt(cur.getColumnIndex("default_address"));
                    String username = cur.getString(cur.getColumnIndex("username"));
                    String phone = cur.getString(cur.getColumnIndex("phone"));
                    String address = cur.getString(cur.getColumnIndex("address"));
                    defaultAddress = new AddressInfo(defaultFlag == 1 ? true : false, username,
                            phone, address);
                } while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return defaultAddress;
    }

    /**
     * Sorted by the address text, descending. Rows read before an exception are still returned.
     */
    public ArrayList<AddressInfo> getAddressInfoList() {
        ArrayList<AddressInfo> addressList = new ArrayList<AddressInfo>();
        Cursor cur = null;
        try {
            cur = mDb.query(ADDRESS_INFO_TABLE, new String[] { "default_address", "username",
                    "phone", "address" }, null, null, null, null, "address DESC");
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    int defaultFlag = cur.getInt(cur.getColumnIndex("default_address"));
                    String username = cur.getString(cur.getColumnIndex("username"));
                    String phone = cur.getString(cur.getColumnIndex("phone"));
                    String address = cur.getString(cur.getColumnIndex("address"));
                    AddressInfo addressInfo = new AddressInfo(defaultFlag == 1 ? true : false,
                            username, phone, address);
                    addressList.add(addressInfo);
                } while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return addressList;
    }

    /*
     * deleteADDRESS_INFO_TABLE
     */
    public int deleteADDRESS_INFO_TABLE() {
        return mDb.delete(ADDRESS_INFO_TABLE, null, null);
    }

    /*
     * deleteCART_TABLE
     */
    public int deleteCART_TABLE() {
        return mDb.delete(CART_TABLE, null, null);
    }

    /*
     * deleteCART_TABLE
     */
    public int deleteCART_TABLE(int no) {
        // no is an int, so the literal holds only digits. The column's INTEGER affinity makes '5'
        // match the row whose no is 5.
        return mDb.delete(CART_TABLE, "no = '" + no + "'", null);
    }

    /*
     * deleteHISTORY_ODER_TABLE
     */
    public int deleteHISTORY_ODER_TABLE() {
        return mDb.delete(HISTORY_ORDER_TABLE, null, null);
    }

    /*
     * insertHISTORY_ODER_TABLE
     */
    public void insertHISTORY_ODER_TABLE(String order_id, String order_number, byte[] basket, byte[] coupon,
                                         String address, String phone, String email, String msg, String order_time, String preorder_time) {
        // reviewed starts at 0, so every new order also appears in the unreviewed lists.
        Logger.v("insertHISTORY_ODER_TABLE:order_id:" + order_id + ", order_number:" + order_number
                + ", address:" + address + ", phone:" + phone + ", email:" + email
                + ", msg:" + msg + ", order_time:" + order_time + ", preorder_time:" + preorder_time);
        ContentValues val = new ContentValues();
        val.put("order_id", order_id);
        val.put("order_number", order_number);
        val.put("basket", basket);
        val.put("coupon", coupon);
        val.put("address", address);
        val.put("phone", phone);
        val.put("email", email);
        val.put("msg", msg);
        val.put("order_time", order_time);
        val.put("preorder_time", preorder_time);
        // The city comes from DHChinaApp's current city when the row is written, not from the
        // arguments.
        val.put("city", DHChinaApp.getCurrentCity().getCode());
        val.put("reviewed", 0); // v10
        mDb.insert(HISTORY_ORDER_TABLE, null, val);
    }

    /*
     * getHistoryOderList
     */
    public ArrayList<HistoryOrderInfo> getHistoryOderList(boolean isShowAll) {
        // With isShowAll false, this returns the same rows as getUnreviewedHistoryOderList.
        // order_time is text, so the sort is lexical, with order_id breaking ties.
        ArrayList<HistoryOrderInfo> historyOrderInfo = new ArrayList<HistoryOrderInfo>();
        Cursor cur = null;
        try {
            if (isShowAll) {
                cur = mDb.query(HISTORY_ORDER_TABLE, new String[] { "order_id", "order_number",
                        "basket", "coupon", "address", "phone", "email", "msg", "order_time", "preorder_time", "city", "reviewed" },
                        null, null, null, null, "order_time DESC, order_id DESC"); // v10
            } else {
                cur = mDb.query(HISTORY_ORDER_TABLE, new String[] { "order_id", "order_number",
                        "basket", "coupon", "address", "phone", "email", "msg", "order_time", "preorder_time", "city", "reviewed" },
                        "reviewed = ?", new String[] { "0" }, null, null, "order_time DESC, order_id DESC"); // v10
            }
            // An exception partway through the loop returns the orders read so far.
            if (cur.getCount() > 0) {
                boolean isReviewed;
                cur.moveToFirst();
                do {
                    String order_id = cur.getString(cur.getColumnIndex("order_id"));
                    String order_number = cur.getString(cur.getColumnIndex("order_number"));
                    String address = cur.getString(cur.getColumnIndex("address"));
                    String phone = cur.getString(cur.getColumnIndex("phone"));
                    String email = cur.getString(cur.getColumnIndex("email"));
                    String msg = cur.getString(cur.getColumnIndex("msg"));
                    String order_time = cur.getString(cur.getColumnIndex("order_time"));
                    String preorder_time = cur.getString(cur.getColumnIndex("preorder_time"));
                    byte[] basket = cur.getBlob(cur.getColumnIndex("basket"));
                    byte[] coupon = cur.getBlob(cur.getColumnIndex("coupon"));
                    String code = cur.getString(cur.getColumnIndex("city"));
                    // The stored code can be null on rows kept from before v8. It is passed to
                    // getCityByCodeOrName unchanged.
                    City city = DHChinaApp.getCityByCode(code);
                    isReviewed = (cur.getInt(cur.getColumnIndex("reviewed")) == 0) ? false : true; // v10

                    HistoryOrderInfo hoi = new HistoryOrderInfo(order_id, order_number, basket, coupon, address, phone, email, msg, order_time, preorder_time, city, isReviewed, "");
                    historyOrderInfo.add(hoi);
                    Logger.v("getHistoryOder:order_id:" + order_id + ", order_number:" + order_number
                            + ", address:" + address + ", phone:" + phone + ", email:" + email
                            + ", msg:" + msg + ", order_time:" + order_time + ", preorder_time:" + preorder_time
                            + ", city: " + code + ", reviewed: " + isReviewed);
                } while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return historyOrderInfo;
    }

    /*
     * getUnreviewedHistoryOderList
     */
    public ArrayList<HistoryOrderInfo> getUnreviewedHistoryOderList() {
        // Rows with reviewed = 0, newest order_time first. Rows present before v10 got the column
        // default 0, so they count as unreviewed.
        ArrayList<HistoryOrderInfo> historyOrderInfo = new ArrayList<HistoryOrderInfo>();
        Cursor cur = null;
        try {
            cur = mDb.query(HISTORY_ORDER_TABLE, new String[] { "order_id", "order_number",
                    "basket", "coupon", "address", "phone", "email", "msg", "order_time", "preorder_time", "city", "reviewed" },
                    "reviewed = ?", new String[] { "0" }, null, null, "order_time DESC, order_id DESC"); // v10
            if (cur.getCount() > 0) {
                boolean isReviewed = false;
                cur.moveToFirst();
                do {
                    String order_id = cur.getString(cur.getColumnIndex("order_id"));
                    String order_number = cur.getString(cur.getColumnIndex("order_number"));
                    String address = cur.getString(cur.getColumnIndex("address"));
                    String phone = cur.getString(cur.getColumnIndex("phone"));
                    String email = cur.getString(cur.getColumnIndex("email"));
                    String msg = cur.getString(cur.getColumnIndex("msg"));
                    String order_time = cur.getString(cur.getColumnIndex("order_time"));
                    String preorder_time = cur.getString(cur.getColumnIndex("preorder_time"));
                    byte[] basket = cur.getBlob(cur.getColumnIndex("basket"));
                    byte[] coupon = cur.getBlob(cur.getColumnIndex("coupon"));
                    String code = cur.getString(cur.getColumnIndex("city"));
                    City city = DHChinaApp.getCityByCode(code);
                    isReviewed = (cur.getInt(cur.getColumnIndex("reviewed")) == 0) ? false : true; // v10

                    HistoryOrderInfo hoi = new HistoryOrderInfo(order_id, order_number, basket, coupon, address, phone, email, msg, order_time, preorder_time, city, isReviewed, "");
                    historyOrderInfo.add(hoi);
                    Logger.v("getHistoryOder:order_id:" + order_id + ", order_number:" + order_number
                            + ", address:" + address + ", phone:" + phone + ", email:" + email
                            + ", msg:" + msg + ", order_time:" + order_time + ", preorder_time:" + preorder_time
                            + ", city: " + code + ", reviewed: " + isReviewed);
                } while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return historyOrderInfo;
    }

    /*
     * markHistoryOrderInfoReviewed
     */
    public void markHistoryOrderInfoReviewed(String orderId, boolean boo) { // v10
        // Sets reviewed to 1 or 0 on every row with this order_id.
        ContentValues val = new ContentValues();
        val.put("reviewed", boo ? 1 : 0);

        // A null id is logged and skipped, since a null selection argument would make the update
        // throw.
        if (orderId == null) {
            Logger.e("markHistoryOrderInfoReviewed error, the orderId is null.");
        } else {
            mDb.update(HISTORY_ORDER_TABLE, val, "order_id = ?", new String[] { orderId });
        }
    }

    /*
     * insertCART_TABLE
     */
    public void insertCART_TABLE(String store_name, String store_orders,
                                 String store_payment, String store_minimum, String store_address, String name,
                                 int price, String restaurant_id, String param, String storeImage, int delivery_fee, int free_delivery_threshold,
                                 String category) {
        // No-op.
    }

    public void insertCART_TABLE(String store_name, String store_orders,
                                 String store_payment, String store_minimum, String store_address, String name,
                                 int price, String restaurant_id, String param, int count, String storeImage, int delivery_fee, int free_delivery_threshold,
                                 String category) {
        // No-op.
    }


    /*
     * selectCART_TABLE
     */
    public List<BasketItem> selectCART_TABLE() {
        List<BasketItem> items = new ArrayList<BasketItem>();
        return items;
    }

    /**
     * Sums the count column, not the number of rows. For example, rows with counts 2 and 3 give 5.
     * The column is text with default 1 and is parsed by getInt.
     */
    public int selectCART_TABLEcount() {
        Cursor cur = null;
        int count = 0;
        try {
            cur = mDb.query(CART_TABLE, new String[] { "no", "count" }, null,
                    null, null, null, null);
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    count = count + cur.getInt(cur.getColumnIndex("count"));
                } while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return count;
    }

    /**
     * Newest first by no. insertLOCATION deletes before inserting, and AUTOINCREMENT never reuses
     * a no, so saving an existing location moves it to the front of this list.
     */
    public List<Location> getLOCATIONS() {
        List<Location> items = new ArrayList<Location>();
        Cursor cur = null;
        try {
            cur = mDb.query(LOCATION_TABLE, new String[] { "locationid", "label", "city", "city_name" }, null, null,
                    null, null, "no DESC");
            if (cur != null) {
                if (cur.getCount() > 0) {
                    cur.moveToFirst();
                    do {
                        String code = cur.getString(cur.getColumnIndex("city"));
                        String cityName = cur.getString(cur.getColumnIndex("city_name"));
                        // city_name supplies the city on rows whose code cannot identify it.
                        // Either value may be null on older rows.
                        City city = DHChinaApp.cities.getCityByCodeOrName(code, cityName);
                        Location item = new Location(cur
                                .getString(cur.getColumnIndex("locationid")),
                                cur.getString(cur.getColumnIndex("label")), city);
                        items.add(item);
                    } while (cur.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return items;
    }

    /**
     * Saving a location also makes its city the current city, before anything is written.
     */
    public void insertLOCATION(Location item) {
        if(item!=null){
            DHChinaApp.setCurrentCity(item.getCity());
            Logger.v("insertLOCATIONS:" + item.toString());
            // Removes any row with the same locationid first, so each id is stored once and the
            // newest save gets the highest no.
            deleteLOCATION(item);
            ContentValues val = new ContentValues();
            val.put("locationid", item.getLocationId());
            val.put("label", item.getLabel());
            val.put("city", item.getCity().getCode());
            // Without a name, city_name stays NULL and the code alone identifies the city.
            if(item.getCity().getName()!=null){
                val.put("city_name", item.getCity().getName());
            }
            mDb.insert(LOCATION_TABLE, null, val);
        }
    }

    /**
     * True only when at least one row was removed. Null arguments or a missing handle return false
     * without querying.
     */
    public boolean deleteLOCATION(Location item) {
        if(mDb!=null&&item!=null&&item.getLocationId()!=null){
            int count = mDb.delete(LOCATION_TABLE, "locationid = ?", new String[] { item.getLocationId() });
            return (count > 0) ? true : false;
        }
        return false;
    }

    /*
     * --------------------------------------------- v10 start ---------------------------------------------
     */
    /*
     * insertPUSH_MSG_TABLE
     */
    public void insertPUSH_MSG_TABLE(PushMessage msg) {
        // id is not unique in the table. Storing the same id twice makes two rows, and the
        // id-based mark and remove then affect both. extra is stored serialized.
        if (msg != null) {
            ContentValues val = new ContentValues();
            val.put("id", msg.getId());
            val.put("message", msg.getMessage());
            val.put("receive_time", msg.getTime());
            val.put("extra", CommonUtil.serialize(msg.getExtra()));
            val.put("unread", msg.isUnread() ? 1 : 0);
            mDb.insert(PUSH_MSG_TABLE, null, val);
        }
    }

    /*
     * getPushMessageList
     */
    public List<PushMessage> getPushMessageList() {
        // Newest receive_time first. extra must deserialize to a String. Any other type throws
        // inside the try and ends the list at the messages read so far.
        List<PushMessage> msgs = new ArrayList<PushMessage>();
        Cursor cur = null;
        try {
            cur = mDb.query(PUSH_MSG_TABLE, new String[] { "id", "message", "receive_time", "extra", "unread" },
                            null, null, null, null, "receive_time DESC");
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    int id = cur.getInt(cur.getColumnIndex("id"));
                    String message = cur.getString(cur.getColumnIndex("message"));
                    long time = cur.getLong(cur.getColumnIndex("receive_time"));
                    byte[] extra = cur.getBlob(cur.getColumnIndex("extra"));
                    int unread = cur.getInt(cur.getColumnIndex("unread"));

                    PushMessage pushMessage = new PushMessage(id, message, time, (String)CommonUtil.deserialize(extra), unread == 1 ? true : false);
                    msgs.add(pushMessage);
                } while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return msgs;
    }

    /*
     * getPushMessageCount
     */
    public int getPushMessageCount() {
        // Counts all rows. The projected columns do not affect the count.
        int count = 0;
        Cursor cur = null;
        try {
            cur = mDb.query(PUSH_MSG_TABLE, new String[] { "message", "receive_time", "extra" },
                    null, null, null, null, "receive_time DESC");
            count = cur.getCount();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return count;
    }

    /*
     * getUnreadPushMessageCount
     */
    public int getUnreadPushMessageCount() {
        int count = 0;
        Cursor cur = null;
        try {
            cur = mDb.query(PUSH_MSG_TABLE, new String[] { "message", "receive_time", "extra" },
                    "unread = ?", new String[] { "1" }, null, null, "receive_time DESC");
            count = cur.getCount();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return count;
    }

    /*
     * markUnreadPushMessage
     */
    public void markUnreadPushMessage(PushMessage msg, boolean boo) {
        // true marks the message unread (1) and false marks it read (0). msg must not be null.
        ContentValues val = new ContentValues();
        val.put("unread", boo ? 1 : 0);
        // The id is bound as text, and the INTEGER affinity of id makes it compare by number.
        mDb.update(PUSH_MSG_TABLE, val, "id = ?", new String[] { msg.getId() + "" });
    }

    /*
     * removePushMessage
     */
    public void removePushMessage(PushMessage msg) {
        mDb.delete(PUSH_MSG_TABLE, "id = ?", new String[] { msg.getId() + "" });
    }

    /*
     * deletePUSH_MSG_TABLE
     */
    public int deletePUSH_MSG_TABLE() {
        return mDb.delete(PUSH_MSG_TABLE, null, null);
    }

    /*
     * --------------------------------------------- v10 end ---------------------------------------------
     */

    /*
     * insertCART_MANAGER
     */
    public void insertCART_MANAGER(HashMap<String, Basket> map) {
        // Each call adds a new row. Earlier maps are never replaced or deleted here.
        if (map != null) {
            ContentValues val = new ContentValues();
            val.put("cart_map", CommonUtil.serialize(map));
            mDb.insert(CART_MANAGER_TABLE, null, val);
        }
    }

    /*
     * getCART_MANAGER
     */
    public HashMap<String, Basket> getCART_MANAGER() {
        // Walks every row and keeps the map from the last row the cursor returns, leaving earlier
        // rows in the table. Returns null when the table is empty or reading fails.
        HashMap<String, Basket> map = null;
        Cursor cur = null;
        try {
            cur = mDb.query(CART_MANAGER_TABLE, new String[] { "cart_map" },
                    null, null, null, null, null);
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    byte[] da = cur.getBlob(0);
                    map = (HashMap<String, Basket>)CommonUtil.deserialize(da);
                } while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return map;
    }

    /**
     * Clears the stored login token, then replaces the table contents so that it holds exactly
     * this one account.
     */
    public void updateACCOUNT_TABLE(Account acc) {
        if(acc!=null) {
            Settings.clearLastVersionLogin_TOKEN();
            ContentValues val = new ContentValues();
            val.put("user_id", acc.getUserId());
            val.put("user_name", acc.getUserName());
            val.put("nick_name", acc.getNickName());
            val.put("total_point", acc.getTotalPoint());
            val.put("current_point", acc.getCurrentPoint());
            val.put("frozen_point", acc.getFrozenPoint());
            val.put("exchange_point", acc.getExchangePoint());
            val.put("avatar_url", acc.getAvatarUrl());
            val.put("upload_token", acc.getUploadToken());
            val.put("upload_domain", acc.getUploadDomain());

            // The delete must run before the insert, otherwise the new row would be removed with
            // the old ones.
            deleteACCOUNT_TABLE();

            mDb.insert(ACCOUNT_TABLE, null, val);
        }
    }

    /**
     * No selection, so every row is updated. That means the single stored account, or nothing when
     * none is stored.
     */
    public void updateNickName(String nickname) {
        if(nickname!=null) {
            ContentValues val = new ContentValues();
            val.put("nick_name", nickname);
            mDb.update(ACCOUNT_TABLE, val,null,null);
        }
    }

    /**
     * Every exception is swallowed, so callers cannot tell whether the delete happened.
     */
    public void deleteACCOUNT_TABLE() {
        try {
            mDb.delete(ACCOUNT_TABLE, null, null);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the first row, or null when no account is stored or the query fails.
     */
    public Account getAccount() {
        Account acc = null;
        Cursor cur = null;
        try {
            cur = mDb.query(ACCOUNT_TABLE, new String[] { "user_id", "user_name", "nick_name",
                            "total_point", "current_point", "frozen_point", "exchange_point", "avatar_url",
                            "upload_token", "upload_domain" }, null, null, null,
                    null, null);
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                acc = new Account();
                // These indexes follow the projection above, not the table order. frozen_point is
                // index 5 and exchange_point is index 6.
                acc.setUserId(cur.getString(0));
                acc.setUserName(cur.getString(1));
                acc.setNickName(cur.getString(2));
                acc.setTotalPoint(cur.getInt(3));
                acc.setCurrentPoint(cur.getInt(4));
                acc.setFrozenPoint(cur.getInt(5));
                acc.setExchangePoint(cur.getInt(6));
                acc.setAvatarUrl(cur.getString(7));
                acc.setUploadToken(cur.getString(8));
                acc.setUploadDomain(cur.getString(9));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return acc;
    }


    /**
     * Upsert keyed on id. An update that touches no row is followed by an insert, so saving the
     * same list twice still leaves one row per id.
     */
    public void saveCitys(List<City> items){
        if(items!=null){
            for(City item : items){
                ContentValues val = new ContentValues();
                val.put("id", item.getId());
                val.put("name", item.getName());
                val.put("code", item.getCode());
                val.put("name_en", item.getNameEn());
                int ret = mDb.update(CITY_TABLE, val, "id= ?", new String[] {  item.getId() });
                if(ret<=0){ // not stored yet
                    mDb.insert(CITY_TABLE, null, val);
                }
            }
        }

    }

    public List<City> getCitys(){
        List<City> items = new ArrayList<City>();
        Cursor cur = null;
        try {
            cur = mDb.query(CITY_TABLE,  new String[] { "id", "code","name", "name_en" }, null,null,null,null,null);
            if(cur.moveToFirst()){
                do {
                    // The values arrive in projection order (id, code, name, name_en), which
                    // differs from the table order (id, name, code, name_en). Keep this order
                    // aligned with the City constructor.
                    City item = new City(cur.getString(0),cur.getString(1),cur.getString(2),cur.getString(3));
                    items.add(item);
                }while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.deactivate();
                cur.close();
            }
        }
        return items;
    }

    /**
     * Owns the schema. onCreate builds the current schema and onUpgrade brings older versions up
     * step by step.
     */
    public class DBOpenHelper extends SQLiteOpenHelper {
        public DBOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * All tables are created in one transaction. An exception is printed and not rethrown,
         * endTransaction then rolls back every table, and SQLiteOpenHelper still records
         * DB_VERSION.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            if (db != null) {
                db.beginTransaction();
                try {
                    db.execSQL(CREATE_CART_TABLE);
                    db.execSQL(CREATE_FAVORITE_ORDER_TABLE);
                    db.execSQL(CREATE_FAVORITE_STORE_TABLE);
                    db.execSQL(CREATE_ADDRESS_TABLE);
                    db.execSQL(CREATE_EVENTID_TABLE);
                    db.execSQL(CREATE_LOCATION_TABLE);
                    db.execSQL(CREATE_APP_UPGRADE_ALERT_TABLE);
                    db.execSQL(CREATE_HISTORY_ORDER_TABLE);
                    db.execSQL(CREATE_ADDRESS_INFO_TABLE);
                    db.execSQL(CREATE_PUSH_MSG_TABLE); // v10
                    db.execSQL(CREATE_CART_MANAGER_TABLE); // v11
                    db.execSQL(CREATE_ACCOUNT_TABLE);
                    db.execSQL(CREATE_CITY_TABLE);
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }

        /**
         * The steps are cumulative and run in version order. A database at version 9, for example,
         * runs the 10 through 15 steps. Each step catches its own exceptions, so one failing step
         * does not stop the later ones.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (db != null) {
                // Below version 5, every table is dropped and rebuilt at the current schema.
                // Stored data is lost, and the following version steps still run afterwards.
                if (5 > oldVersion) {
                    try {
                        db.execSQL("DROP TABLE IF EXISTS " + CART_TABLE);
                        db.execSQL("DROP TABLE IF EXISTS " + FAVORITE_ORDER_TABLE);
                        db.execSQL("DROP TABLE IF EXISTS " + FAVORITE_STORE_TABLE);
                        db.execSQL("DROP TABLE IF EXISTS " + ADDRESS_TABLE);
                        db.execSQL("DROP TABLE IF EXISTS " + EVENT_TABLE);
                        db.execSQL("DROP TABLE IF EXISTS " + LOCATION_TABLE);
                        db.execSQL("DROP TABLE IF EXISTS " + APP_UPGRADE_ALERT_TABLE);
                        db.execSQL("DROP TABLE IF EXISTS " + HISTORY_ORDER_TABLE);
                        db.execSQL("DROP TABLE IF EXISTS " + ADDRESS_INFO_TABLE);
                        db.execSQL("DROP TABLE IF EXISTS " + PUSH_MSG_TABLE); // v10
                        db.execSQL("DROP TABLE IF EXISTS " + CART_MANAGER_TABLE);  // v11
                        db.execSQL("DROP TABLE IF EXISTS " + ACCOUNT_TABLE);
                        db.execSQL("DROP TABLE IF EXISTS " + CITY_TABLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onCreate(db);
                }

                if (oldVersion < 6) {
                    upgradeV5ToV6(db);
                }
                if (oldVersion < 7) {
                    upgradeV6ToV7(db);
                }
                if (oldVersion < 8) {
                    upgradeV7ToV8(db);
                }
                if (oldVersion < 9) {
                    upgradeV8ToV9(db);
                }
                if (oldVersion < 10) {
                    upgradeV9ToV10(db);
                }
                if (oldVersion < 11) {
                    upgradeV10ToV11(db);
                }

                if(oldVersion < 12){
                    upgradeV11ToV12(db);
                }

                if(oldVersion < 13){
                    upgradeV12ToV13(db);
                }

                if(oldVersion < 14){
                    upgradeV13ToV14(db);
                }

                // Only the cached city rows are removed. The schema is unchanged.
                if(oldVersion < 15){
                    db.execSQL("DELETE FROM "+CITY_TABLE);
                }

                if(oldVersion < 16){
                    upgradeV15ToV16(db);
                }
            }
        }

        /**
         * Every step runs in its own transaction, so a failing statement leaves that step's
         * changes undone. The boolean result is returned to onUpgrade.
         */
        private boolean upgradeV5ToV6(SQLiteDatabase db) {
            boolean ret = false;
            db.beginTransaction();
            try {
                db.execSQL(UPGRADE_HISTORY_ORDER_TABLE_5_6);
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            return ret;
        }

        private boolean upgradeV6ToV7(SQLiteDatabase db) {
            boolean ret = false;
            db.beginTransaction();
            try {
                db.execSQL(UPGRADE_HISTORY_ORDER_TABLE_6_7);
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            return ret;
        }

        /**
         * Both tables gain their city column together, or neither does.
         */
        private boolean upgradeV7ToV8(SQLiteDatabase db) {
            boolean ret = false;
            db.beginTransaction();
            try {
                db.execSQL(UPGRADE_LOCATION_TABLE_7_8);
                db.execSQL(UPGRADE_HISTORY_ORDER_TABLE_7_8);
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            return ret;
        }

        private boolean upgradeV8ToV9(SQLiteDatabase db) {
            boolean ret = false;
            db.beginTransaction();
            try {
                // Creates ADDRESS_INFO_TABLE from the current CREATE statement, so it arrives with
                // all of its columns.
                db.execSQL(CREATE_ADDRESS_INFO_TABLE); // v9
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            return ret;
        }

        /*
         * upgradeV9ToV10
         */
        private boolean upgradeV9ToV10(SQLiteDatabase db) {
            // The new push table and the reviewed column are added in one transaction. Existing
            // orders take the default 0.
            boolean ret = false;
            db.beginTransaction();
            try {
                db.execSQL(CREATE_PUSH_MSG_TABLE); // v10
                db.execSQL(UPGRADE_HISTORY_ORDER_TABLE_9_10); // v10
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            return ret;
        }

        /*
         * upgradeV10ToV11
         */
        private boolean upgradeV10ToV11(SQLiteDatabase db) {
            boolean ret = false;
            db.beginTransaction();
            try {
                db.execSQL(CREATE_CART_MANAGER_TABLE); // v11
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            return ret;
        }

        /**
         * The account gains its avatar and upload columns; a table created at this version
         * already has them, and the step fails and is undone.
         */
        private boolean upgradeV15ToV16(SQLiteDatabase db) {
            boolean ret = false;
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE " + ACCOUNT_TABLE + " ADD COLUMN avatar_url VARCHAR(255)");
                db.execSQL("ALTER TABLE " + ACCOUNT_TABLE + " ADD COLUMN upload_token VARCHAR(255)");
                db.execSQL("ALTER TABLE " + ACCOUNT_TABLE + " ADD COLUMN upload_domain VARCHAR(255)");
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            return ret;
        }

        private boolean upgradeV11ToV12(SQLiteDatabase db) {
            boolean ret = false;
            db.beginTransaction();
            try {
                db.execSQL(CREATE_ACCOUNT_TABLE);
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            return ret;
        }


        private boolean upgradeV12ToV13(SQLiteDatabase db) {
            boolean ret = false;
            db.beginTransaction();
            try {
                db.execSQL(UPGRADE_LOCATION_TABLE);
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            return ret;
        }

        private boolean upgradeV13ToV14(SQLiteDatabase db) {
            boolean ret = false;
            db.beginTransaction();
            try {
                db.execSQL(CREATE_CITY_TABLE);
                db.setTransactionSuccessful();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            return ret;
        }
    }
}
