/*
 * Shows a read-only breakdown of a past order, or just a list of dish names, depending on the
 * intent extras. A "string_array" extra takes priority: all summary views are hidden and one name
 * row is inflated per entry. Otherwise a serialized "history_order" supplies the basket, coupon,
 * total and delivery fee; each basket item gets a row, followed by one smaller row per selected
 * flavor. Every exit through finish plays the hold and scale-out transition.
 */
package com.dalderel.android.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalderel.android.DHCBaseActivity;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.historyorder.HistoryOrderInfo;
import com.dalderel.android.network.data.CouponInfo;
import com.dalderel.android.network.data.RestaurantMenuItemChoiceItem;
import com.dalderel.android.util.CommonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderDetailActivity extends DHCBaseActivity {

	private TextView conponView;
	private TextView deliveryFee;
	private TextView totalSummary;
	private ViewGroup itemContainer;
	private HistoryOrderInfo mOrder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		conponView=(TextView) findViewById(R.id.coupon);
		deliveryFee=(TextView) findViewById(R.id.deliveryfee);
		totalSummary=(TextView) findViewById(R.id.total_summary);
		itemContainer=(ViewGroup) findViewById(R.id.basket_container);
		LayoutInflater inflator=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// When this extra is present, onCreate returns after listing names, so history_order is
		// never read.
		ArrayList<String> stringArray=getIntent().getStringArrayListExtra("string_array");
		if(stringArray!=null)
		{
			// only dish names were passed: show a plain list of names
			conponView.setVisibility(View.GONE);
			deliveryFee.setVisibility(View.GONE);
			totalSummary.setVisibility(View.GONE);
			findViewById(R.id.basket_item_contaienr).setVisibility(View.GONE);
			// Cleared first so the container holds only the rows added below.
			itemContainer.removeAllViews();
			for(int i=0;i<stringArray.size();i++)
			{
				String item=stringArray.get(i);
				View v=inflator.inflate(R.layout.dish_name, null);
				TextView name=(TextView) v.findViewById(R.id.name);
				name.setText(item);
				itemContainer.addView(v);
			}
			return;
		}
	
		mOrder=(HistoryOrderInfo) getIntent().getSerializableExtra("history_order");
		// A missing order leaves the layout exactly as inflated.
		if(mOrder!=null)
		{
			
		
			Basket basket=mOrder.getBasket();
			CouponInfo coupon=mOrder.getCoupon();
			BigDecimal total=mOrder.getOrderTotal();
			
			if(coupon!=null)
			{
				conponView.setVisibility(View.VISIBLE);
				// the discount shown never exceeds the basket total
				BigDecimal discount;
				// Example: basket 20 and coupon 30 give 20 - 30 = -10, signum -1, so -20 is shown;
				// coupon 5 gives 15, so -5 is shown.
				if(basket.getTotalPrice().subtract(coupon.getDiscount()).signum()==-1)
				{
					discount=basket.getTotalPrice().negate();
				}else
				{
					discount=coupon.getDiscount().negate();
				}
				
				conponView.setText(getString(R.string.coupon_with_arg_1, DHCUtil.formatRMB(this, discount)));
			}else
			{
				conponView.setVisibility(View.GONE);
			}
			
		
			// Quantity comes from the basket and the amount from the order's stored total, not
			// from summing the rows below.
			totalSummary.setText(getResources().getString(R.string.total_summary, basket.getItemQuantity(), DHCUtil.formatRMB(this, total)));
			
			
			
			deliveryFee.setText(getString(R.string.order_delivery_value, DHCUtil.formatRMB(this, mOrder.getDeliveryFee())));
			itemContainer.removeAllViews();
			// Each row shows quantity, name, unit price and unit price times quantity; for example
			// a unit price of 12.50 with quantity 2 gives a subtotal of 25.00 before formatMoney.
			for (int i=0;i<basket.getItems().size();i++)
			{
				BasketItem item=basket.getItems().get(i);
				View v=inflator.inflate(R.layout.order_detail_basket_item, null);
				TextView quantity=(TextView) v.findViewById(R.id.quantity);
				TextView name=(TextView) v.findViewById(R.id.name);
				TextView singlePrice=(TextView) v.findViewById(R.id.price);
				TextView subtotal=(TextView) v.findViewById(R.id.subtotal);
				quantity.setText(item.getQuantity()+"");
				quantity.setTextColor(Color.parseColor("#333333"));
				
				name.setText(item.getName());
				name.setTextColor(Color.parseColor("#333333"));
				
				singlePrice.setText(CommonUtil.formatMoney(item.getItemSinglePrice().toString()));
				singlePrice.setTextColor(Color.parseColor("#333333"));
				
				subtotal.setText(CommonUtil.formatMoney(item.getItemSinglePrice().multiply(new BigDecimal(item.getQuantity())).toString()));
				subtotal.setTextColor(Color.parseColor("#333333"));
				itemContainer.addView(v);
				
				// Flavor rows reuse the item layout but are restyled at 15sp with a 35dp name
				// height and a triangle icon, so they read as sub-lines of the dish row added just
				// above.
				if(item.getSelectedFlavors()!=null)
				{
					
					int count=item.getSelectedFlavors().size();
					for(int j=0;j<count;j++)
					{
						RestaurantMenuItemChoiceItem choiceItem=item.getSelectedFlavors().get(j);
						View choiceView=inflator.inflate(R.layout.order_detail_basket_item, null);
						TextView topping_quantity=(TextView) choiceView.findViewById(R.id.quantity);
						TextView topping_name=(TextView) choiceView.findViewById(R.id.name);
						TextView topping_singlePrice=(TextView) choiceView.findViewById(R.id.price);
						TextView topping_subtotal=(TextView) choiceView.findViewById(R.id.subtotal);
						topping_name.getLayoutParams().height=CommonUtil.dip2px(this, 35);
						topping_quantity.setTextColor(Color.parseColor("#333333"));
						topping_quantity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						topping_name.setTextColor(Color.parseColor("#333333"));
						topping_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						topping_singlePrice.setTextColor(Color.parseColor("#333333"));
						topping_singlePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						topping_subtotal.setTextColor(Color.parseColor("#333333"));
						topping_subtotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						topping_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_flavor_triangle, 0, 0, 0);
						topping_name.setCompoundDrawablePadding(CommonUtil.dip2px(this, 3));
						// A flavor row repeats its dish's quantity, since each unit of the dish
						// carries the flavor.
						topping_quantity.setText(item.getQuantity()+"");
						
						topping_name.setText(choiceItem.getName());
						
						topping_singlePrice.setText(CommonUtil.formatMoney(choiceItem.getPrice().toString()));
						// Example: flavor price 2 on a dish of quantity 3 gives a subtotal of 6.
						topping_subtotal.setText(CommonUtil.formatMoney(choiceItem.getPrice().multiply(new BigDecimal(item.getQuantity())).toString()));
						itemContainer.addView(choiceView);
						
					}
				}
				
			}
		}
	}
	
	
	public void btnClick(View v) {
		switch(v.getId())
		{
		case R.id.close:
			finish();
			break;
		}

	}
	@Override
	public void finish() {
		// Every path that closes the screen, including the close button, plays the hold and
		// scale-out animation pair.
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.activity_scale_out_anim);
	}
	

}
