package com.dalderel.android.usercenter;

import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts the taps that open a red-packet group, as the profile screen counts its taps.
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	private MyRedActivity act;

	GroupExpandListener(MyRedActivity act) {
		this.act = act;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		MobclickAgent.onEvent(act, "red_group_expand");
	}
}
