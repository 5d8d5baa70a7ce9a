/*
 * Builds a restaurant record from either a protobuf message or a JSON object, giving each absent
 * field a default such as an empty string, zero, false or null, and then exposes it through
 * getters. Money values are held as BigDecimal and feed the delivery-fee and minimum-order checks,
 * which compare them against an order total passed in by the caller. The phone, promotion and
 * photo lists are filled once in a constructor and handed out as the live lists. After
 * construction only the delivery fee, the favorite flag and the promotion expand flag can change.
 * The class is Serializable, so its fields make up its stored form.
 */
package com.dalderel.android.network.data;

import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.proto.RestaurantInfoProtos;
import com.dalderel.android.util.Logger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Restaurant implements Serializable {

    /**
     * Fixed version id, so stored instances still read back after recompiling as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4220519390125460007L;
    
    /**
     * Promotion codes; hasPromotions compares the promotions field against PROMOTION_NONE, and
     * isCoupon compares each Promotion id against PROMOTION_COUPON.
     */
    private static final int PROMOTION_NONE = 0;
    private static final int PROMOTION_COUPON = 1;
    private static final int PROMOTION_DISCOUNT = 2;
    private static final int PROMOTION_GIFT = 4;
    private static final int PROMOTION_DRINK = 8;
    private static final int PROMOTION_SEVEN_YUAN = 16;
    
    /**
     * Status codes; isOnline, isHoliday and isBusy each compare status against one of them, so any
     * other value makes all three false.
     */
    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_HOLIDAY = 1;
    public static final int STATUS_BUSY = 2;
    public static final int STATUS_ONLINE = 9;
    
    private String subtitle = "";
    private String name = "";
    /**
     * Never null, because both constructors fall back to BigDecimal.ZERO when the amount is
     * absent.
     */
    private final BigDecimal min_order_amount;
    /**
     * Not final because setDeliveryFee replaces it; it must stay non-null, since isDeliveryFree
     * calls compareTo on it.
     */
    private BigDecimal delivery_fee;
    /**
     * Null means there is no free-delivery threshold; both constructors store a value only when it
     * is above zero, so a non-null threshold is always positive.
     */
    private final BigDecimal free_delivery_threshold;
    private String address;
    private String id = "";
    private String logo_url = "";
    /**
     * Separate from status: open comes from the is-open field, while status drives isOnline,
     * isHoliday and isBusy.
     */
    private boolean open = false;
    private int status = STATUS_ONLINE;
    private int delivery_time_average = 0;
    private int delivery_time_amplitude = 0;
    /**
     * Returned by getCategories and printed by toString; neither constructor adds to it.
     */
    private final List<String> categories= new ArrayList<String>();
    private int ranking = 0;
    private String main_cuisine = "";
    private String description = "";
    /**
     * Rating kept as text and parsed again on each getTotalStar call.
     */
    private final String mTotalStar;
    private final int mOrderCount;
    /**
     * Changed through setFavorite; favoriteCount is final, so toggling the flag leaves the count
     * as loaded.
     */
    private boolean isFavorited = false;
    private final int favoriteCount;
    private final List<String> restaurantPhones = new ArrayList<String>();
    private final int distance;
    private final int promotions;
    private final ArrayList<Promotion> promotionList = new ArrayList<Promotion>();
    private boolean canDelivery = false;
    private boolean canPreorder = false;
    private final ArrayList<String> photos = new ArrayList<String>();
    /**
     * View state: neither constructor sets it, so it starts false and changes only through
     * setExpandPromotion.
     */
    private boolean expandPromotion = false;
    
    @Override
    public String toString() {
        String string = "restaurantsListItem [subtitle=" + subtitle + ", "
                        + "name=" + name + ", "
                        + "min_order_amount=" + min_order_amount + ", "
                        + "delivery_fee=" + delivery_fee + ", "
                        + "free_delivery_threshold=" + free_delivery_threshold + ", "
                        + "id=" + id + ", "
                        + "logo_url=" + logo_url + ", "
                        + "open=" + open + ", "
                        + "categories=[";
        // Each category is followed by a comma, so categories a and b give categories=[a,b after
        // the cut below.
        for (String item : categories)
        {
            string += item + ",";
        }
        // The trailing comma is cut only for a non-empty list; on an empty list the cut would
        // remove the opening bracket instead.
        if (!categories.isEmpty())
            string = string.substring(0, string.length()-1);
        string += "]";
        string += "]]";
        return string;
    }

    /**
     * Every field accepts a null message or an unset field and takes its default; here a missing
     * open flag means closed, while the JSON constructor treats it as open.
     */
    public Restaurant(RestaurantInfoProtos.Restaurant data) throws ApiException {
        this.id = (data == null || !data.hasId()) ? "" : String.format("%d", data.getId());
        this.name = (data == null || !data.hasName()) ? "" : data.getName();
        this.subtitle = (data == null || !data.hasSubtitle()) ? "" : data.getSubtitle();
        this.description = (data == null || !data.hasDescription()) ? "" : data.getDescription();
        this.logo_url = (data == null || !data.hasLogoUrl()) ? "" : RequestGateWay.INSTANCE.getImageUrl(data.getLogoUrl());
        this.main_cuisine = (data == null || !data.hasMainCuisine()) ? "" : data.getMainCuisine();
        this.open = (data == null || !data.hasIsOpen()) ? false : data.getIsOpen();
        this.status = (data == null || !data.hasOnlineStatus()) ? STATUS_ONLINE : data.getOnlineStatus();
        // Amounts go through String.valueOf first, so the BigDecimal keeps the printed decimal: a
        // value printed as 0.1 stays 0.1 instead of becoming the long binary expansion of a float
        // or double.
        this.min_order_amount = (data == null || !data.hasMinOrderAmount()) ? BigDecimal.ZERO : new BigDecimal(String.valueOf(data.getMinOrderAmount()));
        this.delivery_fee = (data == null || !data.hasDeliveryFee()) ? BigDecimal.ZERO : new BigDecimal(String.valueOf(data.getDeliveryFee()));
        // Only a threshold above zero is kept: 0 gives null, 25.5 gives 25.5.
        this.free_delivery_threshold = (data != null && data.hasFreeDeliveryThreshold() && data.getFreeDeliveryThreshold() > 0.0F) ? new BigDecimal(String.valueOf(data.getFreeDeliveryThreshold())) : null;
        this.delivery_time_average = (data == null || !data.hasDeliveryTimeAverage()) ? 0 : data.getDeliveryTimeAverage();
        this.delivery_time_amplitude = (data == null || !data.hasDeliveryTimeAmplitude() ) ? 0 : data.getDeliveryTimeAmplitude();
        // The int cast drops the fraction, so a ranking of 3.9 becomes 3.
        this.ranking = (data == null || !data.hasRanking()) ? 0 : (int)data.getRanking();
        // Locale.US keeps a dot as decimal separator so getTotalStar can parse the text; 4.5 is
        // stored as "4.500000".
        this.mTotalStar = (data == null || !data.hasTotalStar()) ? "" : String.format(Locale.US, "%f", data.getTotalStar());
        this.mOrderCount = (data == null || !data.hasOrderCount()) ? 0 : data.getOrderCount();
        this.promotions = (data == null || !data.hasPromotions()) ? 0 : data.getPromotions();
        this.isFavorited = (data == null || !data.hasFavorite()) ? false : data.getFavorite();
        this.favoriteCount = (data == null || !data.hasFavoriteCount()) ? 0 :data.getFavoriteCount();
        if (data != null && data.getPhonesCount() > 0) {
            restaurantPhones.addAll(data.getPhonesList());
        }
        this.distance = (data == null || !data.hasDistance()) ? 0 : data.getDistance();
        {
            if (data!= null && data.getPromotionListCount() > 0) {
                for (RestaurantInfoProtos.Promotion item : data.getPromotionListList()) {
                    // Each protobuf promotion becomes a Promotion built from its logo URL,
                    // description, name and id, kept in message order.
                    Promotion promotion = new Promotion(item.getLogoUrl(), item.getDescription(), item.getName(), item.getId());
                    promotionList.add(promotion);
                }
            }
        }
        // On this path both delivery and preorder stay off: canDelivery is set false and
        // canPreorder keeps its false start value.
        this.canDelivery = false;
        {
            if (data != null && data.getPhotosCount() > 0) {
                photos.addAll(data.getPhotosList());
            }
        }
        this.address = (data == null || !data.hasAddress()) ? "" : data.getAddress();
    }

    /**
     * isNull is true for both a missing key and JSON null, so such fields take their defaults; a
     * present value that can't be read as the needed type throws JSONException, and a non-numeric
     * amount string throws NumberFormatException from BigDecimal.
     */
    public Restaurant(JSONObject object) throws JSONException {
        this.id = object.isNull("id") ? "" : object.getString("id");
        this.name = object.isNull("name") ? "" : object.getString("name");
        this.subtitle = object.isNull("subtitle") ? "" : object.getString("subtitle");
        this.description = object.isNull("description") ? "" : object.getString("description");
        this.logo_url = object.isNull("logo_url") ? "" : RequestGateWay.INSTANCE.getImageUrl(object.getString("logo_url"));
        // Unlike the protobuf path, a missing is_open counts as open.
        this.open = object.isNull("is_open") ? true : object.getBoolean("is_open");
        this.status = object.isNull("status") ? STATUS_ONLINE : object.getInt("status");
        // A threshold at or below zero, such as "0", leaves null; "30" stores 30.
        this.free_delivery_threshold = object.isNull("free_delivery_threshold") ? null:new BigDecimal(object.getString("free_delivery_threshold")).floatValue()<=0?null:new BigDecimal(object.getString("free_delivery_threshold"));
        // An empty string is treated like a missing fee and gives zero.
        this.delivery_fee = object.isNull("delivery_fee") || object.getString("delivery_fee").length()<=0 ? BigDecimal.ZERO : new BigDecimal(object.getString("delivery_fee"));
        this.min_order_amount = object.isNull("min_order_amount") ? BigDecimal.ZERO : new BigDecimal(object.getString("min_order_amount"));
        this.promotions = object.isNull("promotions") ? 0 : object.getInt("promotions");
        this.delivery_time_average = object.isNull("delivery_time_average") ? 0 : object.getInt("delivery_time_average");
        this.delivery_time_amplitude = object.isNull("delivery_time_amplitude") ? 0 : object.getInt("delivery_time_amplitude");
        this.ranking = object.isNull("ranking") ? 0 : object.getInt("ranking");
        this.main_cuisine = object.isNull("main_cuisine") ? "" : object.getString("main_cuisine");
        this.mTotalStar = object.isNull("total_star") ? "" : object.getString("total_star");
        this.mOrderCount = object.isNull("order_count") ? 0 : object.getInt("order_count");
        this.isFavorited = object.isNull("favorite") ? false : object.getBoolean("favorite");
        this.favoriteCount = object.isNull("favorite_count") ? 0 : object.getInt("favorite_count");
        JSONArray jsonPhones = object.isNull("phones") ? null : object.getJSONArray("phones");
        if (jsonPhones != null && jsonPhones.length() > 0) {
            for (int i = 0; i < jsonPhones.length(); i++) {
                restaurantPhones.add(jsonPhones.getString(i));
            }
        }
        // optInt yields 0 when distance is missing or not numeric.
        this.distance = object.optInt("distance");
        {
            JSONArray promotionArray = object.isNull("promotion_list") ? null : object.getJSONArray("promotion_list");
            if (promotionArray != null && promotionArray.length() > 0) {
                for (int i = 0; i < promotionArray.length(); i++) {
                    Promotion promotion = new Promotion(promotionArray.getJSONObject(i));
                    promotionList.add(promotion);
                }
            }
        }
        {
            // Any positive number turns the flag on; 0, a negative or a non-numeric value leaves
            // it false.
            if (!object.isNull("can_delivery"))
                this.canDelivery = object.optInt("can_delivery")>0;
            if (!object.isNull("can_pre_order"))
                this.canPreorder = object.optInt("can_pre_order")>0;
        }
        {
            JSONArray photosArray = object.isNull("photos") ? null : object.getJSONArray("photos");
            if (photosArray != null && photosArray.length() > 0) {
                for (int i = 0; i < photosArray.length(); i++) {
                    photos.add(photosArray.getString(i));
                }
            }
        }
        // optString yields an empty string when address is missing.
        this.address = object.optString("address");
    }

    public boolean isHasTerminal() {
        Logger.w("data", "has terminal not implemented");
        return false;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDescription(){
        return description;
    }

    public String getName() {
        return this.name;
    }

    public String getCity() {
        Logger.w("data", "city not implemented");
        return "";
    }

    public String getUrl()
    {
        Logger.w("data", "url not implemented");
        return "";
    }

    public String getId() {
        return this.id;
    }

    public String getPhone()
    {
        Logger.w("data", "phone not implemented");
        return "";
    }
    
    public String getAddress()
    {
        return address;
    }
    
    public String getLogoUrl()
    {
        return this.logo_url;
    }

    public boolean isOpen() {
        return this.open;
    }
    
    public int getStatus() {
        return this.status;
    }

    public boolean isOnline() {
        return STATUS_ONLINE==this.status;
    }
    
    public boolean isHoliday() {
        return STATUS_HOLIDAY==this.status;
    }

    public boolean isBusy() {
        return STATUS_BUSY==this.status;
    }
    
    public int getDeliveryTimeAverage()
    {
        return this.delivery_time_average;
    }
    
    public int getDeliveryTimeAmplitude()
    {
        return this.delivery_time_amplitude;
    }

    public int getRanking()
    {
        return this.ranking;
    }
    
    public String getMainCuisine()
    {
        return main_cuisine;
    }

    public List<String> getCategories()
    {
        return this.categories;
    }

    // delivery is free if there is no fee or the free delivery threshold is reached
    public boolean isDeliveryFree() {
        // The total is zero and any stored threshold is positive, so this is true only when the
        // fee is zero.
        return isDeliveryFree(BigDecimal.ZERO);
    }

    /**
     * Free when the fee compares equal to zero, so 0.00 counts, or when a threshold exists and the
     * total has reached it; with fee 5 and threshold 30, a total of 30 is free and 29.99 is not.
     */
    public boolean isDeliveryFree(BigDecimal total)
    {
        return (delivery_fee.compareTo(BigDecimal.ZERO)==0 || (free_delivery_threshold != null && free_delivery_threshold.compareTo(total)<=0));
        
    }
    
    public BigDecimal getDeliveryFee()
    {
        return delivery_fee;
    }
    
    public void setDeliveryFee(BigDecimal fee)
    {
        delivery_fee = fee;
    }
    
    public BigDecimal getFreeDeliveryThreshold()
    {
        return free_delivery_threshold;
    }
        
    // whether delivery is free for an empty order
    public boolean isMinimumOrder() {

        // Gives the same result as isDeliveryFree() and does not look at min_order_amount.
        return isDeliveryFree(BigDecimal.ZERO);
    }

    // whether total restaurant value has reached minimum or not 
    public boolean isMinimumOrderAmountReached(BigDecimal total) {
        // Reached when the total equals or exceeds the minimum: with a minimum of 20, a total of
        // 20 passes and 19.99 does not.
        return min_order_amount.compareTo(total)<=0;
    }
    
    public BigDecimal getMinimumOrderAmount() {
        return min_order_amount;
    }
    
    public boolean hasPromotions()
    {
        // Any non-zero promotions value counts, whatever bits it holds.
        return promotions!=PROMOTION_NONE;
    }
    
    public boolean isCoupon() {
        // Checks Promotion ids in promotionList, not the promotions field that hasPromotions
        // reads, so the two checks stand apart.
        if (promotionList != null && promotionList.size() > 0) {
            for (Promotion item : promotionList) {
                if (item.id == PROMOTION_COUPON) return true;
            }
        }
        return false;
    }

    public boolean isPaymentCash()
    {
        return true;
    }

    public boolean isPaymentCreditCard()
    {
        return false;
    }

    public boolean isPaymentYogiso()
    {
        return false;
    }
    
    public ReviewState getReviewState()
    {
        Logger.w("data", "reviewstate not implemented");
        return null;
    }
    
    public int getTotalStar() {
        try {
            // "4.500000" gives 5 and "3.4" gives 3; an empty or non-numeric string throws, is
            // logged and yields 0.
            return Math.round(Float.valueOf(mTotalStar));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return 0;
    }
    
    public int getOrderCount() {
        return mOrderCount;
    }
    
    public void setFavorite(boolean isFav) {
        isFavorited = isFav;
    }
    
    public boolean isFavorite() {
        return isFavorited;
    }
    
    public int getFavoriteCount(){
        return this.favoriteCount;
    }
    
    public List<String> getRestaurantPhones() {
        // Returns the live list, so changes made by a caller show up in this object; the promotion
        // and photo getters below behave the same way.
        return restaurantPhones;
    }

    public int getDistance() {
        return distance;
    }

    public ArrayList<Promotion> getPromotionList() {
        return promotionList;
    }

    public boolean canDelivery() {
        return canDelivery;
    }
    
    public boolean canPreorder() {
        return canPreorder;
    }
    
    public ArrayList<String> getPhotos() {
        return photos;
    }
    
    public void setExpandPromotion(boolean expand) {
        expandPromotion = expand;
    }

    public boolean getExpandPromotion() {
        return expandPromotion;
    }
}
