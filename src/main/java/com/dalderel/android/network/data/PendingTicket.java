/*
 * Holds a ticket string and an int duration from a JSON reply; both keys are required, and a
 * missing one or a non-numeric duration throws JSONException.
 */
package com.dalderel.android.network.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingTicket {

	@Override
	public String toString() {
		return "PendingTicket [ticket=" + ticket + ", duration=" + duration
				+ "]";
	}
	private String ticket;
	private int duration;

	public String getTicket() {
		return ticket;
	}
	public int getDuration() {
		return duration;
	}
	public PendingTicket(JSONObject jsonObj) throws JSONException {
		ticket = jsonObj.getString("ticket");
		duration = jsonObj.getInt("duration");
	}

}
