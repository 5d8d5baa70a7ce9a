/*
 * Fills list rows from a list of LocationResult objects. Each row shows the item's label in its
 * title view, keeps the item as that view's tag, and has its delete control hidden. Rows are
 * reused through a ViewHolder stored in the row's tag.
 */
package com.dalderel.android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalderel.android.R;
import com.dalderel.android.network.data.LocationResult;

import java.util.List;

public class AddressLocationResultAdapter extends ArrayAdapter<LocationResult>{

	private Context mContext;
	private int mLayoutId;
	/**
	 * Kept so getView can read rows by position.
	 */
	private List<LocationResult> mItems;

	public AddressLocationResultAdapter(Context context, int textViewResourceId,
			List<LocationResult> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mLayoutId = textViewResourceId;
		mItems = objects;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		try {
			LocationResult item = mItems.get(position);

			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				// The id lookups run only when a new row is inflated. A recycled row takes its
				// ViewHolder back from the tag instead.
				v = inflater.inflate(mLayoutId, null);
				ViewHolder holder = new ViewHolder();
				holder.titleView = (TextView) v.findViewById(R.id.item_title);

				holder.btn_delete = v.findViewById(R.id.btn_delete);
				
				v.setTag(holder);
			}
			final ViewHolder holder = (ViewHolder) v.getTag();

			holder.titleView.setText(item.getLabel());
			holder.titleView.setTag(item);
		
			holder.btn_delete.setVisibility(View.INVISIBLE);
			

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
