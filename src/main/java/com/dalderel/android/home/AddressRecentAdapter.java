/*
 * Fills list rows from a list of Location objects and shows each item's label. The item is
 * attached as the tag of both the title view and the delete control, so a handler on either can
 * find its Location. Rows are reused through a ViewHolder kept in the row's tag.
 */
package com.dalderel.android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalderel.android.R;
import com.dalderel.android.network.data.Location;

import java.util.List;

public class AddressRecentAdapter extends ArrayAdapter<Location>{

	private Context mContext;
	private int mLayoutId;
	private List<Location> mItems;

	public AddressRecentAdapter(Context context, int textViewResourceId,
			List<Location> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mLayoutId = textViewResourceId;
		mItems = objects;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		try {
			Location item = mItems.get(position);

			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				v = inflater.inflate(mLayoutId, null);
				ViewHolder holder = new ViewHolder();
				holder.titleView = (TextView) v.findViewById(R.id.item_title);

				holder.btn_delete = v.findViewById(R.id.btn_delete);
				
				v.setTag(holder);
			}
			final ViewHolder holder = (ViewHolder) v.getTag();

			holder.titleView.setText(item.getLabel());
			holder.titleView.setTag(item);
			// Unlike the title text, the delete control's visibility is left unchanged here. Its
			// tag is set on every bind because a recycled row last held another item.
			holder.btn_delete.setTag(item);

		} catch (Exception e) {
			e.printStackTrace();
			v = null;
		}

		return v;
	}

	static class ViewHolder {
		TextView titleView;
		View btn_delete;
	}

}
