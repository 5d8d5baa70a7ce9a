/*
 * Shows the user center: avatar, either a sign-in prompt or the nickname depending on login state,
 * an unread push-message badge, and menu rows that open other screens. onCreateView finds the
 * views and sets the badge. onStart then calls updateUI on every start to match the current login
 * state. btnClick routes taps by view id, sending the nickname and password rows to the login
 * screen when nobody is logged in. Page time is reported to analytics between onResume and
 * onPause.
 */
package com.dalderel.android.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.mypage.FeedbackActivity;
import com.dalderel.android.mypage.SettingActivity;
import com.dalderel.android.mypage.ShareActivity;
import com.dalderel.android.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

public class UserCenterFragment extends DHCBaseFragment {

	private ImageView mAvatarImg;
	private TextView mLoginTxt;
	private TextView mNickNameTxt;
	private TextView mPushMsgCountTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so that each visible period is measured once.
		MobclickAgent.onPageStart("PersonalCenter");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalCenter");
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreateView, so the views exist, and the login state is refreshed
		// each time the fragment becomes visible again.
		updateUI();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_user_center, null);
		initView(v);
		// The badge count is read from the host activity once here; the method is public so the
		// count can be set again later.
		setUnreadPushMsgCount();
		return v;
	}

	private void initView(View v) {

		mAvatarImg = (ImageView) v.findViewById(R.id.avatar);
		mLoginTxt = (TextView) v.findViewById(R.id.signin_signout);
		mNickNameTxt = (TextView) v.findViewById(R.id.nick_name);
		mNickNameTxt.setVisibility(View.VISIBLE);
		// Shown unconditionally here; updateUI in onStart then hides it when nobody is logged in.
		mNickNameTxt.setText(CommonUtil.getNickName());

		mPushMsgCountTextView = (TextView) v.findViewById(R.id.push_msg_count);
	}

	public void updateUI() {
		// Skips all work if called before onCreateView has found the views.
		if (mLoginTxt != null && mNickNameTxt != null && mAvatarImg != null) {
			if (CommonUtil.haveLogined()) {
				mAvatarImg.setBackgroundResource(R.drawable.user_avatar);
				mLoginTxt.setVisibility(View.GONE);
				mNickNameTxt.setVisibility(View.VISIBLE);
				// A null nickname leaves the previously shown text in place.
				if (CommonUtil.getNickName() != null) {
					mNickNameTxt.setText(CommonUtil.getNickName());
				}
			} else {
				mLoginTxt.setVisibility(View.VISIBLE);
				mNickNameTxt.setVisibility(View.GONE);
				mNickNameTxt.setText("");
				mAvatarImg.setBackgroundResource(R.drawable.user_avatar);
			}
		}
	}

	public void btnClick(View btn) {
		switch (btn.getId()) {
		case R.id.modify_user_name_container:
			// When not logged in, opens the login screen instead, and break skips the edit screen.
			if (!CommonUtil.haveLogined()) {
				goToLoginActivity();
				break;
			}
			Intent i = new Intent(getActivity(), CommonEditActivity.class);
			i.putExtra("type", 1);
			
			// Passes the currently displayed nickname as the CharSequence extra "user_name", with
			// type 1.
			i.putExtra("user_name", mNickNameTxt.getText());
			startActivityForResult(i, 0);
			MobclickAgent.onEvent(getActivity(), "Change nickname");

			break;

		case R.id.modify_pwd_container:
			if (!CommonUtil.haveLogined()) {
				goToLoginActivity();
				break;
			}
			Intent changePwdIntent = new Intent(getActivity(), ChangePwdActivity.class);
			startActivityForResult(changePwdIntent, 1);

			MobclickAgent.onEvent(getActivity(), "Change password");

			break;

		case R.id.share_container:
			Intent share = new Intent(getActivity(), ShareActivity.class);
			startActivityForResult(share, 11);

			MobclickAgent.onEvent(getActivity(), "Share");
			break;

		case R.id.feedback_container:
			Intent feedback = new Intent(getActivity(), FeedbackActivity.class);
			startActivityForResult(feedback, 9);

			MobclickAgent.onEvent(getActivity(), "Feedback");
			break;


		case R.id.signin_signout:

			MobclickAgent.onEvent(getActivity(), "Log in and register entry");
			goToLoginActivity();
			break;

		case R.id.my_coin_container:

			Intent coinIntent = new Intent(getActivity(),
					MyCoinActivity.class);
			startActivityForResult(coinIntent, 3);

			MobclickAgent.onEvent(getActivity(), "Git center");

			break;

		case R.id.settings_container:
			Intent settings = new Intent(getActivity(), SettingActivity.class);
			startActivityForResult(settings, 10);

			MobclickAgent.onEvent(getActivity(), "Settings");
			break;

		default:
			break;
		}
	}

	public void setUnreadPushMsgCount() {

		if (getActivity() != null) {
			// The host must be a HomeActivity, otherwise this cast throws ClassCastException.
			HomeActivity main = (HomeActivity) getActivity();
			int count = main.mUnreadPushMsgCount;
			
			if (mPushMsgCountTextView != null) {
				// A count of 0 hides the badge but keeps its space; any other value is shown as
				// text, so 3 becomes "3".
				mPushMsgCountTextView.setVisibility(count == 0 ? View.INVISIBLE
						: View.VISIBLE);
				mPushMsgCountTextView.setText(count + "");
			}
		}
	}

	private void goToLoginActivity() {
		// Logs the tracking event first, then opens LoginActivity with request code 5.
		DHCUtil.trackEvent("click/login_signup", "click menu list login/signup", "");
		Intent i = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(i, 5);
	}
}
