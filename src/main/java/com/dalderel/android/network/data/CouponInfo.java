/*
 * Immutable coupon record pairing a code with an exact BigDecimal discount, built either from a
 * JSON reply or from a bare discount string that gets an empty code.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfo implements Serializable {
	private static final long serialVersionUID = -4573544348380156438L;
	@Override
	public String toString() {
		return "CouponInfo [couponCode=" + couponCode + ", discount="
				+ discount + "]";
	}
	private final String couponCode;
	private final BigDecimal discount;
	public CouponInfo(JSONObject jsonObj, String code) throws JSONException{
		couponCode = code;
		// A missing "discount" key throws JSONException, and text that BigDecimal cannot parse
		// throws NumberFormatException.
		discount = new BigDecimal(jsonObj.getString("discount"));
	}
	public CouponInfo(String discount){
		this.discount = new BigDecimal(discount);
		couponCode = "";
	}
	public String getCouponCode(){
		return couponCode;
	}
	public BigDecimal getDiscount(){
		return discount;
	}
}
