/*
 * Runs the cart footer of a restaurant menu: a count badge on the cart icon, a hint strip and the
 * total, all read from BasketManager's basket for mRestaurantId. addToCart copies the tapped view
 * into an image and flies it along a parabola to the cart icon. Only when the vertical part ends
 * is the item added to the restaurant's basket. Then the footer is refreshed, the
 * OnAddToCartListener notified and the data saved. animCount tracks flights in progress for
 * isAnimaRunning. Tapping the footer opens BasketActivity when the basket holds items.
 */
package com.dalderel.android.basket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.customanimation.ParabolaInterpolator;
import com.dalderel.android.customview.BadgeView;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class Cart {
	private View mCartContainer;
	private View mTxtContainer;
	private BadgeView mBadgeView;
	private ImageView mHintView;
	private TextView mHintTxt;
	private TextView mMoneyTxt;
	private ViewGroup mRootLayout;
	private Activity mActivity;
	
	private ImageView mBgView;
	private String mRestaurantId;
	
	/**
	 * Raised once per addToCart and lowered once the item is in the basket, so it counts flights
	 * not yet finished.
	 */
	private int animCount = 0;

	/**
	 * All views are looked up in root, so the layout passed in must contain these ids; the badge
	 * is attached to the cart icon.
	 */
	public Cart(Activity activity, ViewGroup root, String restaurantId) {
		this.mRootLayout = root;
		this.mActivity = activity;
		mCartContainer = mRootLayout.findViewById(R.id.menu_cart_Layout);
		mTxtContainer = mRootLayout.findViewById(R.id.txt_container);
		mHintView = (ImageView) mRootLayout.findViewById(R.id.cart_hint_icon);
		mBadgeView = new BadgeView(mActivity, mHintView);
		// top right
		mBadgeView.setBadgePosition(2);
		mBadgeView.setBadgeMargin(15, 10);
		mBadgeView.setBadgeBackgroundColor(Color.parseColor("#0FB012"));
		mHintTxt = (TextView) mRootLayout.findViewById(R.id.cart_hint_txt);
		mMoneyTxt = (TextView) mRootLayout.findViewById(R.id.cart_money_txt);
		mRestaurantId = restaurantId;
	}
	
	public void updateUI(){
		// Reads the basket fresh on each call, so the footer reflects whatever was last added.
		Basket basket = BasketManager.getInstance().getCart(mRestaurantId);
		int count = basket.getItemQuantity();
		// The first item slides the badge in from 100 px left with a bounce over 1 s; larger
		// counts show it without animation; zero hides badge and strip and skips the hint update.
		if(count == 1) {
			mBadgeView.setText(count+"");
			TranslateAnimation anim = new TranslateAnimation(-100, 0, 0, 0);
			anim.setInterpolator(new BounceInterpolator());
			anim.setDuration(1000);
			mBadgeView.show(anim);
			mTxtContainer.setVisibility(View.VISIBLE);
			updateHintStatus(true);
		} else if (count > 1) {
			mBadgeView.setText(count+"");
			mBadgeView.show();
			mTxtContainer.setVisibility(View.VISIBLE);
			updateHintStatus(true);
		}else {
			mBadgeView.hide();
			mTxtContainer.setVisibility(View.GONE);
		}
		
	  	// The total is rewritten in every case, including an empty basket.
	  	mMoneyTxt.setText(mActivity.getString(R.string.flavor_total_money, DHCUtil.formatRMB(mActivity, basket.getItemsPrice())));
	}
	
	public void show(){
		mCartContainer.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		mCartContainer.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Checks the minimum-order gap first, then the free-delivery gap, then neither; a null gap
	 * counts as met. Example: a gap of 5 shows price_diff_delivery with 5 on the red strip.
	 */
	private void updateHintStatus(boolean show) {
		Basket basket = BasketManager.getInstance().getCart(mRestaurantId);
		BigDecimal minPriceDiff = basket.getMinimunOrderPriceDiff();
		if (minPriceDiff != null && minPriceDiff.compareTo(BigDecimal.ZERO) > 0) {
			mTxtContainer.setBackgroundResource(R.drawable.txt_bg_cart_red);
			mHintTxt.setTextColor(Color.WHITE);
			mHintTxt.setText(mActivity.getString(R.string.price_diff_delivery, DHCUtil.formatRMB(mActivity, minPriceDiff)));
			mHintTxt.setVisibility(View.VISIBLE);
			mMoneyTxt.setTextColor(Color.WHITE);
			mBadgeView.setTextColor(Color.WHITE);
			mBadgeView.setBadgeBackgroundColor(Color.parseColor("#ff0000"));
		} else {
			BigDecimal diff = basket.getFreeDeliveryThresholdDiff();
			if (diff != null && diff.compareTo(BigDecimal.ZERO) > 0) {
				mTxtContainer.setBackgroundResource(R.drawable.txt_bg_cart_yellow);
				mHintTxt.setText(mActivity.getString(R.string.price_diff_no_delivery_fee, DHCUtil.formatRMB(mActivity, diff)));
				mHintTxt.setTextColor(Color.WHITE);
				mHintTxt.setVisibility(View.VISIBLE);
				mMoneyTxt.setTextColor(Color.WHITE);
				mBadgeView.setTextColor(Color.WHITE);
				mBadgeView.setBadgeBackgroundColor(Color.parseColor("#E4B40D"));
			} else {
				// With no items the background is left unchanged; the hint text is still hidden.
				if (basket.getItemQuantity() > 0) {
					mTxtContainer.setBackgroundResource(R.drawable.txt_bg_cart_green);
					mHintTxt.setVisibility(View.GONE);
					mBadgeView.setTextColor(Color.WHITE);
					mBadgeView.setBadgeBackgroundColor(Color.parseColor("#0FB012"));
				}
				mMoneyTxt.setTextColor(Color.WHITE);
				mHintTxt.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Looks up the platform's status_bar_height dimension by name; returns 0 when the resource is
	 * not found.
	 */
	public int getStatusBarHeight(){ 
	      int statusBarHeight = 0; 
	      int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android"); 
	      if (resourceId > 0) { 
	          statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId); 
	      } 
	      return statusBarHeight; 
	}
	
	public void addToCart(View v, final RestaurantMenuItem menuItem, final Restaurant restaurant){
		final ImageView img = new ImageView(mActivity);

		int[] start = new int[2];
		v.getLocationOnScreen(start);
		// Shifts the screen y below the action bar and status bar, the same shift getCartY
		// applies, so start and end share one origin.
		start[1] = start[1] - CommonUtil.getActionBarHeight(mActivity) - getStatusBarHeight();
		// The drawing cache supplies a bitmap of the tapped view, which the flying ImageView shows
		// at the view's size.
		v.setDrawingCacheEnabled(true);
		
		Bitmap bitmap = v.getDrawingCache();

		img.setBackgroundDrawable(new BitmapDrawable(bitmap));
		// 设置imageview的显示位置,不必设成为0,0
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(v.getWidth(), v.getHeight());

		// Inserted just before the root's last child, so that child is drawn over the flying copy.
		mRootLayout.addView(img, mRootLayout.getChildCount()-1, params);
		
		float startX = start[0];
		float startY = start[1];
		float stopX = getCartX();
		float stopY = getCartY();
		
		// false keeps each child's own interpolator: linear for x, parabolic for y.
		AnimationSet set = new AnimationSet(false);
		TranslateAnimation translateAnimationX = new TranslateAnimation(startX, stopX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, startY, stopY);
		
		float rate;
		boolean reverse;
		int maxParabl = mRootLayout.getHeight() - mActivity.getResources().getDimensionPixelSize(R.dimen.cart_footer_h);
		if (maxParabl > start[1]) {
			rate = (maxParabl - start[1])/(float)maxParabl;
			reverse = false;
		} else {
			rate = (start[1] - maxParabl)/(float)maxParabl;
			reverse = true;
		}
		
		Logger.print("rate: " +rate + "reverse: " + reverse);
		translateAnimationY.setInterpolator(new ParabolaInterpolator(reverse, rate));
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		long duration = (long) (500 + 200 * rate); //动画持续时间  
		// A set's duration is pushed down to its children, so x and y end together.
		set.setDuration(duration);
		
        // Only the y animation has a listener; since both share one duration, its end marks
        // arrival at the cart.
        translateAnimationY.setAnimationListener(new Animation.AnimationListener(){    
        	
            @Override    
            public void onAnimationEnd(Animation animation) {    
            	img.clearAnimation();
            	img.setVisibility(View.GONE);
            	// Removal and the basket update are posted to the main looper so they run after
            	// this animation callback returns rather than inside it.
            	new Handler().post(new Runnable() {    

            	    @Override
            	    public void run() {    
            	    	mRootLayout.removeView(img);
             			addToBasket(menuItem, restaurant);
             			// Lowered only after the item is added, so isAnimaRunning stays true until
             			// the basket changes.
             			animCount--;
            	    }    

            	});
            } 

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
        });    
		animCount++;
		// setAnimation starts the flight when the newly added view is first drawn.
		img.setAnimation(set);
	}
	
	public boolean isAnimaRunning() {
		return animCount > 0;
	}
	
	public int getCartX() {
		int[] position = new int[2];
		mHintView.getLocationOnScreen(position);
		// Raw screen x, matching the unshifted start x in addToCart.
		return position[0];
	}
	
	public int getCartY() {
		int[] position = new int[2];
		mHintView.getLocationOnScreen(position);
		// The action bar and status bar heights are subtracted here, as for the start y in addToCart.
		return position[1] - CommonUtil.getActionBarHeight(mActivity) - getStatusBarHeight();
	}
	
	private void addToBasket(RestaurantMenuItem item, Restaurant restaurant) {
		Location location = Settings.getSEARCH_LOCATION(mActivity);
		// Each add copies the current search location into the order location.
		Settings.setORDER_LOCATION(mActivity, location);
		
		// Uses the restaurant's own id while updateUI reads mRestaurantId; they must match for the
		// footer to show the new item.
		Basket basket = BasketManager.getInstance().getCart(restaurant.getId());
		
		basket.setRestaurant(restaurant);
		BasketItem bitem = new BasketItem(item);
		basket.addItem(bitem);
		updateUI();
		// A listener must be set before any flight ends; it is called with no null check.
		mListener.onFinish();
		// Stamps this basket's save time, then persists all baskets through BasketManager.
		basket.setSaveTime(System.currentTimeMillis());
		BasketManager.getInstance().saveDataToDB();
	}
	
	OnAddToCartListener mListener;
	
	public static interface OnAddToCartListener {
		public void onFinish();
	}
	
	public void setOnAddToCartListener(OnAddToCartListener listener) {
		mListener = listener;
	}

	private void goToBasketActivity() {
		Intent intent = new Intent(mActivity, BasketActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		intent.putExtra("merge_topcategory", true);
		intent.putExtra("restaurant_id", mRestaurantId);
		// SINGLE_TOP plus request code 1000; the result goes to the host activity's
		// onActivityResult.
		mActivity.startActivityForResult(intent, 1000);
	}
	
	/**
	 * The host activity must forward clicks here; an empty basket ignores the tap.
	 */
	public void btnClick(View v) {
		switch(v.getId()){
			case R.id.menu_cart_Layout:
				Basket basket = BasketManager.getInstance().getCart(mRestaurantId);
				if(basket.getItemQuantity()>0){
					MobclickAgent.onEvent(mActivity, "Shopping cart");
					goToBasketActivity();
				}
				break;
			default:
				break;
		}
	}

}
