/*
 * Shows the logged-in user's coin balance. When logged in, it shows the Account stored by DBHelper
 * at once, plays the ball animation, and starts GetUserInfoThread, whose 11111 reply carries a
 * fresh Account that replaces the number. When not logged in, it opens LoginActivity and closes if
 * that returns result 0. Coming back from a login or from GiftCenterActivity re-reads the stored
 * balance.
 */
package com.dalderel.android.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.network.data.Account;
import com.dalderel.android.network.thread.GetUserInfoThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;

public class MyCoinActivity extends TitleBaseActivity {

	private TextView mMyCoin;
	private View ball;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coin);
		initActionBarView();
		ball = findViewById(R.id.ball);
		mMyCoin = (TextView) findViewById(R.id.my_coin);

		if (CommonUtil.haveLogined()) {
			new GetUserInfoThread(mHanlder).start();
			// The stored balance appears at once, while the thread fetches the current one that
			// the handler writes later.
			updateCoinValue();
			startBallAnimation();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("login_type", 0);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
		case R.id.coin_station:
			Intent intent = new Intent(this, GiftCenterActivity.class);
			startActivityForResult(intent, 4);
			break;
		}
	}

	private void updateCoinValue() {
		Account user = DBHelper.getInstance().getAccount();
		if (user != null && mMyCoin != null) {
			mMyCoin.setText(CommonUtil.formatNumber(user.getCurrentPoint()));
		}
	}

	private void startBallAnimation() {
		// Moves the ball down 20dp over 1000 ms and, with one reverse repeat, back up over another
		// 1000 ms; AnticipateInterpolator pulls it slightly backward before each leg.
		Animation anim = new TranslateAnimation(0, 0, 0,
				CommonUtil.dip2px(this, 20));
		anim.setDuration(1000);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(1);
		anim.setInterpolator(new AnticipateInterpolator());
		ball.startAnimation(anim);
	}

	private void initActionBarView() {
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.my_coin));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the login: result 0 (RESULT_CANCELED) closes this screen, result 1111 shows
		// the stored balance; request 4 is the gift center.
		if (requestCode == 0) {
			if (resultCode == 0) {
				finish();
			} else if (resultCode == 1111) {
				updateCoinValue();
			}
		} else if (requestCode == 4) {
			updateCoinValue();
		}
	}

	/**
	 * Runs on the main thread, so it can set the text view directly; codes other than 11111 show
	 * msg.obj as a toast, or the unknown-error string when it is null.
	 */
	private Handler mHanlder = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11111:
				// For 11111, msg.obj carries the Account; a null object leaves the shown balance
				// unchanged.
				Account user = (Account) msg.obj;
				if (user != null) {
					mMyCoin.setText(CommonUtil.formatNumber(user.getCurrentPoint()));
				}
				break;
			default:
				dismissProgress();
				String msgTxt = (String) msg.obj;
				String msgShow = msgTxt == null ? getString(R.string.unknow_error)
						: msgTxt;
				CommonUtil.showToast(MyCoinActivity.this, msgShow, Toast.LENGTH_SHORT);
				break;
			}
		}
	};
}
