/*
 * Expandable list adapter over two parallel lists: mGroups holds the header names, and the entry
 * at the same index in mPackets holds that group's packets. Headers show the name together with
 * the group's count. Child rows show amount, name, minimum order and expiry, each formatted
 * through a string resource.
 */
package com.dalderel.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalderel.android.R;
import com.dalderel.android.network.data.RedPacket;

import java.util.List;

/**
 * Red packets under their group names (usable, used, expired), each group header with its count.
 */
public class RedPacketAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<String> mGroups;
	/**
	 * Must be as long as mGroups; entry i holds the packets of group i.
	 */
	private List<List<RedPacket>> mPackets;

	public RedPacketAdapter(Context context, List<String> groups, List<List<RedPacket>> packets) {
		mContext = context;
		mGroups = groups;
		mPackets = packets;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mPackets.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mPackets.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within a group, so they repeat across groups; hasStableIds
		// returns false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching it, so the layout params apply; a
			// recycled view is reused as it is.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.red_group_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt)).setText(mContext.getString(R.string.red_group,
				mGroups.get(groupPosition), getChildrenCount(groupPosition)));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.red_item, parent, false);
		}
		// Every field is rewritten, so a recycled row never shows another packet's values.
		RedPacket packet = mPackets.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.red_value)).setText(mContext.getString(R.string.red_value, packet.getAmount()));
		((TextView) convertView.findViewById(R.id.red_name)).setText(packet.getName());
		((TextView) convertView.findViewById(R.id.red_condition)).setText(mContext.getString(R.string.red_condition, packet.getMinOrder()));
		((TextView) convertView.findViewById(R.id.red_expires)).setText(mContext.getString(R.string.red_expires, packet.getExpires()));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are display only, so taps on a packet are not reported as child clicks.
		return false;
	}
}
