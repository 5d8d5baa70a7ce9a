/*
 * Shows the balance screen with its value fixed at a formatted zero. If the user is not logged in,
 * onCreate starts LoginActivity with request code 0, and a cancelled login closes this screen in
 * onActivityResult. Leaving by the back key or the left header button sets result code 1111 before
 * finishing.
 */
package com.dalderel.android.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.util.CommonUtil;

public class MyBalanceActivity extends TitleBaseActivity {
	
	private TextView balanceView;
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_balance);
		initTitleBar();					
		if(!CommonUtil.haveLogined()){
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
	        intent.putExtra("login_type", 0);        
	        startActivityForResult(intent, 0);
		}
	}
	private void initTitleBar(){
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.balance));
		balanceView = (TextView)findViewById(R.id.my_balance);
		// The balance is set from BigDecimal.ZERO, and nothing in this class changes it later.
		balanceView.setText(DHCUtil.formatRMB(this, BigDecimal.ZERO, R.string.balance_value));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancelled login closes the screen; any other result leaves it open.
		if ((requestCode == 0) && (resultCode == RESULT_CANCELED)){
			finish();
		}
	}
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {        
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
        	setResult(1111);
        	finish();
        }
        // super.onKeyDown still runs after finish(), so the key also reaches the default handling.
        return super.onKeyDown(keyCode, event);
    } 
    
    
	@Override
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.left_layout:
			setResult(1111);
			finish();
			break;
		default:
			break;
		}
	}
}
