/*
 * Receives group collapse events from an expandable list and keeps the MyRedActivity it was built
 * for.
 */
package com.dalderel.android.usercenter;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	private MyRedActivity act;

	GroupCollapseListener(MyRedActivity act) {
		this.act = act;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
	}
}
