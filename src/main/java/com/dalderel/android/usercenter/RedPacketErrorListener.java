/*
 * Ends a failed red packet request: it clears loading so pull-to-refresh works again, stops the
 * spinner and shows only view 1.
 */
package com.dalderel.android.usercenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RedPacketErrorListener implements Response.ErrorListener {
	private MyRedActivity act;

	RedPacketErrorListener(MyRedActivity act) {
		this.act = act;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		act.loading = false;
		act.swipeRefresh.setRefreshing(false);
		act.showOnly(1);
	}
}
