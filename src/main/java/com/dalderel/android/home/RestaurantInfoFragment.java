/*
 * Displays one restaurant's details by copying values from a RestaurantMenu and its Restaurant
 * into views from the activity_restaurant_info layout. The view fields start null and are filled
 * by initView, which onCreateView calls. updateData can arrive before or after the views exist: it
 * always saves the menu, then returns early if there are no views yet, and onCreateView replays
 * it. Each call rebuilds the promotion rows and resets visibility on every section, so calling it
 * again with new data redraws the screen.
 */
package com.dalderel.android.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.network.data.Promotion;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.util.ImageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Shows a restaurant's logo, status, promotions, fees, delivery time, reviews, photos and address.
 * updateData fills the views; called before onCreateView it keeps the menu for onCreateView.
 */
public class RestaurantInfoFragment extends DHCBaseFragment  {

	/**
	 * Used only as the root passed to the Stars helper in initView.
	 */
	private View mRootContainer;
    TextView deliveryFeeView;
    TextView minimumOrderView;
    TextView cuisine;
    TextView mDeliveryTimeView;
    TextView mStoreDescView;
    TextView mOpenTimeView;
    View mEvaluateItemContainer;
    View mEvaluateDivider;
    View mEvaluateHeaderDivider;
    TextView mEvaluateItemTextView;
    ImageView imgView;
    TextView imgOverlay;
    private TextView mRestaurantNameTxt;
    private Stars mStars;
    View mRestaurantAlbumContainer;
    View mRestaurantAlubmDivider;
    TextView mRestaurantAlbumTxt;
    View mAddressContainer;
    View mAddressDivider;
    TextView mAddressTxt;
    ViewGroup mPromotionContainer;
    TextView overDeliveryFeeView;
    /**
     * The last menu passed to updateData; onCreateView uses it to fill views that were created
     * after the data arrived.
     */
    private RestaurantMenu mMenu;
    private Restaurant mRestaurant;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * data must be non-null, since getRestaurant is called on it at once. The menu is stored
     * before the view check so a call made before onCreateView is not lost.
     */
    public void updateData(RestaurantMenu data){
        mMenu = data;
        mRestaurant = mMenu.getRestaurant();
        // imgView is assigned only in initView, so a null here means none of the view fields exist
        // yet.
        if (imgView == null) {
            return; // no view yet: onCreateView fills it from mMenu
        }
        ImageUtils.loadImageWithBigMiddleImage(mRestaurant.getLogoUrl(), imgView);
        String strStatus = RestaurantListAdapter.getStatusText(getActivity(),mRestaurant);
        imgOverlay.setText(strStatus);
        // The overlay appears only for a non-empty status. It gets the first colour when the
        // restaurant is online but not open, and the second colour for any other status text.
        if (strStatus != null && strStatus.length() > 0) {
            if (mRestaurant.getStatus() == Restaurant.STATUS_ONLINE && !mRestaurant.isOpen()) {
                imgOverlay.setBackgroundColor(Color.parseColor("#ccffa904"));
            } else {
                imgOverlay.setBackgroundColor(Color.parseColor("#ccc1c1c1"));
            }
            imgOverlay.setVisibility(View.VISIBLE);
        } else {
            imgOverlay.setVisibility(View.GONE);
        }
        ArrayList<Promotion> promotions = mRestaurant.getPromotionList();
        // The container is hidden and cleared first so that a repeated call does not keep stale
        // rows. An empty or null promotion list leaves it hidden.
        mPromotionContainer.setVisibility(View.GONE);
        mPromotionContainer.removeAllViews();
        if (promotions != null) {
            if (promotions.size() > 0) {
                mPromotionContainer.setVisibility(View.VISIBLE);
            }
            for (int i=0;i<promotions.size();i++){
                Promotion p = promotions.get(i);
               // The row is inflated without a parent and attached by the addView call below.
               View v=LayoutInflater.from(getActivity()).inflate(R.layout.promotion, null);
                TextView txt = (TextView)v.findViewById(R.id.txt);
                ImageView img = (ImageView)v.findViewById(R.id.img);
                View divider = v.findViewById(R.id.divider);
                ImageUtils.loadImage(p.logoUrl,img);
                txt.setText(p.desc);
                mPromotionContainer.addView(v);
                // Only the last row hides its divider. For three promotions, rows 0 and 1 show one
                // and row 2 does not.
                if (i==promotions.size()-1){
                    divider.setVisibility(View.GONE);
                }else{
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
        cuisine.setText(mRestaurant.getMainCuisine());
        mRestaurantNameTxt.setText(mRestaurant.getName());
        mStars.setRating(mMenu.getTotalStar());
        // compareTo ignores scale, unlike BigDecimal.equals, so a fee of 0.00 also counts as free.
        if (mRestaurant.getDeliveryFee().compareTo(BigDecimal.ZERO) == 0){
            deliveryFeeView.setText(getResources().getString(R.string.free));
            overDeliveryFeeView.setVisibility(View.GONE);
        }else if (mRestaurant.getFreeDeliveryThreshold() != null) {
            deliveryFeeView.setVisibility(View.VISIBLE);
            String deliveryFee = DHCUtil.formatRMB(getActivity(), mRestaurant.getDeliveryFee()).toString();
            SpannableString msp = new SpannableString(deliveryFee);
            // Shrinks the first character of the formatted amount to 60% of the text size. The
            // same span is used for the fee in the next branch and for the minimum order.
            msp.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deliveryFeeView.setText(msp);
            overDeliveryFeeView.setVisibility(View.VISIBLE);
            overDeliveryFeeView.setText(getString(R.string.over_free, DHCUtil.formatRMB(getActivity(), mRestaurant.getFreeDeliveryThreshold())));
            deliveryFeeView.setTextColor(Color.parseColor("#4d4d4d"));
            overDeliveryFeeView.setTextColor(Color.parseColor("#4d4d4d"));
        }else{
            deliveryFeeView.setVisibility(View.VISIBLE);
            String deliveryFee = DHCUtil.formatRMB(getActivity(), mRestaurant.getDeliveryFee()).toString();
            SpannableString msp = new SpannableString(deliveryFee);
            msp.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deliveryFeeView.setText(msp);
            deliveryFeeView.setTextColor(Color.parseColor("#4d4d4d"));
            overDeliveryFeeView.setVisibility(View.GONE);
        }
        // minimum order
        if (mRestaurant.getMinimumOrderAmount().compareTo(BigDecimal.ZERO) == 0){
            minimumOrderView.setText(getResources().getString(R.string.nothing));
        }else{
            String minimum = DHCUtil.formatRMB(getActivity(),mRestaurant.getMinimumOrderAmount()).toString();
            SpannableString msp = new SpannableString(minimum);
            msp.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            minimumOrderView.setText(msp);
        }
        String deliveryTime;
        // A range is shown only when both ends are positive and the amplitude is non-zero. For
        // example, average 40 with amplitude 10 gives "30-50" followed by the minutes string.
        // Average 40 with amplitude 0 gives "40" followed by it. Average 10 with amplitude 15
        // makes the low end -5, so the else branch shows just "10" with the minutes string.
        if (mRestaurant.getDeliveryTimeAverage()- mRestaurant.getDeliveryTimeAmplitude()>0 && mRestaurant.getDeliveryTimeAverage()+ mRestaurant.getDeliveryTimeAmplitude() > 0) {
            if (mRestaurant.getDeliveryTimeAmplitude() == 0){
                deliveryTime = mRestaurant.getDeliveryTimeAverage() + getResources().getString(R.string.minutes);
            }else{
                deliveryTime = (mRestaurant.getDeliveryTimeAverage() - mRestaurant.getDeliveryTimeAmplitude()) + "-" + (mRestaurant.getDeliveryTimeAverage()+ mRestaurant.getDeliveryTimeAmplitude())+ getResources().getString(R.string.minutes);
            }

        }else{
            deliveryTime = mRestaurant.getDeliveryTimeAverage() + getResources().getString(R.string.minutes);
        }
        SpannableString mspTime = new SpannableString(deliveryTime);
        // Shrinks only the final character of the text, which is the last character of the minutes
        // string.
        mspTime.setSpan(new RelativeSizeSpan(0.6f), deliveryTime.length() - 1, deliveryTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDeliveryTimeView.setText(mspTime);
        // getDescription must not return null, since length() is called on it. An empty
        // description leaves the view's current text in place.
        if (mRestaurant.getDescription().length()>0){
            mStoreDescView.setText(mRestaurant.getDescription());
        }
        mOpenTimeView.setText(mMenu.getOpenHours());

        //////////////////////////evaluate
        int evaluateNum = mMenu.getReviewCount();
        // The review row and both of its dividers are shown for any count, including zero.
        mEvaluateItemContainer.setVisibility(View.VISIBLE);
        mEvaluateDivider.setVisibility(View.VISIBLE);
        mEvaluateHeaderDivider.setVisibility(View.VISIBLE);
        SpannableString msp = new SpannableString(getString(R.string.user_evaluate_num,evaluateNum));
        // Colours everything from index 4 to the end red. The formatted user_evaluate_num string
        // must be at least 4 characters long, or setSpan throws.
        msp.setSpan(new ForegroundColorSpan(Color.RED), 4, msp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEvaluateItemTextView.setText(msp);
        // getPhotos must return a non-null list. With zero photos the album row and its divider
        // are hidden, but the text is still set.
        int photoNum = mMenu.getRestaurant().getPhotos().size();
        mRestaurantAlbumContainer.setVisibility(photoNum == 0 ? View.GONE : View.VISIBLE);
        mRestaurantAlubmDivider.setVisibility(photoNum == 0 ? View.GONE : View.VISIBLE);
        SpannableString m = new SpannableString(getString(R.string.reataurant_album,photoNum));
        m.setSpan(new ForegroundColorSpan(Color.RED),4,m.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRestaurantAlbumTxt.setText(m);
        String address = mRestaurant.getAddress();
        // TextUtils.isEmpty treats null and "" alike, so either one hides the address row and its
        // divider.
        if (TextUtils.isEmpty(address)){
            mAddressContainer.setVisibility(View.GONE);
            mAddressDivider.setVisibility(View.GONE);
        }else{
            mAddressContainer.setVisibility(View.VISIBLE);
            mAddressDivider.setVisibility(View.VISIBLE);
            mAddressTxt.setText(address);
        }
    }

    /**
     * initView must run before updateData, because updateData writes to the fields that initView
     * assigns. mMenu is non-null here only if updateData was called before the views existed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_restaurant_info, null);
        initView(v);
        if (mMenu != null) {
            updateData(mMenu);
        }
        return v;
    }

    /**
     * Looks up every view that updateData writes to. The overlay starts hidden and stays hidden
     * until a non-empty status text is set.
     */
    private void initView(View v) {
        mRootContainer = v.findViewById(R.id.restaurant_info);
        imgView = (ImageView) v.findViewById(R.id.item_thumb);
        imgOverlay = (TextView) v.findViewById(R.id.item_overlay);
        imgOverlay.setVisibility(View.GONE);
        mPromotionContainer = (ViewGroup)v.findViewById(R.id.promotion_container);
        cuisine = (TextView) v.findViewById(R.id.cuisine);
        mRestaurantNameTxt = (TextView) v.findViewById(R.id.item_title);
        // Stars is built from the restaurant_info container rather than the inflated root.
        mStars = new Stars(mRootContainer);
        deliveryFeeView = (TextView) v.findViewById(R.id.item_delivery);
        overDeliveryFeeView = (TextView) v.findViewById(R.id.reach_free_delivery_fee);
        minimumOrderView = (TextView) v.findViewById(R.id.item_minimum);
        mDeliveryTimeView = (TextView)v.findViewById(R.id.delivery_time);
        mStoreDescView = (TextView) v.findViewById(R.id.restaurant_desc);
        mOpenTimeView = (TextView) v.findViewById(R.id.open_time);
        mAddressTxt = (TextView)v.findViewById(R.id.restaurant_address);
        mAddressDivider = v.findViewById(R.id.restaurant_address_divider);
        mAddressContainer = v.findViewById(R.id.restaurant_address_container);
        mEvaluateItemContainer = v.findViewById(R.id.user_evaluate_item_container);
        mEvaluateDivider = v.findViewById(R.id.user_evaluate_divider);
        mEvaluateHeaderDivider = v.findViewById(R.id.user_evaluate_divider_header);
        mEvaluateItemTextView = (TextView)v.findViewById(R.id.user_evaluate_num);
        mRestaurantAlbumContainer = v.findViewById(R.id.restaurant_album_container);
        mRestaurantAlbumTxt = (TextView)v.findViewById(R.id.restaurant_album);
        mRestaurantAlubmDivider = v.findViewById(R.id.restaurant_album_divider);
    }
}
