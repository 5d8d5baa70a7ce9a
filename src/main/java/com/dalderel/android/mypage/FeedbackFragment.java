/*
 * Collects a contact and a feedback text, checks them, and posts them from a worker thread. The
 * result comes back through MyHandler to handleMessage on the main thread, which closes the screen
 * on success or shows an error dialog on failure. The "send_address_feedback" argument is read in
 * onCreate, before any view is built. It switches to a mode that hides the contact field, prefills
 * the text from the saved search location and changes the title. Taps arrive through
 * FeedbackActivity, which forwards its btnClick here.
 */
package com.dalderel.android.mypage;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHCBaseActivity;
import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;

public class FeedbackFragment extends DHCBaseFragment {

	private EditText mContactEdt;
	private EditText mFeedbackEdt;
	private Handler mHandler;
	DHCBaseActivity mHomeAct;
	private TextView mCountTxt;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.activity_feedback_main, null);
		initActionBarView(v);
		initView(v);
		return v;
	};
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is read here because onCreate runs before onCreateView, so initActionBarView and
		// initView see the final flag.
		sendAddressFeedback = getArguments() != null ? getArguments().getBoolean("send_address_feedback", false) : false;
		// The handler is created on the main thread, so results posted by FeedbackThread are
		// handled on that thread.
		mHandler = new MyHandler(this);
		setHasOptionsMenu(true);
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Because of this cast, the fragment can only attach to FeedbackActivity; any other host
		// throws ClassCastException.
		mHomeAct = (FeedbackActivity) activity;
	}
	
	private void initActionBarView(View v)
	{
		if(getActivity()!=null)
		{
			View leftBtn=v.findViewById(R.id.left_layout);
			leftBtn.setVisibility(View.VISIBLE);
			
			View rightBtn=v.findViewById(R.id.right_layout);
			rightBtn.setVisibility(View.INVISIBLE);
			
			TextView title=(TextView) v.findViewById(R.id.title_txt);
			title.setText(getString(sendAddressFeedback?R.string.tell_us_you_want_order:R.string.setting_feedback));
			
			// The right slot becomes the send button, labelled with the send string; btnClick
			// treats right_layout the same as send.
			v.findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
			TextView send=(TextView) v.findViewById(R.id.right_txt);
			send.setText(getString(R.string.send));
			send.setVisibility(View.VISIBLE);
			
		}
	}

	private void initView(View v) {
		
		mFeedbackEdt = (EditText) v.findViewById(R.id.edittext);
		if (sendAddressFeedback) {
			mFeedbackEdt.setHint("");
		}
		mFeedbackEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the current length against 100; for example, 37 characters
				// gives "37/100".
				int num = mFeedbackEdt.getEditableText().toString().length();
				String txt = num + "/100";
				mCountTxt.setText(txt);
			}
		});
		// The watcher fires only on later edits, and the address prefill below runs after this
		// assignment, so mCountTxt is set before the watcher first reads it.
		mCountTxt =(TextView) v.findViewById(R.id.count);
		mContactEdt = (EditText) v.findViewById(R.id.contact);
		if (sendAddressFeedback) {
			mContactEdt.setVisibility(View.GONE);
			Location location = Settings.getSEARCH_LOCATION(getActivity());
			// If the location has no city, only the fixed sentence text is prefilled, without a
			// city name or label; if it has no label, nothing is prefilled.
			if (getActivity() != null && location != null && location.getLabel() != null) {
				mFeedbackEdt.setText(
						"我在"+(location.getCity() == null ? "" :
											location.getCity().getName() + " " + location.getLabel())+
						"，请超人赶紧来开拓市场吧！"
				);
			}
			mFeedbackEdt.getLayoutParams().height = CommonUtil.dip2px(getActivity(), 200);
		}
			
	}
	
	public void clearEdt() {
		if (mContactEdt != null) {
			mContactEdt.setText("");
		}
		if (mFeedbackEdt != null) {
			mFeedbackEdt.setText("");
		}
	}
	
	public void btnClick(View view)
	{
		// The left button closes the screen. The right button and send both validate and, when a
		// network is available, show progress and start FeedbackThread, whose outcome arrives in
		// handleMessage.
		switch (view.getId()) {
		case R.id.left_layout:
			getActivity().finish();
			break;	
		case R.id.right_layout:
		case R.id.send:
			CommonUtil.hideSoftInputWindow(getActivity());
			if(isContentValide()&&CommonUtil.isNetworkAvailable(getActivity()))
			{
				mHomeAct.showProgress(getActivity(), R.string.progress_send_feedback, false);
				new FeedbackThread().start();
			}
			break;		
		default:
			break;
		}
	}
	
	private boolean sendAddressFeedback = false;

	public boolean isContentValide()
	{
		boolean result=false;
		String subject=mContactEdt.getEditableText().toString();
		String content=mFeedbackEdt.getEditableText().toString();
		// The checks run in order and stop at the first failure with a single toast: contact first
		// (skipped in address mode), then content. Whitespace-only input counts as empty, so a
		// contact of "  " fails.
		if (!sendAddressFeedback && TextUtils.isEmpty(subject.trim())) {
			CommonUtil.showToast(getActivity(), R.string.contact_empty, Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(content.trim())) {
			CommonUtil.showToast(getActivity(), R.string.feedback_empty, Toast.LENGTH_SHORT);
		} else
		{
			result=true;
		}
		
		return result; 
	}
	
	class FeedbackThread extends Thread {
		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			try {
				// The contact is trimmed but the content is sent as typed; the send time,
				// formatted as text, is passed as the from value.
				String subject = mContactEdt.getEditableText().toString().trim();
				String content = mFeedbackEdt.getEditableText().toString();
				String from = CommonUtil.formatTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
				DHChinaApp.getInstance().request
						.restaurantFeedback(subject, from, content, CommonUtil.getAppVersion(getActivity()));
				// 11111 marks success in handleMessage; a failure carries the exception's code
				// instead, with its message in obj.
				msg.what = 11111;
				mHandler.sendMessage(msg);
			} catch (ApiException ex) {
				Logger.e("FeedbackThread error : " + ex.getMessage());
				if (mHandler != null) {
					// 返回错误信息给页面显示
					msg.obj = ex.getMessage();
					msg.what = ex.getCode();
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	public void handleMessage(Message msg) {
		String str;
		// Skipped once the fragment is detached, since getString and the dialog need an activity.
		if (getActivity() != null) {
			try {
				switch (msg.what) {
				case 11111:
					// 清空已填写内容
					if (mFeedbackEdt != null) {
						mFeedbackEdt.setText("");
					}
					CommonUtil.showToast(getActivity(), R.string.feedback_send_success,
								Toast.LENGTH_SHORT);
					mHomeAct.dismissProgress();
					getActivity().finish();
					break;
				default:
					mHomeAct.dismissProgress();
					str = (String)msg.obj;
					if (str == null) {
						str = getString(R.string.unknow_error);
					}
					new AlertDialog.Builder(getActivity())
							.setTitle(getString(R.string.app_name))
							.setMessage(str)
							.setPositiveButton(getString(android.R.string.ok), null)
							.create().show();
					break;
				}
			} catch (Exception ex){
				Logger.e(ex.getMessage());
			}
		}
	}
	
	static class MyHandler extends Handler {
		FeedbackFragment mCaller;
		MyHandler(FeedbackFragment caller) {
			this.mCaller = caller;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mCaller != null)
				mCaller.handleMessage(msg);
		}
	}

}
