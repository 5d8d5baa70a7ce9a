/*
 * Turns menu categories into side-list rows, highlighting one selected row and showing on each a
 * badge with the number of basket units from that category. Every getView reads the cart of the
 * restaurant held by the hosting RestaurantMenuActivity, so badges follow the basket whenever the
 * list redraws. updateSelectedIndex redraws only when the selection moves.
 */
package com.dalderel.android.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.basket.BasketManager;
import com.dalderel.android.network.data.RestaurantMenuCategory;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.util.CommonUtil;

import java.util.List;

public class RestaurantCategoryListAdapter extends ArrayAdapter<RestaurantMenuCategory> {
	
	RestaurantMenuActivity mActivity;
	/**
	 * Position of the highlighted row; the first row is selected until updateSelectedIndex changes
	 * it.
	 */
	int selectIndex=0;
	/**
	 * Layout resource inflated for each new row, taken from the constructor's resource argument.
	 */
	int resId;
	public RestaurantCategoryListAdapter(RestaurantMenuActivity context, int textViewResourceId,
			List<RestaurantMenuCategory> objects) {
		
		super(context,textViewResourceId, objects);
		this.mActivity=context;
		this.resId=textViewResourceId;
	}
	public void updateSelectedIndex(int index)
	{
		// Passing the current index is a no-op, so repeated calls do not redraw the list.
		if(index!=selectIndex)
		{
			selectIndex=index;
			notifyDataSetChanged();
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=convertView;
		RestaurantMenuCategory item=getItem(position);
		
		// A recycled view is reused only if it carries a holder in its tag; otherwise a fresh row
		// is inflated.
		if (v == null||(GroupViewHolder)v.getTag()==null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			GroupViewHolder groupViewHolder = new GroupViewHolder();		
			v = inflater.inflate(resId, null);
			groupViewHolder.bg_container=(LinearLayout) v.findViewById(R.id.bg_container);
			groupViewHolder.topIcon=v.findViewById(R.id.topItemsIcon);
			groupViewHolder.item_title=(TextView) v.findViewById(R.id.item_title);
			groupViewHolder.description=(TextView) v.findViewById(R.id.description);
			groupViewHolder.quantity=(TextView) v.findViewById(R.id.category_quantity);
			groupViewHolder.divider=v.findViewById(R.id.divider);
			v.setTag(groupViewHolder);
		}
		
		GroupViewHolder groupViewHolder=(GroupViewHolder) v.getTag();
		groupViewHolder.item_title.setText(item.getName());
		if(CommonUtil.isNotNull(item.getDescription()))
		{
			groupViewHolder.description.setText(item.getDescription());
			groupViewHolder.description.setVisibility(View.GONE);
		}else
		{
			groupViewHolder.description.setVisibility(View.GONE);
		}
		// Selected row: marker visible, divider hidden, white background; other rows hide the
		// marker, show the divider and use the #f1f1f1 background.
		groupViewHolder.topIcon.setVisibility(selectIndex==position?View.VISIBLE:View.INVISIBLE);
		groupViewHolder.divider.setVisibility(selectIndex==position?View.INVISIBLE:View.VISIBLE);
		groupViewHolder.bg_container.setBackgroundColor(selectIndex==position?Color.WHITE:Color.parseColor("#f1f1f1"));
		// count basket items of this category: same id and same top-category flag
		int quantity=0;
		Basket basket=BasketManager.getInstance().getCart(mActivity.mSimpleRestaurant.getId());
		List<BasketItem> items=basket.getItems();
		// Every menu item of the category is checked against every basket line and matching
		// quantities are summed, so two basket lines for the same dish both count.
		for(RestaurantMenuItem menuItem:item.getItems())
		{
			for(BasketItem i:items)
			{
				// The XOR is true when the flags differ, so the negation keeps only equal flags: a
				// top-category basket line never counts toward a dish outside the top category,
				// while false with false matches.
				if(i.getItem().getId().equals(menuItem.getId())&&!(i.getItem().isTopCategory()^menuItem.isTopCategory()))
				{
					quantity+=i.getQuantity();
				}
			}
		}
		// A total of 0 hides the badge entirely rather than showing "0".
		if(quantity>0)
		{
			groupViewHolder.quantity.setVisibility(View.VISIBLE);
			groupViewHolder.quantity.setText(quantity+"");
		}else
		{
			groupViewHolder.quantity.setVisibility(View.GONE);
		}
		return v;
	}
	
	/**
	 * Cached in the row's tag, so the views are looked up once when the row is inflated rather
	 * than on every getView.
	 */
	static class GroupViewHolder {
		LinearLayout bg_container=null;
		View topIcon=null;
		TextView item_title=null;
		TextView description=null;
		TextView quantity=null;
		View divider;
	}

}
