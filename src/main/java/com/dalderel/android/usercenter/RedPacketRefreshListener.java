package com.dalderel.android.usercenter;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to reload, unless a load is running (its answer stops the spinner).
 */
class RedPacketRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private MyRedActivity act;

	RedPacketRefreshListener(MyRedActivity act) {
		this.act = act;
	}

	@Override
	public void onRefresh() {
		if (!act.loading) {
			act.loadData(false);
		}
	}
}
