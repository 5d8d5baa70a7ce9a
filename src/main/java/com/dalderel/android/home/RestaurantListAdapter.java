/*
 * Binds a list of restaurants to list rows through the standard BaseAdapter contract, inflating a
 * row layout once and caching its child views in a ViewHolder stored as the view tag. For each
 * position, getView fills in the logo, title, status overlay, fees, rating, sales, basket
 * quantity, distance and up to two promotion slots. When there are three or more promotions, a
 * toggle adds or removes extra inflated promotion rows in a container whose last two children are
 * fixed. The expanded state lives on each Restaurant, so it survives row recycling. getStatusText
 * is also public and static, so the status label can be computed without an adapter.
 */
package com.dalderel.android.home;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketManager;
import com.dalderel.android.network.data.Promotion;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.ImageUtils;
import com.dalderel.android.util.Logger;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RestaurantListAdapter extends BaseAdapter{

	public static final int ADDRESSMODE_RESTAURANT = 0;
	public static final int ADDRESSMODE_INFO = 1;

	/**
	 * The caller's list reference is kept and returned as is by getItems, so changes the caller
	 * makes to it show up after notifyDataSetChanged.
	 */
	private List<Restaurant> mItems;
	private Activity mContext;
	/**
	 * Layout resource inflated for every new row; it must contain every id looked up in getView.
	 */
	private int mLayoutId;

	public RestaurantListAdapter(Activity context, int textViewResourceId,
			List<Restaurant> objects, int addressMode) {
		mContext = context;
		mLayoutId = textViewResourceId;
		this.mItems = objects;
	}
	
	public List<Restaurant> getItems() {
		return mItems;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so a list view with no data shows no rows instead of
		// failing.
		return mItems == null? 0: mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		final Restaurant item;

		// An index outside the list is logged, and the recycled view is returned unchanged, which
		// may be null.
		try {
			item = mItems.get(position);
		}catch (Exception e){
			Logger.e("RestaurantListAdapter's getView's item is null, position="+position);
			return v;
		}

		// Child lookups run only when a fresh row is inflated; recycled rows reuse the holder
		// stored in the tag.
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(mLayoutId, null);

			ViewHolder holder = new ViewHolder();
			holder.divider = v.findViewById(R.id.divider);
			holder.item_container = v.findViewById(R.id.item_container1);
			holder.imgView = (ImageView) v.findViewById(R.id.item_thumb);
			holder.imgOverlay = (TextView) v.findViewById(R.id.item_overlay);
			holder.titleView = (TextView) v.findViewById(R.id.item_title);
			holder.minimumOrderView = (TextView) v.findViewById(R.id.item_minimum);
			holder.deliveryFeeView = (TextView) v.findViewById(R.id.item_delivery);
			holder.deliveryFeeFreeView = (TextView) v.findViewById(R.id.item_delveryfee_free);
			holder.cuisineView = (TextView) v.findViewById(R.id.item_category);
			holder.saleCountDivider = v.findViewById(R.id.sale_count_divider);
			holder.saleCountTxt = (TextView) v.findViewById(R.id.sale_count);
			holder.basketContainer = v.findViewById(R.id.basket_container);
			holder.basketCountTxt = (TextView) v.findViewById(R.id.basket_count);
			holder.favoriteSticker = (ImageView) v.findViewById(R.id.favorite_sticker);
			holder.distance = (TextView) v.findViewById(R.id.item_distance);
			holder.whiteShadow = v.findViewById(R.id.white_shadow);
			holder.promotion_container = v.findViewById(R.id.promotion_container);
			holder.promotion_1 = v.findViewById(R.id.promotion_1);
			holder.promotion_2 = v.findViewById(R.id.promotion_2);
			holder.promotion_img_1 = (ImageView) v.findViewById(R.id.promotion_img_1);
			holder.promotion_img_2 = (ImageView) v.findViewById(R.id.promotion_img_2);
			holder.promotion_txt_1 = (TextView) v.findViewById(R.id.promotion_txt_1);
			holder.promotion_txt_2 = (TextView) v.findViewById(R.id.promotion_txt_2);
			holder.more_promotion_container =  (ViewGroup) v.findViewById(R.id.more_promotion_container);
			holder.more_promotion_txt = (TextView) v.findViewById(R.id.more_promotion_txt);
			holder.more_promotion_txt_container = (ViewGroup) v.findViewById(R.id.more_promotion_txt_container);
			holder.stars = new Stars(v);

			v.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) v.getTag();


		// The first row has no divider above it, so its divider is hidden.
		holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

		// set data to item view
		ImageUtils.loadImageWithBigMiddleImage(item.getLogoUrl(), holder.imgView);
		holder.titleView.setText(item.getName());

		item.getReviewState();
		// A null or empty label means the restaurant is online and open, and the overlay is
		// hidden.
		String strStatus = getStatusText(mContext,item);
		holder.imgOverlay.setText(strStatus);
		if (strStatus != null && strStatus.length() > 0) {
			// status 9: pre-order
			if(item.getStatus() == Restaurant.STATUS_ONLINE
					&& !item.isOpen()){
				holder.imgOverlay.setBackgroundColor(Color.parseColor("#ccffa904"));
			}else {
				holder.imgOverlay.setBackgroundColor(Color.parseColor("#ccc1c1c1"));
			}
			holder.imgOverlay.setVisibility(View.VISIBLE);
		} else{
			holder.imgOverlay.setVisibility(View.GONE);
		}

		// Cover the whole item layout if close
		holder.whiteShadow.setVisibility(item.getStatus() == Restaurant.STATUS_ONLINE? View.INVISIBLE: View.VISIBLE);

		holder.cuisineView.setText(item.getMainCuisine());

		// compareTo is used instead of equals so that a zero fee with any scale, such as 0.00,
		// still hides the fee view.
		if(item.getDeliveryFee().compareTo(BigDecimal.ZERO) == 0){
			holder.deliveryFeeView.setVisibility(View.GONE);
		} else {
			holder.deliveryFeeView.setVisibility(View.VISIBLE);
			holder.deliveryFeeView.setText(mContext.getString(R.string.order_delivery_value_short, DHCUtil.formatRMB(mContext, item.getDeliveryFee())));
		}

		if(item.getFreeDeliveryThreshold() != null) {
			holder.deliveryFeeFreeView.setVisibility(View.VISIBLE);
			holder.deliveryFeeFreeView.setText(mContext.getString(R.string.order_delivery_value_free, DHCUtil.formatRMB(mContext, item.getFreeDeliveryThreshold())));
		} else {
			holder.deliveryFeeFreeView.setVisibility(View.GONE);
		}

		// Always show the minimum order view
		holder.minimumOrderView.setVisibility(View.VISIBLE);
		holder.minimumOrderView.setText(DHCUtil.formatRMB(mContext, item.getMinimumOrderAmount(), R.string.rmb_minimumorder_value));
		holder.stars.setRating(item.getTotalStar());
		holder.favoriteSticker.setVisibility(CommonUtil.haveLogined() && item.isFavorite()?View.VISIBLE:View.INVISIBLE);

		// sales count
		if(item.getOrderCount() > 0) {
			holder.saleCountTxt.setVisibility(View.VISIBLE);
			holder.saleCountTxt.setText(mContext.getString(R.string.sale_count_order, item.getOrderCount()));
		} else {
			holder.saleCountTxt.setVisibility(View.GONE);
		}

		// basket count
		Basket basket = BasketManager.getInstance().queryCart(item.getId());
		// The basket is shown only when its restaurant id matches this row's id, not just when a
		// basket is returned.
		if (basket != null && basket.getRestaurant() != null && basket.getRestaurant().getId().equals(item.getId())) {
			holder.basketContainer.setVisibility(View.VISIBLE);
			holder.basketCountTxt.setText("" + basket.getItemQuantity());
		} else {
			holder.basketContainer.setVisibility(View.GONE);
		}

		// distance
		if(item.getDistance() >= 1000) {
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(mContext.getString(R.string.kilometer, (double)(Math.round(item.getDistance() / 100.0)) / 10));
		} else if(item.getDistance() < 0) {
			holder.distance.setVisibility(View.INVISIBLE);
		} else {
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(mContext.getString(R.string.meter, item.getDistance()));
		}

		//promotion
		final ArrayList<Promotion> promotions = item.getPromotionList();
		if(promotions != null
				&& promotions.size() > 0) {
			holder.promotion_container.setVisibility(View.VISIBLE);
			// Promotions 1 and 2 fill the fixed slots; any beyond that go into the expandable
			// container.
			if(promotions.size() >= 1) {
				holder.promotion_1.setVisibility(View.VISIBLE);
				Picasso.with(mContext)
						.load(promotions.get(0).logoUrl)
						.placeholder(R.drawable.ic_default_img_small )
						.error(R.drawable.ic_default_img_small).into(holder.promotion_img_1);
				holder.promotion_txt_1.setText(promotions.get(0).desc);
			}
			if(promotions.size() >= 2) {
				holder.promotion_2.setVisibility(View.VISIBLE);
				Picasso.with(mContext)
						.load(promotions.get(1).logoUrl)
						.placeholder(R.drawable.ic_default_img_small )
						.error(R.drawable.ic_default_img_small).into(holder.promotion_img_2);
				holder.promotion_txt_2.setText(promotions.get(1).desc);
			} else {
				holder.promotion_2.setVisibility(View.GONE);
				holder.more_promotion_container.setVisibility(View.GONE);
				holder.more_promotion_txt_container.setOnClickListener(null);
				removeUnuseChildView(holder.more_promotion_container);
			}
			if(promotions.size() >= 3) {
				holder.more_promotion_container.setVisibility(View.VISIBLE);
				holder.more_promotion_txt.setText(mContext.getString( item.getExpandPromotion() ? R.string.collapse_more_promotion : R.string.more_promotion));
				holder.more_promotion_txt.setCompoundDrawablesWithIntrinsicBounds(
						0, 0,
						item.getExpandPromotion() ? R.drawable.ic_more_promotion_up : R.drawable.ic_more_promotion_down, 0
				);
				// Rows inflated for an earlier restaurant are removed first, then added again only
				// if this restaurant is expanded.
				removeUnuseChildView(holder.more_promotion_container);
				if(item.getExpandPromotion()){
					addPromotionView(item,holder.more_promotion_container,holder.more_promotion_txt);
				}
				// The click flips the expanded flag on the Restaurant itself and rebuilds the
				// container in place, without a full notifyDataSetChanged.
				holder.more_promotion_txt_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						item.setExpandPromotion(!item.getExpandPromotion());
						addPromotionView(item,holder.more_promotion_container,holder.more_promotion_txt);
					}
				});
			}else{
				holder.more_promotion_container.setVisibility(View.GONE);
				holder.more_promotion_txt_container.setOnClickListener(null);
				removeUnuseChildView(holder.more_promotion_container);
			}
		} else {
			holder.promotion_container.setVisibility(View.GONE);
			holder.more_promotion_container.setVisibility(View.GONE);
		}

		return v;
	}

	// keeps only the last two children (the fixed "more" views) of the container
	private void removeUnuseChildView(ViewGroup p){
		if(p.getChildCount()>2){
			p.removeViews(0,p.getChildCount()-2);
		}
	}


	/**
	 * Updates the arrow and label to match the current flag. When collapsed, it strips the extra
	 * rows; when expanded, it inserts promotions 3 and on at indexes 0, 1 and so on, ahead of the
	 * two fixed children.
	 */
	private void addPromotionView(Restaurant item,ViewGroup container,TextView txt){
		txt.setCompoundDrawablesWithIntrinsicBounds(
				0, 0,
				item.getExpandPromotion() ? R.drawable.ic_more_promotion_up : R.drawable.ic_more_promotion_down, 0
		);
		txt.setText(mContext.getString( item.getExpandPromotion() ? R.string.collapse_more_promotion : R.string.more_promotion));
		if(!item.getExpandPromotion()){
			removeUnuseChildView(container);
		}else{
			for(int ii=2;ii<item.getPromotionList().size();ii++){
				container.addView(createPromotionView(item.getPromotionList().get(ii)),ii-2 );
			}
		}
	}

	/**
	 * Inflates one extra promotion row from the more_promotion layout and loads its logo with
	 * Picasso, showing the small default image while loading and on error.
	 */
	private View createPromotionView(Promotion p){
		View v = LayoutInflater.from(mContext).inflate(R.layout.more_promotion, null);
		ImageView img = (ImageView) v.findViewById(R.id.promotion_img_1);
		Picasso.with(mContext).load(p.logoUrl)
				.placeholder(R.drawable.ic_default_img_small )
				.error(R.drawable.ic_default_img_small).into(img);
		TextView txt = (TextView) v.findViewById(R.id.promotion_txt_1);
		txt.setText( p.desc );
		return v;
	}

	/**
	 * Returns null when either argument is null, and also for an online restaurant that is open.
	 * An online restaurant that is not open gets the pre-order label. Any status not listed below
	 * is shown as closed.
	 */
	public static String getStatusText(Activity act, Restaurant item) {
		String statusText = null;

		if(act != null && item != null) {
			int status = item.getStatus();
			boolean isOpen = item.isOpen();

			switch (status) {
				case Restaurant.STATUS_CLOSED:
					statusText = act.getString(R.string.restaurant_closed);
					break;
				case Restaurant.STATUS_HOLIDAY:
					statusText = act.getString(R.string.restaurant_holiday);
					break;
				case Restaurant.STATUS_BUSY:
					statusText = act.getString(R.string.restaurant_busy);
					break;
				case Restaurant.STATUS_ONLINE:
					if(!isOpen) {
						statusText = act.getString(R.string.restaurant_preorder);
					}
					break;
				default:
					statusText = act.getString(R.string.restaurant_closed);
			}
		}

		return statusText;
	}

	/**
	 * Holds the row's child views so getView can rebind data without repeating findViewById on
	 * recycled rows.
	 */
	static class ViewHolder {
		View divider;
		View item_container;
		ImageView imgView;
		TextView imgOverlay;
		TextView titleView;
		TextView minimumOrderView;
		TextView deliveryFeeView;
		TextView deliveryFeeFreeView;
		TextView cuisineView;
		View saleCountDivider;
		TextView saleCountTxt;
		View basketContainer;
		TextView basketCountTxt;
		ImageView favoriteSticker;
		TextView distance;
		View whiteShadow;
		View promotion_container;
		View promotion_1;
		View promotion_2;
		ImageView promotion_img_1;
		ImageView promotion_img_2;
		TextView promotion_txt_1;
		TextView promotion_txt_2;
		ViewGroup more_promotion_container;
		TextView more_promotion_txt;
		ViewGroup more_promotion_txt_container;
		Stars stars;
	}

}
