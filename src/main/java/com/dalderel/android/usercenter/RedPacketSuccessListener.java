/*
 * Turns the red packet reply into parallel lists of group names and packets, then installs a new
 * adapter built from them. The loading flag and the spinner are reset before parsing, so a
 * malformed reply clears them as well.
 */
package com.dalderel.android.usercenter;

import com.android.volley.Response;
import com.dalderel.android.adapter.RedPacketAdapter;
import com.dalderel.android.network.data.RedPacket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the red packets in their groups, or shows that there are none.
 */
class RedPacketSuccessListener implements Response.Listener<JSONObject> {
	private MyRedActivity act;

	RedPacketSuccessListener(MyRedActivity act) {
		this.act = act;
	}

	@Override
	public void onResponse(JSONObject response) {
		act.loading = false;
		act.swipeRefresh.setRefreshing(false);
		List<String> groups = new ArrayList<String>();
		// Index i in both lists describes the same group.
		List<List<RedPacket>> packets = new ArrayList<List<RedPacket>>();
		try {
			JSONArray array = response.getJSONArray("groups");
			for (int i = 0; i < array.length(); i++) {
				groups.add(array.getJSONObject(i).getString("name"));
				List<RedPacket> list = new ArrayList<RedPacket>();
				JSONArray items = array.getJSONObject(i).getJSONArray("red_packets");
				for (int j = 0; j < items.length(); j++) {
					list.add(new RedPacket(items.getJSONObject(j)));
				}
				packets.add(list);
			}
		} catch (JSONException e) {
			// Any missing key or wrong type drops the whole reply, and the previous adapter stays
			// in place.
			act.showOnly(1);
			return;
		}
		act.adapter = new RedPacketAdapter(act, groups, packets);
		act.expandableList.setAdapter(act.adapter);
		// Example: {"groups": []} gives 3, while a group with no packets still counts and gives 0.
		act.showOnly(groups.isEmpty() ? 3 : 0);
	}
}
