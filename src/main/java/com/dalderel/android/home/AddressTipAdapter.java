/*
 * Fills rows from AddressActivity.SearchItem objects. The item's name goes into the second title
 * view and its address, or empty text, into the address view. The first title is hidden and only
 * carries the item as its tag, and the delete control stays invisible. The ViewHolder kept in each
 * row's tag saves repeated id lookups when rows are recycled.
 */
package com.dalderel.android.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalderel.android.R;

import java.util.List;

public class AddressTipAdapter extends ArrayAdapter<AddressActivity.SearchItem>{

	private Context mContext;
	private int mLayoutId;
	private List<AddressActivity.SearchItem> mItems;

	public AddressTipAdapter(Context context, int textViewResourceId,
			List<AddressActivity.SearchItem> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mLayoutId = textViewResourceId;
		mItems = objects;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		try {
			AddressActivity.SearchItem item = mItems.get(position);

			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				v = inflater.inflate(mLayoutId, null);
				ViewHolder holder = new ViewHolder();
				holder.titleView = (TextView) v.findViewById(R.id.item_title);
				holder.title2View = (TextView) v.findViewById(R.id.item_title2);
				// The colour is set once at inflation, since no bind step changes it afterwards.
				holder.title2View.setTextColor(Color.parseColor("#333333"));
				holder.addressView = (TextView) v.findViewById(R.id.item_address);

				holder.btn_delete = v.findViewById(R.id.btn_delete);
				
				v.setTag(holder);
			}
			final ViewHolder holder = (ViewHolder) v.getTag();

			// Visibility is set on every bind rather than at inflation, so each row ends up the
			// same whatever the layout's defaults are.
			holder.titleView.setVisibility(View.GONE);
			holder.title2View.setVisibility(View.VISIBLE);
			holder.title2View.setText(item.name);
			holder.titleView.setTag(item);
			// When the address is null the text is cleared, so a recycled row does not keep the
			// address it showed last.
			if(item.address!=null){
				holder.addressView.setText(item.address);
			} else {
				holder.addressView.setText("");
			}
			holder.addressView.setVisibility(View.VISIBLE);
			holder.btn_delete.setVisibility(View.INVISIBLE);
			

		} catch (Exception e) {
			e.printStackTrace();
			v = null;
		}

		return v;
	}

	static class ViewHolder {
		TextView titleView;
		TextView title2View;
		TextView addressView;
		View btn_delete;
	}

}
