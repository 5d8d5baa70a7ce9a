/*
 * Asks whether a restaurant is a favorite and posts what 11111 with arg1 set to 1 for yes and 0
 * for no. On ApiException only a log line is written and no message is sent.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.Logger;

public class GetWhetherFavoriteRestaurantThread extends Thread{
	String restaurantId;
	Handler mHandler;

	public GetWhetherFavoriteRestaurantThread(Handler handler,String restaurantId) {
		this.restaurantId = restaurantId;
		this.mHandler = handler;
	}
	
	@Override
	public void run() {
		try {
			boolean whetherFavorite = DHChinaApp.getInstance().request.isFavorite(restaurantId);
			Message msg = mHandler.obtainMessage();
			msg.arg1 = whetherFavorite?1:0;
			msg.what = 11111;
			mHandler.sendMessage(msg);
		} catch (ApiException e) {
			Logger.e("GetWhetherFavoriteRestaurantThread error : " + e.getMessage());
		}
	}

}
