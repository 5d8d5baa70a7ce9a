/*
 * Binds PushMessage objects to rows inflated from the layout id given to the constructor, showing
 * an unread dot, the message text and a formatted time. It holds the list passed to
 * setPushMessages itself rather than a copy. The caller changes that list and then calls
 * notifyDataSetChanged, and until a list is set the adapter reports no rows.
 */
package com.dalderel.android.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderel.android.R;
import com.dalderel.android.network.data.PushMessage;
import com.dalderel.android.util.CommonUtil;

import java.util.List;

public class PushMessageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PushMessage> objects;
	private int mResId;
	
	public PushMessageAdapter(Context context,int resId) {
		mInflater = LayoutInflater.from(context);
		mResId = resId;
	}

	public void setPushMessages(List<PushMessage> objects) {
		this.objects = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v=convertView;
		// A view is inflated only when the ListView has none to recycle; the holder tag saves the
		// findViewById lookups on reused rows.
		if(v==null)
		{
			v=mInflater.inflate(mResId, null);
			PushMessageViewHolder viewHolder = new PushMessageViewHolder();
			viewHolder.point = (ImageView) v.findViewById(R.id.push_point);
			viewHolder.message = (TextView) v.findViewById(R.id.push_msg);
			viewHolder.time = (TextView) v.findViewById(R.id.push_time);
			v.setTag(viewHolder);
		}
		PushMessageViewHolder viewHolder = (PushMessageViewHolder) v.getTag();
		// INVISIBLE keeps the dot's space, so read and unread texts line up.
		viewHolder.point.setVisibility(objects.get(position).isUnread() ? View.VISIBLE : View.INVISIBLE);
		viewHolder.message.setText(objects.get(position).getMessage());
		viewHolder.time.setText(CommonUtil.formatTimeMillis(objects.get(position).getTime(), "yyyy-MM-dd HH:mm:ss"));
		
		return v;
	}

	@Override
	public int getCount() {
		return objects == null ? 0 : objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects == null ? null : objects.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	static class PushMessageViewHolder {
		ImageView point;
		TextView message;
		TextView time;
	}
}
