/*
 * Splash screen that waits one second and then replaces itself with either the welcome screens or
 * the home screen. During that second, onCreate does startup work. It reinstalls the launcher
 * shortcut when the stored shortcut version is out of date, clears the stored default city and
 * search location, and requests a location fix. It also starts background threads for a guest
 * token or user info as needed, and starts NewRelic and the Umeng channel setting. onResume and
 * onPause bracket Umeng page tracking under the name "StartPage".
 */
package com.dalderel.android;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.network.data.Account;
import com.dalderel.android.network.thread.GetTokenThread;
import com.dalderel.android.network.thread.GetUserInfoThread;
import com.dalderel.android.util.BaiduLocationManager;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Settings;
import com.newrelic.agent.android.NewRelic;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class IntroActivity extends DHCBaseActivity {
	
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StartPage"); //统计页面
    }

    protected void onPause() {
       super.onPause();
       MobclickAgent.onPageEnd("StartPage");
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		
		// The stored version is compared with Settings.SHORTCUT_VERSION, so the shortcut is
		// rebuilt once per version change, not on every launch; saving the version afterwards is
		// what stops a repeat.
		if (Settings.getSHORTCUT_VERSION(this) != Settings.SHORTCUT_VERSION) {
			// The old shortcut is uninstalled before the install broadcast below, which targets
			// this same activity under the app name.
			delShortcut();
            Intent shortcutIntent = new Intent("android.intent.action.MAIN");
            shortcutIntent.setClassName(this, this.getClass().getName());
            Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(
                    this, R.drawable.ic_launcher);
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            intent.putExtra("duplicate", false);
            sendBroadcast(intent);
            
            Settings.setSHORTCUT_VERSION(this);
		}
		
    	// TimerTask runs on the Timer's own thread, so starting an activity has to hop to the UI
    	// thread; everything after the schedule call still runs immediately, well before the task
    	// fires 1000 ms later.
    	Timer timer = new Timer();
    	TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// the welcome screens are shown until the stored launch flag equals 6
						boolean isFirstLaunch = (Settings.getFIRST_LAUNCH_LATEST_APP(IntroActivity.this) != 6) ? true : false;
						
						if (isFirstLaunch) {
							startActivity(new Intent(IntroActivity.this, WelcomeActivity.class));
			    			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
						} else {
							startActivity(new Intent(IntroActivity.this, HomeActivity.class));
			    			overridePendingTransition(R.anim.activity_fade_in_1, R.anim.hold);
						}
						
			    		// Finishing removes the splash from the back stack, so pressing Back on
			    		// the next screen does not return here.
			    		finish();
					}
				});
			}
    	};
    	
		timer.schedule(task, 1000L);
		
		Settings.setDEFAULT_CITY(this, "");
		Settings.deleteSEARCH_LOCATION(this);
		
		BaiduLocationManager.getInstance(getApplicationContext()).requestLocation();
		
		// A guest token is only requested when nobody is logged in and no guest token is stored
		// yet.
		if (!CommonUtil.haveLogined() && CommonUtil.isGuestTokenNull()) {
			getToken();
		}
		
		Account account = DBHelper.getInstance().getAccount();
		// Logged in but with no Account in the local database, the user info is fetched again in
		// the background.
		if (CommonUtil.haveLogined() && account == null) {
			new GetUserInfoThread(null).start();
		}
		
		NewRelic.withApplicationToken("YOUR_NEWRELIC_APP_TOKEN").start(this.getApplication());
		
		AnalyticsConfig.setChannel(DHChinaApp.CAMPAIGN.id);
		Log.i("campaign", "campaign: " + DHChinaApp.CAMPAIGN.id);
	}
	
	private void getToken() {
		// The Handler binds to the calling thread's looper, here the main thread, so
		// GetTokenThread can post back to the UI.
		Handler handler = new Handler();
		GetTokenThread thread = new GetTokenThread(handler, 0);
		thread.start();
	}
	
	/**
	 * Builds an uninstall broadcast that matches the shortcut by app name and by a MAIN intent for
	 * this activity's component, with the class name built as package name plus getLocalClassName.
	 */
	private void delShortcut() {
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        String title = getString(R.string.app_name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        String appClass = getPackageName() + "." + getLocalClassName();
        ComponentName comp = new ComponentName(getPackageName(), appClass);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                new Intent(Intent.ACTION_MAIN).setComponent(comp));

        sendBroadcast(shortcut);
    }
}
