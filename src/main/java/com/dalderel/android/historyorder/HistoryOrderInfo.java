/*
 * Holds one past order as a Serializable value, built either from stored serialized basket and
 * coupon bytes or from a server JSON object. The JSON constructor replaces each missing or null
 * field with "", false, 0 or BigDecimal.ZERO, builds the basket item by item, and attaches the
 * restaurant to that basket. The restaurant is read back through the basket, and the status
 * workflow is kept oldest first. The detail fragment receives it as a Bundle argument and reads it
 * only through the getters.
 */
package com.dalderel.android.historyorder;

import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.network.data.City;
import com.dalderel.android.network.data.CouponInfo;
import com.dalderel.android.network.data.HistoryOrderStatus;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.util.CommonUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrderInfo implements Serializable {
    String orderId;
    String orderNumber;
    String address;
    String phone;
    String email;
    String msg;
    String orderTime;
    String preorderTime;
    Basket basket;
    CouponInfo coupon;
    City city;
    boolean reviewed;
    boolean failedOrder;
    String comment;
    BigDecimal deliveryFee;
    /**
     * Compared against orderStatus by the detail screen to decide whether a failure reason is
     * shown; a missing order_status becomes 0, which matches neither constant.
     */
    public static final int ORDER_FAILED = 1100;
    public static final int ORDER_SUCESSED = 1000;
    int orderStatus;
    String orderStatusMsg;
    boolean isFinished;
    boolean canReview;
    String failedReason;
    BigDecimal orderTotal;
    /**
     * The token a refund photo of this order is uploaded with.
     */
    public String imageFieldName;

    List<HistoryOrderStatus> orderStatusList = new ArrayList<HistoryOrderStatus>();

    /**
     * Rebuilds an order from serialized basket and coupon bytes; orderStatus, orderTotal,
     * deliveryFee, status message and failure reason keep their field defaults here, and the
     * restaurant comes from whatever the deserialized basket holds.
     */
    public HistoryOrderInfo(String orderId, String orderNumber, byte[] basket, byte[] coupon, String address, String phone, String email, String msg, String orderTime, String preorderTime, City city,
            boolean reviewed, String comment) {
        super();
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.msg = msg;
        this.orderTime = orderTime;
        this.preorderTime = preorderTime;
        this.basket = (Basket) CommonUtil.deserialize(basket);
        this.coupon = (CouponInfo) CommonUtil.deserialize(coupon);
        // A null city is replaced by the default, so city is never null after this constructor.
        this.city = city == null ? City.defaultCity() : city;
        this.reviewed = reviewed;
        this.failedOrder = false;
        this.comment = comment;
    }

    /**
     * Throws JSONException when menu_items_data is absent or not an array, and a non-numeric
     * delivery_fee or order_total makes the BigDecimal constructor throw NumberFormatException.
     */
    public HistoryOrderInfo(JSONObject jsonObj) throws JSONException {
        orderId = jsonObj.isNull("order_id") ? "" : jsonObj.getString("order_id");
        orderNumber = jsonObj.isNull("order_number") ? "" : jsonObj.getString("order_number");
        // Any non-zero is_reviewed counts as reviewed, while is_finished and can_review below need
        // a value above 0.
        reviewed = jsonObj.isNull("is_reviewed") ? false : jsonObj.getInt("is_reviewed") != 0;
        orderTime = (jsonObj.isNull("created_time") ? "" : jsonObj.getString("created_time"));
        address = (jsonObj.isNull("address_text") ? "" : jsonObj.getString("address_text"));
        phone = (jsonObj.isNull("customer_phone") ? "" : jsonObj.getString("customer_phone"));
        preorderTime = (jsonObj.isNull("preorder_for") ? "" : jsonObj.getString("preorder_for"));

        city = City.defaultCity();

        email = jsonObj.isNull("customer_email") ? "" : jsonObj.getString("customer_email");
        // Failed only when successful is present and not 1; a missing value counts as not failed.
        failedOrder = jsonObj.isNull("successful") ? false : jsonObj.getInt("successful") == 1 ? false : true;
        // Both null and an empty string give ZERO, so deliveryFee is never null from JSON.
        deliveryFee = jsonObj.isNull("delivery_fee") ? BigDecimal.ZERO : (jsonObj.getString("delivery_fee").length() > 0 ? new BigDecimal(jsonObj.getString("delivery_fee")) : BigDecimal.ZERO);
        msg = "";
        comment = jsonObj.isNull("comment") ? "" : jsonObj.getString("comment");

        String couponJsonStr = jsonObj.isNull("coupon_amount") ? "" : jsonObj.getString("coupon_amount");
        // An absent or empty coupon_amount leaves coupon null, which hides the coupon row on the
        // detail screen.
        coupon = (couponJsonStr == null || couponJsonStr.length() == 0) ? null : new CouponInfo(couponJsonStr);

        JSONObject restaurantJSON = jsonObj.isNull("restaurant") ? null : jsonObj.getJSONObject("restaurant");
        Restaurant restaurant;
        if (restaurantJSON == null) {
            restaurant = null;
        } else {
            restaurant = new Restaurant(restaurantJSON);
        }
        JSONArray itemsJSONArray = jsonObj.getJSONArray("menu_items_data");
        basket = new Basket();
        // The restaurant lives only on the basket, so getRestaurant returns null when the JSON had
        // none.
        basket.setRestaurant(restaurant);
        for (int i = 0; i < itemsJSONArray.length(); i++) {
            JSONObject itemJSON = itemsJSONArray.getJSONObject(i);
            BasketItem item = new BasketItem(itemJSON);
            basket.addItemForHistoryOrder(item);
        }

        orderStatus = jsonObj.isNull("order_status") ? 0 : jsonObj.getInt("order_status");
        orderStatusMsg = jsonObj.isNull("order_status_msg") ? "" : jsonObj.getString("order_status_msg");
        isFinished = jsonObj.isNull("is_finished") ? false : jsonObj.getInt("is_finished") > 0;
        canReview = jsonObj.isNull("can_review") ? false : jsonObj.getInt("can_review") > 0;
        failedReason = jsonObj.isNull("failed_reason") ? "" : jsonObj.getString("failed_reason");

        // The workflow is stored in reverse order
        JSONArray orderHistoryList = jsonObj.optJSONArray("status_workflow");
        if (orderHistoryList != null) {
            // Walks the array backwards so the list comes out reversed: workflow [c, b, a] is
            // stored as [a, b, c].
            for (int i = orderHistoryList.length() - 1; i >= 0; i--) {
                JSONObject orderHistoryItem = orderHistoryList.getJSONObject(i);
                HistoryOrderStatus event = new HistoryOrderStatus(orderHistoryItem);

                orderStatusList.add(event);
            }

        }
        orderTotal = jsonObj.isNull("order_total") ? BigDecimal.ZERO : (jsonObj.getString("order_total").length() > 0 ? new BigDecimal(jsonObj.getString("order_total")) : BigDecimal.ZERO);
        imageFieldName = jsonObj.optString("upload_token");

    }

    /**
     * Delegates to the basket, so it depends on basket being non-null.
     */
    public Restaurant getRestaurant() {
        return basket.getRestaurant();
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPreorderTime() {
        return preorderTime;
    }

    public Basket getBasket() {
        return basket;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public void setReviewed(boolean boo) {
        this.reviewed = boo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public boolean isFailed() {
        return failedOrder;
    }

    public String getComment() {
        return comment;
    }

    public String getAddress() {
        return address;
    }

    public CouponInfo getCoupon() {
        return coupon;
    }

    public String getPhone() {
        return phone;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusMsg() {
        return orderStatusMsg;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean canReview() {
        return canReview;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public List<HistoryOrderStatus> getHistoryOrderStatusList() {
        return orderStatusList;
    }

    public BigDecimal getDeliveryFee() {
        return deliveryFee;
    }
    
    public BigDecimal getOrderTotal(){
        return orderTotal;
    }

    /**
     * Returns the same value as getOrderTotal; no separate paid amount is parsed.
     */
    public BigDecimal getPayPrice() {
        return orderTotal;
    }

}
