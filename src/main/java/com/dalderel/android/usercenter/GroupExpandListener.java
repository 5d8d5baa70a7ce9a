/*
 * Receives group expand events from an expandable list and keeps the MyRedActivity it was built
 * for.
 */
package com.dalderel.android.usercenter;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	private MyRedActivity act;

	GroupExpandListener(MyRedActivity act) {
		this.act = act;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}
}
