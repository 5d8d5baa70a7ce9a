/*
 * Displays one past order as a detail screen: restaurant header, order facts, coupon, failure
 * note, then one row per basket item, per selected flavor and per merged addition. The order
 * arrives through the "order_info" argument in onCreate, or earlier through updateOrder;
 * onCreateView binds the views and renders it. updateOrder can be called again at any time, and
 * updateData rebuilds every row from scratch. The fromHistoryList flag, read in onCreate, decides
 * whether the restaurant link and the order-again button appear at all. Online and delivery state
 * then decide whether they can be tapped.
 */
package com.dalderel.android.historyorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.network.data.Addition;
import com.dalderel.android.network.data.CouponInfo;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantMenuItemChoiceItem;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.ImageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HistoryOrderDetailFragment extends DHCBaseFragment {
    private ImageView logo;
    private TextView restaurantName;
    private TextView canDelivery;
    private View arraw;
    private TextView orderNumber;
    private TextView address;
    private TextView customerTel;
    private TextView totalMoney;
    private TextView deliveryFee;
    private View noteContainer;
    private TextView note;
    private TextView preorderTextView;
    private TextView orderStatus;
    private View failnoteContainer;
    private View couponContainer;
    private TextView conponView;
    private View couponDivider;
    private TextView failedReason;
    private ViewGroup itemContainer;
    private ScrollView mScrollView;
    private View root;
    private TextView orderTimeTxt;
    private View restaurantContainer;
    /**
     * Current order; stays null until an argument or an updateOrder call supplies one, and
     * updateData dereferences it without a null check.
     */
    private HistoryOrderInfo mOrder;
    private View orderAgainBtn;
    /**
     * Read in onCreate, which runs before onCreateView, so setView and updateData can rely on it
     * being set.
     */
    boolean fromHistoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied.
        root = inflater.inflate(R.layout.order_detail, null);
        setView(root);
        // Renders the order now that views exist; a null order only makes the root invisible.
        updateOrder(mOrder);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An order handed over through updateOrder before creation takes precedence over the
        // argument.
        if (mOrder == null) {
            mOrder = (HistoryOrderInfo) getArguments().getSerializable("order_info");
        }
        fromHistoryList = getArguments().getBoolean("form_history_order_list");
    }

    /**
     * Stores and renders a non-null order; if the view is not created yet, updateData returns
     * early and onCreateView renders the stored order later. A null order keeps the previous one
     * and only hides the root, which keeps its layout space because INVISIBLE is used.
     */
    void updateOrder(HistoryOrderInfo order) {
        if (order != null) {
            if (root != null) {
                root.setVisibility(View.VISIBLE);
            }
            mOrder = order;
            updateData();
        } else {
            if (root != null) {
                root.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void setView(View root) {
        mScrollView = (ScrollView) root.findViewById(R.id.scrollview);
        restaurantContainer = root.findViewById(R.id.restaurant_container);
        logo = (ImageView) root.findViewById(R.id.item_thumb);
        restaurantName = (TextView) root.findViewById(R.id.restaurant_name);
        canDelivery = (TextView) root.findViewById(R.id.can_delivery);
        arraw = root.findViewById(R.id.arraw);
        // Depends on fromHistoryList already being read in onCreate; outside the history list the
        // delivery label and arrow start hidden.
        if (!fromHistoryList){
            canDelivery.setVisibility(View.GONE);
            arraw.setVisibility(View.GONE);
        }
        orderNumber = (TextView) root.findViewById(R.id.order_number);
        address = (TextView) root.findViewById(R.id.address);
        customerTel = (TextView) root.findViewById(R.id.tel);
        totalMoney = (TextView) root.findViewById(R.id.total);
        deliveryFee = (TextView) root.findViewById(R.id.delivery_fee);
        noteContainer = root.findViewById(R.id.order_note_container);
        note = (TextView) root.findViewById(R.id.order_note);
        preorderTextView = (TextView) root.findViewById(R.id.order_type);
        orderTimeTxt = (TextView) root.findViewById(R.id.place_time);
        orderStatus = (TextView) root.findViewById(R.id.order_status);
        failnoteContainer = root.findViewById(R.id.fail_note_container);
        couponContainer = root.findViewById(R.id.coupon_container);
        conponView = (TextView) root.findViewById(R.id.coupon);
        couponDivider = root.findViewById(R.id.coupon_divider);
        failedReason = (TextView) root.findViewById(R.id.fail_note);

        itemContainer = (ViewGroup) root.findViewById(R.id.item_container);
        orderAgainBtn = root.findViewById(R.id.order_again);
    }

    /**
     * True only once the view exists and the scroll view is at its top, so callers get false
     * before onCreateView.
     */
    boolean isTop() {
        return mScrollView != null && mScrollView.getScrollY() == 0;
    }

    private boolean canDelivery() {
        return mOrder != null && mOrder.getRestaurant() != null && mOrder.getRestaurant().canDelivery();
    }

    /**
     * Requires the restaurant to be online and also either open or accepting preorders; any
     * missing link in order or restaurant yields false.
     */
    private boolean isRestaurantOnline() {
        return mOrder != null && mOrder.getRestaurant() != null && mOrder.getRestaurant().isOnline()  && (mOrder.getRestaurant().canPreorder() || mOrder.getRestaurant().isOpen());
    }

    /**
     * Maps a restaurant's status code to a string resource, returning null when the activity or
     * restaurant is null; codes other than 0, 1, 2 and 9 fall back to the frozen text.
     */
    public static String getStatusText(Activity act, Restaurant item) {
        String statusText = null;

        if (act == null || item == null) {
            return statusText;
        }
        switch (item.getStatus()) {
        case 0:
            statusText = act.getString(R.string.restaurant_frozen);
            break;
        case 1:
            statusText = act.getString(R.string.restaurant_rest);
            break;
        // Only status 9 looks further, checking open before preorder, so an open restaurant that
        // also accepts preorders shows the open text.
        case 9:
            if (item.isOpen()) {
                statusText = act.getString(R.string.restaurant_open);
            } else if (item.canPreorder()) {
                statusText = act.getString(R.string.restaurant_canpreorder);
            } else {
                statusText = act.getString(R.string.restaurant_rest);
            }
            break;
        case 2:
            statusText = act.getString(R.string.restaurant_toobusy);
            break;
        default:
            statusText = act.getString(R.string.restaurant_frozen);
            break;
        }

        return statusText;
    }

    private void updateData() {
        // Guards against being called before the view is bound or after the fragment is detached,
        // since every step below touches views and resources.
        if (!isAdded() || root == null) {
            return;
        }
        Basket basket = mOrder.getBasket();
        CouponInfo coupon = mOrder.getCoupon();
        BigDecimal total = mOrder.getOrderTotal();
        String preorderTime = mOrder.getPreorderTime();
        restaurantName.setText(basket.getRestaurantName());
        if (mOrder.getRestaurant() != null && mOrder.getRestaurant().getLogoUrl() != null) {
            ImageUtils.loadImageWithBigMiddleImage(mOrder.getRestaurant().getLogoUrl(), logo);
        }

        // The restaurant header becomes a tappable link only when opened from the history list and
        // the restaurant can deliver; otherwise it shows the cannot-deliver text.
        if(fromHistoryList && canDelivery()) {
            restaurantContainer.setClickable(true);
            if (mOrder != null && mOrder.getRestaurant() != null) {
                String strStatus = getStatusText(getActivity(), mOrder.getRestaurant());
                canDelivery.setText(strStatus);
            } else {
                canDelivery.setText(R.string.restaurant_frozen);
            }
            arraw.setVisibility(View.VISIBLE);
        } else {
            restaurantContainer.setClickable(false);
            canDelivery.setText(R.string.cannot_delviery);
            arraw.setVisibility(View.GONE);
        }
        // The order-again button is shown only in the history-list flow; its enabled state is set
        // at the end of this method.
        orderAgainBtn.setVisibility(fromHistoryList ? View.VISIBLE : View.GONE);

        orderNumber.setText(mOrder.getOrderNumber());
        address.setText(mOrder.getAddress());
        customerTel.setText(mOrder.getPhone());
        // The summary string is filled with the basket's item quantity and the formatted order
        // total from the server, not a locally summed price.
        totalMoney.setText(getResources().getString(R.string.total_summary, basket.getItemQuantity(), DHCUtil.formatRMB(getActivity(), total)));
        deliveryFee.setText(DHCUtil.formatRMB(getActivity(), mOrder.getDeliveryFee()));
        if (TextUtils.isEmpty(mOrder.getComment())) {
            noteContainer.setVisibility(View.GONE);
        } else {
            noteContainer.setVisibility(View.VISIBLE);
            note.setText(mOrder.getComment());
        }
        orderStatus.setText(mOrder.getOrderStatusMsg());
        // A null or empty preorder time means the order was for immediate delivery; the JSON
        // constructor turns a missing value into "".
        if (preorderTime == null || preorderTime.equals("")) {
            preorderTextView.setText(getResources().getString(R.string.order_complete_delivery_rightnow));
        } else {
            preorderTextView.setText(getResources().getString(R.string.preorder_time_with_arg, preorderTime));
        }
        orderTimeTxt.setText(mOrder.getOrderTime());

        if (coupon != null) {
            couponDivider.setVisibility(View.VISIBLE);
            couponContainer.setVisibility(View.VISIBLE);
            // Shows the discount as a negative amount capped at the basket total: basket 20 with
            // coupon 30 gives 20 - 30 < 0, so -20 is shown; basket 50 with coupon 30 shows -30.
            BigDecimal discount = basket.getTotalPrice().subtract(coupon.getDiscount()).signum() == -1 ? basket.getTotalPrice().negate() : coupon.getDiscount().negate();

            conponView.setText(DHCUtil.formatRMB(getActivity(), discount));
        } else {
            couponDivider.setVisibility(View.GONE);
            couponContainer.setVisibility(View.GONE);
        }

        // The reason is shown only for status ORDER_FAILED with a non-empty text, so a reason on
        // any other status stays hidden.
        if (!TextUtils.isEmpty(mOrder.getFailedReason()) && mOrder.getOrderStatus() == HistoryOrderInfo.ORDER_FAILED) {
            failnoteContainer.setVisibility(View.VISIBLE);
            failedReason.setText(mOrder.getFailedReason());
        } else {
            failnoteContainer.setVisibility(View.GONE);
        }

        LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Clears rows from an earlier updateData call so repeated updates do not duplicate items.
        itemContainer.removeAllViews();

        for (int i = 0; i < basket.getItems().size(); i++) {
            BasketItem item = basket.getItems().get(i);
            View v = inflator.inflate(R.layout.order_detail_basket_item, null);

            TextView quantity = (TextView) v.findViewById(R.id.quantity);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView singlePrice = (TextView) v.findViewById(R.id.price);
            TextView subtotal = (TextView) v.findViewById(R.id.subtotal);
            quantity.setText(item.getQuantity() + "");
            quantity.setTextColor(Color.parseColor("#333333"));
            name.setText(item.getName());
            name.setTextColor(Color.parseColor("#333333"));
            singlePrice.setText(CommonUtil.formatMoney(item.getItemSinglePrice().toString()));
            singlePrice.setTextColor(Color.parseColor("#333333"));
            subtotal.setText(CommonUtil.formatMoney(item.getItemSinglePrice().multiply(new BigDecimal(item.getQuantity())).toString()));
            subtotal.setTextColor(Color.parseColor("#333333"));

            itemContainer.addView(v);

            // Each selected flavor gets its own smaller, indented row with a triangle icon, placed
            // directly under its item's row.
            if (item.getSelectedFlavors() != null) {
                int count = item.getSelectedFlavors().size();
                for (int j = 0; j < count; j++) {

                    RestaurantMenuItemChoiceItem flavor = item.getSelectedFlavors().get(j);

                    v = inflator.inflate(R.layout.order_detail_basket_item, null);
                    quantity = (TextView) v.findViewById(R.id.quantity);
                    name = (TextView) v.findViewById(R.id.name);
                    singlePrice = (TextView) v.findViewById(R.id.price);
                    subtotal = (TextView) v.findViewById(R.id.subtotal);
                    name.getLayoutParams().height = CommonUtil.dip2px(getActivity(), 35f);
                    quantity.setTextColor(Color.parseColor("#333333"));
                    quantity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    name.setTextColor(Color.parseColor("#333333"));
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    singlePrice.setTextColor(Color.parseColor("#333333"));
                    singlePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    subtotal.setTextColor(Color.parseColor("#333333"));
                    subtotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_flavor_triangle, 0, 0, 0);
                    name.setCompoundDrawablePadding(CommonUtil.dip2px(getActivity(), 3f));
                    // A flavor inherits the item's quantity, so a flavor priced 2 on an item of
                    // quantity 3 shows quantity 3 and subtotal 6.
                    quantity.setText(item.getQuantity() + "");
                    name.setText(flavor.getName());
                    singlePrice.setText(CommonUtil.formatMoney(flavor.getPrice().toString()));
                    subtotal.setText(CommonUtil.formatMoney(flavor.getPrice().multiply(new BigDecimal(item.getQuantity())).toString()));
                    itemContainer.addView(v);
                }
            }
        }

        // Additions are gathered across all items so equal additions, as judged by
        // Addition.equals, are listed once after every item row.
        List<Addition> additions = new ArrayList<Addition>();

        for (int i = 0; i < basket.getItems().size(); i++) {
            BasketItem item = basket.getItems().get(i);

            if (!(item.getAdditions().size() > 0))
                continue;

            for (Addition addition : item.getAdditions()) {
                // A repeat adds this item's quantity to the first entry: the same addition on
                // items of quantity 2 and 3 yields one row with quantity 5.
                if (additions.contains(addition)) {
                    int index = additions.indexOf(addition);
                    Addition additonItem = additions.get(index);
                    int quantity = additonItem.getQuantity();
                    quantity += item.getQuantity();
                    additonItem.setQuantity(quantity);
                } else {
                    // The first sighting overwrites the basket's own Addition quantity, so a later
                    // updateData restarts the count instead of adding on top of the old total.
                    addition.setQuantity(item.getQuantity());
                    additions.add(addition);
                }
            }
        }

        for (Addition addition : additions) {
            View v = inflator.inflate(R.layout.order_detail_basket_item, null);

            TextView quantity = (TextView) v.findViewById(R.id.quantity);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView singlePrice = (TextView) v.findViewById(R.id.price);
            TextView subtotal = (TextView) v.findViewById(R.id.subtotal);
            quantity.setText(addition.getQuantity() + "");
            quantity.setTextColor(Color.parseColor("#333333"));
            name.setText(addition.getName());
            name.setTextColor(Color.parseColor("#333333"));
            singlePrice.setText(CommonUtil.formatMoney(addition.getPrice().toString()));
            singlePrice.setTextColor(Color.parseColor("#333333"));
            // Subtotal is the addition price times the merged quantity, for example 1.5 × 5 = 7.5.
            subtotal.setText(CommonUtil.formatMoney(addition.getPrice().multiply(new BigDecimal(addition.getQuantity())).toString()));
            subtotal.setTextColor(Color.parseColor("#333333"));

            itemContainer.addView(v);
        }
        //Disable the order again button if it is not delivery and restaurant is not online.
        if(isRestaurantOnline() && canDelivery()){
            orderAgainBtn.setClickable(true);
            orderAgainBtn.setBackgroundResource(R.drawable.btn_green_s);
        } else {
            // Runs after the header block above, so an offline or non-delivering restaurant also
            // loses the header link and arrow even in the history-list flow.
            orderAgainBtn.setClickable(false);
            orderAgainBtn.setBackgroundResource(R.drawable.btn_grey_n);
            restaurantContainer.setClickable(false);
            arraw.setVisibility(View.GONE);
        }
    }
}
