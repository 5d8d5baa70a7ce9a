package com.dalderel.android.usercenter;

import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	private MyRedActivity act;

	GroupCollapseListener(MyRedActivity act) {
		this.act = act;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		MobclickAgent.onEvent(act, "red_group_collapse");
	}
}
