/*
 * Binds a restaurant menu item's option sets to an expandable list, with one group per option set
 * and one child row per choice. Group count, titles, descriptions and prices come from the item's
 * option sets. Each row's check state, mandatory flag and child contents come from the
 * FlavorManager's FlavorData for the same group index. Row views are inflated once and reused
 * through view holders kept in each view's tag. Every bind therefore resets each visibility and
 * text it touches.
 */
package com.dalderel.android.home;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.data.RestaurantMenuItemChoice;
import com.dalderel.android.network.data.RestaurantMenuItemChoiceItem;

import java.util.List;

public class RestaurantMenuFlavorAdapter extends BaseExpandableListAdapter {
	Context mContext;
	/**
	 * Taken from the menu item's option sets at construction. It decides the group count, each
	 * group's child count and the group header texts.
	 */
	List<RestaurantMenuItemChoice> mFlavorList = null;
	LayoutInflater mInflater;
	RestaurantMenuItem mMenuItem = null;
	/**
	 * Supplies per-group FlavorData (items, mandatory flag, selection state). Its group indexes
	 * must match mFlavorList's.
	 */
	FlavorManager mFlavorManager;

	/**
	 * Caches a child row's subviews in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	static class ChildViewHolder {
		View container;
		TextView titleView;
		TextView descView;
		ImageView chbView;
		ImageView chbMultiView;
		TextView moneyView;
		View headDivider;
		View lastDivider;
	}

	static class GroupViewHolder {
		TextView titleView = null;
		ImageView arrow = null;
		TextView description = null;
		View descLayout = null;
		TextView price = null;
		View line;
		View divider;
		View lastDivider;
	}

	public RestaurantMenuFlavorAdapter(Context context, RestaurantMenuItem menuItem, FlavorManager manager) {
		this.mContext = context;
		this.mMenuItem = menuItem;
		this.mFlavorList = mMenuItem.getOptionSets();
		this.mInflater = LayoutInflater.from(mContext);
		mFlavorManager = manager;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;

		// A new row is inflated only when the list has no recycled view to hand back.
		if (v == null) {
			v = mInflater.inflate(R.layout.restaurantmenu_flavor_child, null);
			ChildViewHolder holder = new ChildViewHolder();
			holder.container = v.findViewById(R.id.item_container);
			holder.titleView = (TextView) v.findViewById(R.id.item_title);
			holder.descView = (TextView) v.findViewById(R.id.item_title_description);
			holder.moneyView = (TextView) v.findViewById(R.id.item_money);
			holder.chbView = (ImageView) v.findViewById(R.id.item_chb);
			holder.chbMultiView = (ImageView) v.findViewById(R.id.item_chb_multi);
			holder.headDivider = v.findViewById(R.id.head_divider);
			holder.lastDivider = v.findViewById(R.id.last_divider);
			v.setTag(holder);
		}

		ChildViewHolder holder = (ChildViewHolder) v.getTag();
		// The head divider is always hidden. The bottom divider shows only under a group's last
		// child, and is reset on every bind because a recycled row may have been a last child
		// before.
		holder.headDivider.setVisibility(View.GONE);
		holder.lastDivider.setVisibility((isLastChild ? View.VISIBLE : View.GONE));

		ImageView mainChb = null;
		FlavorData data = mFlavorManager.getFlavorData(groupPosition);
		// Mandatory groups show the chbView image and other groups show chbMultiView. The other
		// image is hidden so a reused row never shows both.
		if (!data.isMandatory()) {
			holder.chbView.setVisibility(View.GONE);
			holder.chbMultiView.setVisibility(View.VISIBLE);
			mainChb = holder.chbMultiView;
		} else {
			holder.chbView.setVisibility(View.VISIBLE);
			holder.chbMultiView.setVisibility(View.GONE);
			mainChb = holder.chbView;
		}

		// Stores the row's group and child positions on the container, so code reading that tag
		// can map the row back to its choice. It is rewritten each bind because recycled rows
		// change position.
		final int[] positonObj = new int[2];
		positonObj[0] = groupPosition;
		positonObj[1] = childPosition;
		holder.container.setTag(positonObj);

		// The row's content comes from FlavorData, while getChildrenCount uses the option set's
		// item list, so both lists must line up index for index.
		RestaurantMenuItemChoiceItem item = data.getItems().get(childPosition);

		holder.titleView.setText(item.getName().trim());
		holder.moneyView.setText(DHCUtil.formatRMB(mContext, item.getPrice()));

		mainChb.setSelected(data.isSelected(item.getId()));
		// A missing or empty description hides the line instead of leaving a blank gap.
		if (item.getDescription() != null && !item.getDescription().equals("")) {
			holder.descView.setVisibility(View.VISIBLE);
			holder.descView.setText(item.getDescription());
		} else {
			holder.descView.setVisibility(View.GONE);
		}

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per item in the option set. An out-of-range group index throws from the list
		// lookup.
		return mFlavorList.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return mFlavorList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		GroupViewHolder groupViewHolder = null;
		RestaurantMenuItemChoice item = mFlavorList.get(groupPosition);

		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			v = mInflater.inflate(R.layout.restaurantmenu_flavor_group, null);
			groupViewHolder.titleView = (TextView) v.findViewById(R.id.item_title);
			groupViewHolder.arrow = (ImageView) v.findViewById(R.id.arrow);
			groupViewHolder.description = (TextView) v.findViewById(R.id.description);
			groupViewHolder.price = (TextView) v.findViewById(R.id.price);
			groupViewHolder.descLayout = v.findViewById(R.id.desc_layout);
			groupViewHolder.line = v.findViewById(R.id.line);
			groupViewHolder.divider = v.findViewById(R.id.group_divider);
			groupViewHolder.lastDivider = v.findViewById(R.id.last_divider);
			v.setTag(groupViewHolder);
		}

		groupViewHolder = (GroupViewHolder) v.getTag();
		// The bottom divider shows only while the group is collapsed, since an expanded group ends
		// with its last child's divider instead.
		groupViewHolder.lastDivider.setVisibility(isExpanded ? View.GONE : View.VISIBLE);

		FlavorData data = mFlavorManager.getFlavorData(groupPosition);
		// INVISIBLE rather than GONE keeps the marker's space, so header layout doesn't shift when
		// selection changes.
		groupViewHolder.line.setVisibility(data.isSelected() ? View.VISIBLE : View.INVISIBLE);
		if (data.isMandatory()) {
			String fullName = item.getName() + mContext.getString(R.string.required);
			SpannableString titleSpan = new SpannableString(item.getName() + mContext.getString(R.string.required));
			// Only the appended required suffix turns red. For a 5-character name and a
			// 4-character suffix, characters 5 to 9 are coloured.
			titleSpan.setSpan(new ForegroundColorSpan(0xffff0000), item.getName().length(), fullName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			groupViewHolder.titleView.setText(titleSpan);
		} else {
			groupViewHolder.titleView.setText(item.getName());
		}

		groupViewHolder.description.setText(item.getDesc());
		groupViewHolder.price.setText(item.getTotalPrice());

		// Slashes count as blank, so a description such as "/ /" hides the description area just
		// as null or whitespace does.
		if (item.getDesc() == null || item.getDesc().replace('/', ' ').trim().equals("")) {
			groupViewHolder.descLayout.setVisibility(View.GONE);
		} else {
			groupViewHolder.descLayout.setVisibility(View.VISIBLE);
		}

		if (isExpanded) {
			groupViewHolder.arrow.setImageResource(R.drawable.flavorgroup_indicator_expand_s);
		} else {
			groupViewHolder.arrow.setImageResource(R.drawable.flavorgroup_indicator_closed_s);
		}

		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are all 0, so the list must not rely on them to track rows across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable, so the expandable list treats child rows as disabled
		// items.
		return false;
	}
}
