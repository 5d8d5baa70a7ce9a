/*
 * Runnable that loads the served city list and stores it in the shared DHChinaApp.cities holder.
 * It then marks the app as having the city list, posts 1991 to the optional handler and saves the
 * cities to the database. A null or empty result changes none of these.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.CityList;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Logger;

public class ServiceCitiesThread implements Runnable{
	private Handler mHandler;
	
	public ServiceCitiesThread(Handler handler) {
		this.mHandler = handler;
	}
	
	@Override
	public void run() {
		DHChinaApp app = DHChinaApp.getInstance();
		try {
			CityList cities = DHChinaApp.getInstance().request.serviceCities();
			if (cities != null && cities.size() > 0) {
				DHChinaApp.cities.setCities(cities.getCities());
				// The flag is set before the handler is notified, so the receiver already sees it
				// as true.
				app.setServiceCityed(true);
				if (mHandler != null) {
					mHandler.sendEmptyMessage(1991);
				}
				// The save runs after the handler message is sent, so the receiver may handle that
				// message before the database write finishes.
				DBHelper.getInstance().saveCitys(cities.getCities());
			}
		} catch (ApiException e) {
			Logger.e("ServiceCitiesThread error : " + e.getMessage());
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = e.getCode();
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
		// Runs after both the success path and the ApiException path, so the in-progress flag is
		// cleared in either case.
		app.setIsServiceCitying(false);
	}
	
}
