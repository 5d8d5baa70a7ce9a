/*
 * Fills rows from City objects, putting each city's currentName in the second title view. The
 * first title is hidden but keeps the city as its tag, and the address view and delete control are
 * hidden. A ViewHolder in each row's tag holds the looked-up views for reuse.
 */
package com.dalderel.android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalderel.android.R;
import com.dalderel.android.network.data.City;

import java.util.List;

public class CityListAdapter extends ArrayAdapter<City>{

	private Context mContext;
	private int mLayoutId;
	private List<City> mItems;

	public CityListAdapter(Context context, int textViewResourceId,
			List<City> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mLayoutId = textViewResourceId;
		mItems = objects;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		try {
			City item = mItems.get(position);

			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				v = inflater.inflate(mLayoutId, null);
				ViewHolder holder = new ViewHolder();
				holder.titleView = (TextView) v.findViewById(R.id.item_title);
				holder.title2View = (TextView) v.findViewById(R.id.item_title2);
				holder.addressView = (TextView) v.findViewById(R.id.item_address);
				// The cast requires btn_delete in this layout to be a Button. The other adapters
				// hold it as a plain View.
				holder.btn_delete = (Button) v.findViewById(R.id.btn_delete);
				
				v.setTag(holder);
			}
			final ViewHolder holder = (ViewHolder) v.getTag();

			holder.titleView.setVisibility(View.GONE);
			holder.titleView.setTag(item);
			holder.title2View.setVisibility(View.VISIBLE);
			holder.title2View.setText(item.currentName());
			
			// Hidden on every bind, so a recycled row never shows address text.
			holder.addressView.setVisibility(View.GONE);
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
		Button btn_delete;
	}

}
