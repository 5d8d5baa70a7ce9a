/*
 * Collects a shipping name, phone and address for redeeming the Gift passed in the "exchange_obj"
 * extra, and prefills them from the address saved in Settings. Watchers on the name and phone
 * fields show or hide their clear buttons, and they enable the confirm button only while both
 * fields hold text. Confirming validates the phone and saves the entered address back to Settings.
 * When the network is up, it then runs ExchangeTask, which submits the exchange off the main
 * thread and refreshes user info. On success the task toasts and finishes the screen; on failure
 * it toasts the error.
 */
package com.dalderel.android.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.home.AddressInfo;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.Gift;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Settings;

public class UserExchangeInfoActivity extends TitleBaseActivity{
	 private EditText mNameEdit;
	 private EditText mTelEdt;
	 private EditText mAddressEdt;
	 private Button mConfirmBtn;
	 
	 private AddressInfo mAddressInfo;
	 private TextView giftName;
	 
	 private Gift exchangeObj;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_exchange_info);
		// Must be non-null, because initView reads its name and ExchangeTask reads its id.
		exchangeObj = (Gift) getIntent().getSerializableExtra("exchange_obj");
		
		// May be null when nothing has been saved yet; fillAddressInfo then leaves the fields as
		// the layout defines them.
		mAddressInfo = Settings.getGIFT_ADDRESS(this);
		initView();
	}

	 private void initView(){
		 initActionBarView();
		 
		 giftName = (TextView) findViewById(R.id.gift_name);
		 String coin = getString(R.string.exchange_obj,exchangeObj.getName());
		 SpannableString msp =new SpannableString(coin);
		 // Colors the text from index 5 to the end, so the first five characters of the formatted
		 // string keep the default color; a formatted string shorter than five characters would
		 // make setSpan throw.
		 msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.action_bar_bg)), 5, coin.length(),
		          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 giftName.setText(msp);
		 
		 final View deleteName = findViewById(R.id.delete_all_name);
		 final View deleteTel = findViewById(R.id.delete_all_telephone);
	  
	    mTelEdt = (EditText) findViewById(R.id.edt_telephone);
	    mTelEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
		          // The clear button checks trimmed text, so a field holding only spaces hides it.
		          deleteTel.setVisibility(mTelEdt.getEditableText().toString().trim().equals("") ? View.INVISIBLE : View.VISIBLE);
		          updateSubmitBtn();
			}
		});
	    
	    mNameEdit = (EditText) findViewById(R.id.edt_name);
	    mNameEdit.addTextChangedListener(new TextWatcher() {
	 	   
	 	   @Override
	 	   public void onTextChanged(CharSequence s, int start, int before, int count) {
	 		   
	 	   }
	 	   
	 	   @Override
	 	   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	 		   
	 	   }
	 	   
	 	   @Override
	 	   public void afterTextChanged(Editable s) {
	 		   deleteName.setVisibility(mNameEdit.getEditableText().toString().trim().equals("") ? View.INVISIBLE : View.VISIBLE);
	 		   updateSubmitBtn();
	 	   }
	    });
	    
	    
	    mAddressEdt = (EditText) findViewById(R.id.edt_address);
	    
	    // Must be looked up before fillAddressInfo, because setText there fires the watchers,
	    // which call updateSubmitBtn on this button.
	    mConfirmBtn = (Button) findViewById(R.id.basket_btn);
		    
	    fillAddressInfo();
	    
	}
	 
	 private void fillAddressInfo() {
		if (mAddressInfo != null) {
			mNameEdit.setText(mAddressInfo.getUserName());
			mTelEdt.setText(mAddressInfo.getPhone());
			mAddressEdt.setText(mAddressInfo.getAddress());
		}
		
	}

	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
			case R.id.delete_all_name:
				mNameEdit.setText("");
				break;
			case R.id.delete_all_telephone:
				mTelEdt.setText("");
				break;

			case R.id.delete_all_address:
				mAddressEdt.setText("");
				break;
			case R.id.basket_btn:
			    // Only the phone is checked here; the presence of a name is gated by
			    // updateSubmitBtn keeping the button disabled.
			    CommonUtil.hideSoftInputWindow(this);
				//verification
				if (checkTelephone()) {
					String userName = mNameEdit.getEditableText().toString();
					String address = mAddressEdt.getEditableText().toString();
					String phone = mTelEdt.getEditableText().toString();
					mAddressInfo = new AddressInfo(true, userName, phone, address);
					// The address is saved before the network check, so it persists for the next
					// visit even when no request is sent; it is built from the untrimmed field
					// text.
					Settings.setGIFT_ADDRESS(this, mAddressInfo);// save address
					//commit
					if (CommonUtil.isNetworkAvailable(this)) {
						//request
						showProgress(this, R.string.progress_send_exchange_application, false);
						// The progress dialog shown above is dismissed in onPostExecute whatever
						// the result.
						new ExchangeTask().execute();
					}
				}
				
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Validates the trimmed phone text and shows the toast itself on failure, so the caller only
	 * needs the returned flag.
	 */
	private boolean checkTelephone() {
		boolean result = false;
		String mobileNumber = mTelEdt.getEditableText().toString().trim();
		if (!CommonUtil.isValidePhoneNumber(mobileNumber)) {
			CommonUtil.showToast(this, R.string.invalide_phone_num, 0);
		} else {
			result = true;
		}
		
		return result;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
	
			default:
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	
	public void initActionBarView(){
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.confirm_exchange_info));
	}

	private void updateSubmitBtn() {
		// Checks raw lengths rather than trimmed text, so a field of spaces still enables the
		// button while its clear button is hidden.
		if (mNameEdit.getEditableText().length() > 0 && mTelEdt.getEditableText().length() > 0) {
			mConfirmBtn.setEnabled(true);
			mConfirmBtn.setBackgroundResource(R.drawable.btn_green_s);
		} else {
			mConfirmBtn.setEnabled(false);
			mConfirmBtn.setBackgroundResource(R.drawable.btn_grey_n);
		}
	}	
	
	/**
	 * Result is true only if giftExchange finishes without an ApiException. A failure of the
	 * following getUserInfo refresh is only logged and does not report failure.
	 */
	private class ExchangeTask extends AsyncTask<Void, Void, Boolean> {	
		
		/**
		 * Written by doInBackground on the worker thread and read by onPostExecute on the main
		 * thread; stays null when the exchange succeeds.
		 */
		ApiException e;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgress();
			// Success closes the screen; a failure shows the server's message when it has one,
			// otherwise a generic error.
			if (result) {
				CommonUtil.showToast(UserExchangeInfoActivity.this, R.string.exchange_application_commited, 0);
				finish();
			}  else if (e != null && !TextUtils.isEmpty(e.getMessage())){
				CommonUtil.showToast(UserExchangeInfoActivity.this, e.getMessage(), 0);

			} else {
				CommonUtil.showToast(UserExchangeInfoActivity.this, R.string.unknow_error, 0);
			}
		}

		@Override
		protected Boolean doInBackground(Void... param) {
			Boolean isSuccess = true;
			// The request uses the untrimmed field text, matching what btnClick saved to Settings.
			String name = mNameEdit.getEditableText().toString();
			
			String contact = mTelEdt.getEditableText().toString();
			
			String provinces = mAddressEdt.getEditableText().toString();
			
			try {
				DHChinaApp.getInstance().request.giftExchange(exchangeObj.getId(), name, contact, provinces);
				try {
					DHChinaApp.getInstance().request.getUserInfo();
				} catch (ApiException refreshError) {
					refreshError.printStackTrace();
				}
			} catch (ApiException e) {
				e.printStackTrace();
				isSuccess = false;
				this.e = e;
			}
			return isSuccess;
			
		}
	}
	
	
}
