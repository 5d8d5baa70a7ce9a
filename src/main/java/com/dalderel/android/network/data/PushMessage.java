/*
 * Serializable push message record holding an id, text, a long receive time, an extra string and
 * an unread flag, which is the only field with a setter.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

public class PushMessage implements Serializable{

	private static final long serialVersionUID = 3896522072455774675L;
	private String message;
	private long receiverTime;
	private String extra;
	/**
	 * This initializer never survives construction, since both constructors end by assigning
	 * unread from their argument.
	 */
	private boolean unread=true;
	private int id;
	public PushMessage(int id, String msg, long time, String extra, boolean unread){
		this.message = msg;
		this.receiverTime = time;
		this.extra = extra;
		this.unread = unread;
		this.id = id;
	}

	public PushMessage(int id, String msg, long time, String extra, boolean unread, String action, String url){
		this(id, msg, time, extra, unread);
	}
	
	public int getId() {
		return id;
	}
	public String getMessage() {
		return message;
	}
	
	public long getTime() {
		return receiverTime;
	}
	public String getExtra() {
		return extra;
	}
	
	public boolean isUnread() {
		return unread;
	}
	
	public void setUnread(boolean boo) {
		unread = boo;
	}
}
