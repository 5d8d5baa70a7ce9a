/*
 * Registers the device with the server in the background and reports nothing back: it reads the
 * Android id and the device id and passes both to deviceRegister.
 */
package com.dalderel.android.network.thread;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.util.DeviceToken;

public class DeviceRegisterThread extends Thread{

	public DeviceRegisterThread() {
		
	}

	@Override
	public void run() {
		try {
			RequestGateWay request =  DHChinaApp.getInstance().request;
			String androidId = DeviceToken.getAndroidId(DHChinaApp.getContext());
			String deviceId = DeviceToken.getDeviceId(DHChinaApp.getContext());
			// When the device id is null or empty, the Android id is sent in its place, so both
			// arguments then carry the same value.
			if (deviceId == null || deviceId.length() <= 0)
				deviceId = androidId;
			request.deviceRegister(deviceId, androidId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
