/*
 * Collects what an order submission carries: location, delivery address and contact details fixed
 * at construction, plus a coupon, a pre-order flag with its date and time, and a comment that may
 * change afterwards.
 */
package com.dalderel.android.network.data;

public class OrderDetails {

    private final Location location;
    private final String deliveryAddress;
    private final String username;
    private final String phone;
    private final String email;
    /**
     * Starts as the constructor's argument, which may be null, and can be replaced later through
     * setCoupon.
     */
    private CouponInfo coupon;
    /**
     * Defaults to false; the date and time below default to null and are stored independently of
     * this flag, so setting it back to false does not clear them.
     */
    private boolean preOrder;
    private String preOrderDate;
    private String preOrderTime;
    /**
     * Null until setComment is called.
     */
    private String comment;

    public OrderDetails(Location location, String deliveryAddress, String username, String phone,
            String email, CouponInfo coupon) {
        this.location = location;
        this.deliveryAddress = deliveryAddress;
        this.username = username;
        this.phone = phone;
        this.email = email;
        this.coupon = coupon;
    }

    public Location getLocation() {
        return location;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public CouponInfo getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponInfo coupon) {
        this.coupon = coupon;
    }

    public boolean isPreOrder() {
        return preOrder;
    }

    public void setPreOrder(boolean preOrder) {
        this.preOrder = preOrder;
    }

    public String getPreOrderDate() {
        return preOrderDate;
    }

    public void setPreOrderDate(String preOrderDate) {
        this.preOrderDate = preOrderDate;
    }

    public String getPreOrderTime() {
        return preOrderTime;
    }

    public void setPreOrderTime(String preOrderTime) {
        this.preOrderTime = preOrderTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
