/*
 * Binds menu items to rows showing name, restaurant, a sales-and-price line with the price in red,
 * an optional logo and the item's visible additions. getView reuses rows through the HolderView
 * tag. It resets each field for every item, because a recycled row still holds the previous item's
 * content.
 */
package com.dalderel.android.home;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.network.data.Addition;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.ImageUtils;

import java.util.List;

public class HotFoodAdapter extends ArrayAdapter<RestaurantMenuItem>{
	private Context mContext;
	public HotFoodAdapter(Context context, int resource,
			List<RestaurantMenuItem> objects) {
		super(context, resource, objects);
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		RestaurantMenuItem item = getItem(position);
		// A new row is inflated and its child views are cached in a HolderView tag. Both new and
		// recycled rows then read the holder from the tag.
		if(convertView == null){
			HolderView holder = new HolderView();
			v = LayoutInflater.from(mContext).inflate(R.layout.hot_food_item, null);
			holder.img = (ImageView)v.findViewById(R.id.img);
			holder.name = (TextView)v.findViewById(R.id.name);
			holder.price = (TextView)v.findViewById(R.id.price);
			holder.restaurantName = (TextView)v.findViewById(R.id.restaurant_name);
			holder.addition1_container=(ViewGroup)v.findViewById(R.id.addition1_container);
			 holder.addition1_item_2_contaienr=v.findViewById(R.id.addition1_item_2);
			holder.addition1_logo_1=(ImageView) v.findViewById(R.id.addition1_item_1_logo);
			holder.addition1_logo_2=(ImageView) v.findViewById(R.id.addition1_item_2_logo);
			holder.addition1_name_1=(TextView)v.findViewById(R.id.addition1_item_1_name);
			holder.addition1_name_2=(TextView)v.findViewById(R.id.addition1_item_2_name);
			holder.addition1_price_1=(TextView)v.findViewById(R.id.addition1_item_1_price);
			holder.addition1_price_2=(TextView)v.findViewById(R.id.addition1_item_2_price);
			v.setTag(holder);
		}
		HolderView holder = (HolderView)v.getTag();
		holder.name.setText(item.getName());
		if(item.getRestaurant() != null){
			holder.restaurantName.setText(mContext.getString(R.string.restaurant_prefix, item.getRestaurant().getName()));
		}else{
			// Cleared so a recycled row does not keep the previous item's restaurant.
			holder.restaurantName.setText("");
		}
		
		// The flavor icon is shown only for items with options and is cleared otherwise, for the
		// same recycling reason.
		if(!item.isOption()){
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else{
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_flavor, 0);
		}
		String str_sale="";
		String str_price="";
		String str = "";
		
		str_sale = mContext.getString(R.string.sale_count, item.getOrderCount());
		CharSequence p = DHCUtil.formatRMB(mContext, item.getPrice());
		str_price=p.toString();
		
		// The sales count is shown only when above zero, joined to the price by two spaces.
		if(item.getOrderCount()>0){
			str = str_sale + "  " + str_price;
		}else{
			str = str_price;
		}

		// The red span covers the last str_price.length() characters, so it marks only the price
		// with or without the sales prefix. For example, 6 characters of sales text, 2 spaces and
		// a 5-character price give a span from 8 to 13.
		SpannableString msp = new SpannableString(str);  
		//设置字体前景色  
		msp.setSpan(new ForegroundColorSpan(Color.RED),str.length()-str_price.length(),str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.price.setText(msp);
		// A null or empty logo URL hides the image rather than leaving the previous item's
		// picture.
		if(!TextUtils.isEmpty(item.getLogoUrl())){
			holder.img.setVisibility(View.VISIBLE);
			ImageUtils.loadImageWithBigDefaultImage(item.getLogoUrl(), holder.img);
		}else{
			holder.img.setVisibility(View.GONE);
		}
		
		
		//display addition
		if(item.getVisibleAdditions().size()>0){
			  // Children past the first three are removed before new rows are added. This clears
			  // rows that an earlier call appended for another item on this recycled view.
			  if(holder.addition1_container.getChildCount()>3){
				  holder.addition1_container.removeViews(3, holder.addition1_container.getChildCount()-3);
			  }
			  
			holder.addition1_container.setVisibility(View.VISIBLE);
			ImageUtils.loadAdditionImage(item.getVisibleAdditions().get(0).getLogoUrl(), holder.addition1_logo_1);
			holder.addition1_name_1.setText(item.getVisibleAdditions().get(0).getName());
			holder.addition1_price_1.setText("" + CommonUtil.formatMoney(DHCUtil.formatRMB(mContext,item.getVisibleAdditions().get(0).getPrice()).toString()));
			// The second fixed slot is hidden by default and shown only when a second visible
			// addition exists.
			holder.addition1_item_2_contaienr.setVisibility(View.GONE);
			if(item.getVisibleAdditions().size()>1){
			    ImageUtils.loadAdditionImage(item.getVisibleAdditions().get(1).getLogoUrl(), holder.addition1_logo_2);
		    	holder.addition1_item_2_contaienr.setVisibility(View.VISIBLE);
			    holder.addition1_name_2.setText(item.getVisibleAdditions().get(1).getName());
		    	holder.addition1_price_2.setText("" + CommonUtil.formatMoney(DHCUtil.formatRMB(mContext,item.getVisibleAdditions().get(1).getPrice()).toString()));
		    	}
			// Additions from index 2 onward each get a newly inflated addition_item_1 row appended
			// after the fixed children; for example, 5 additions append 3 rows.
			if(item.getVisibleAdditions().size()>2){
				for(int i=2;i<item.getVisibleAdditions().size();i++){
					View vv = LayoutInflater.from(mContext).inflate(R.layout.addition_item_1, null);
					ImageView logo=(ImageView)vv.findViewById(R.id.addition1_item_1_logo);
					ImageUtils.loadAdditionImage(item.getVisibleAdditions().get(i).getLogoUrl(), logo);
					TextView name=(TextView)vv.findViewById(R.id.addition1_item_1_name);
					name.setText(item.getVisibleAdditions().get(i).getName());
					TextView p1=(TextView)vv.findViewById(R.id.addition1_item_1_price);
					p1.setText("" + CommonUtil.formatMoney(DHCUtil.formatRMB(mContext,item.getVisibleAdditions().get(i).getPrice()).toString()));
					holder.addition1_container.addView(vv);
				}
			}
		}else{
			holder.addition1_container.setVisibility(View.GONE);
		}
		
		return v;
	}
	
	/**
	 * Cached child views of one row, filled once when the row is inflated and read back from the
	 * view tag on reuse.
	 */
	static class HolderView{
		ImageView img;
		TextView name;
		TextView price;
		TextView restaurantName;
		ViewGroup addition1_container;
		View addition1_item_2_contaienr;
		ImageView addition1_logo_1;
		ImageView addition1_logo_2;
		TextView addition1_name_1;
		TextView addition1_name_2;
		TextView addition1_price_1;
		TextView addition1_price_2;
		
		ViewGroup addition2_container;
	}

}
