/*
 * Shows the order-complete screen and reports the purchase. On creation it reads the Basket extra,
 * sends the purchase and the time since app start to the trackers, and sets the title. While
 * Settings.getFIRST_ORDER_COMPLETE is true it opens a review prompt. It then fills the points line
 * from login state and the "user_point" extra, and wires a share button that gives pressed-state
 * feedback and opens a SharePopupWindow. The check-order button opens HistoryOrderActivity for the
 * "order_info" order. Every result is passed to the popup, and a failed-order result can hide the
 * points line.
 */
package com.dalderel.android.basket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.SharePopupWindow;
import com.dalderel.android.historyorder.HistoryOrderActivity;
import com.dalderel.android.historyorder.HistoryOrderInfo;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Settings;
import com.umeng.analytics.MobclickAgent;

public class BasketOrderCompleteActivity extends TitleBaseActivity{
  	/**
  	 * Built at the end of onCreate; the click listener reads it only on a later click, after
  	 * onCreate has returned.
  	 */
  	SharePopupWindow mSharePopupWindow;
  	private TextView gainPoint;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_complete);
        
      //追踪支付情况
      	Intent intent = getIntent();
      	// The basket arrives as a Serializable extra under "BASKET" and goes unchanged to both
      	// purchase trackers.
      	Basket basket = (Basket)intent.getSerializableExtra("BASKET");
      	DHCUtil.trackPurchase(intent, basket);
      	DHCUtil.trackPurchaseByUmeng(this, intent, basket);
		// Milliseconds elapsed since the start time stored in Settings, e.g. a start at 10 000 and
		// now 70 000 reports 60 000.
		DHCUtil.trackTiming("start_till_order", "time until order", System.currentTimeMillis() - Settings.getAPP_STARTTIME(this));
      	
        initActionBarView();
        
        // Both dialog buttons call setFIRST_ORDER_COMPLETE, so the prompt appears only until the
        // user answers it once.
        if (Settings.getFIRST_ORDER_COMPLETE(this)) {
			showShareDialog();
        }

        gainPoint = (TextView) findViewById(R.id.user_point);
		if (CommonUtil.haveLogined()) {
			// A missing extra gives 0, which hides the line; logged-out users always see a login
			// prompt instead.
			int point = getIntent().getIntExtra("user_point", 0);
			gainPoint.setVisibility(point > 0 ? View.VISIBLE : View.GONE);
	        gainPoint.setText(getString(R.string.gain_point, point));
		} else {
			gainPoint.setVisibility(View.VISIBLE);
	        gainPoint.setText(getString(R.string.login_gain_point));
		}
		
		final TextView shareTxt = (TextView)findViewById(R.id.share_txt);
		final View shareContainer = findViewById(R.id.share_container);
		// Only changes the look; returning false lets the event go on, so the click listener still
		// fires.
		shareContainer.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	shareTxt.setTextColor(Color.WHITE);
	            	shareTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_left, 0, 0, 0);
	            	shareContainer.setBackgroundResource(R.drawable.auto_location_border_pressed);
	            	break;
	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_CANCEL:
	            	shareTxt.setTextColor(Color.RED);
	            	shareTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_left, 0, 0, 0);
	            	shareContainer.setBackgroundResource(R.drawable.auto_location_border_normal);
	            	break;
	            case MotionEvent.ACTION_MOVE:
	            	// finger dragged outside the container: restore the normal look
	            	if (event.getX() < 0 || event.getX() > shareContainer.getWidth()
	            	|| event.getY() < 0 || event.getY() > shareContainer.getHeight()) {
	            		shareTxt.setTextColor(Color.RED);
	            		shareTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_left, 0, 0, 0);
	            		shareContainer.setBackgroundResource(R.drawable.auto_location_border_normal);
	            	}
	            	break;
	            }
				return false;
			}
		});
		
		shareContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(BasketOrderCompleteActivity.this, "Order complete share");
				DHCUtil.trackEvent("click/order_complete_share", "order_complete_share", "");
			  	mSharePopupWindow.show(v);
			}
		});
		mSharePopupWindow = new SharePopupWindow(this);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Forwards every key unchanged.
		return super.onKeyDown(keyCode, event);
	}
	
    private void showShareDialog() {
        // Because setCancelable(false), back or outside taps cannot dismiss it, so the flag is set
        // through one of the two buttons.
        new AlertDialog.Builder(this)
		.setMessage(R.string.share_body)
		.setPositiveButton(R.string.share_ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the review page first, then clears the first-order flag.
				CommonUtil.goToReview(BasketOrderCompleteActivity.this);
				Settings.setFIRST_ORDER_COMPLETE(BasketOrderCompleteActivity.this);
			}
		}).setNegativeButton(R.string.share_reject, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Settings.setFIRST_ORDER_COMPLETE(BasketOrderCompleteActivity.this);
			}
		}).setCancelable(false).create().show();
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DonePage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DonePage");
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            	// Home finishes this screen; the item still passes to super afterwards.
            	finish();
                break;
            default:
                break;
        }

        return super.onMenuItemSelected(featureId, item);
    }
    
    /**
     * Initializes the action bar view and its title.
     */
    public void initActionBarView() {
    	super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.order_complete_title));
	}

    @Override
    public void btnClick(View v){
    	super.btnClick(v);
    	switch(v.getId()){    	
    		case R.id.check_your_order:
    			// Requires the caller to have put a HistoryOrderInfo under "order_info"; its id is
    			// read with no null check.
    			HistoryOrderInfo order = (HistoryOrderInfo) getIntent().getSerializableExtra("order_info");
    			Intent intent = new Intent(BasketOrderCompleteActivity.this, HistoryOrderActivity.class);
    			intent.putExtra("order_id", order.getOrderId());
    			// Request code 2 is the one onActivityResult checks for a failed order.
    			startActivityForResult(intent, 2);
    			break;
			default:
				break;
    	}
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the share popup first, whatever its request code.
		mSharePopupWindow.callBack(requestCode, resultCode, data);
		// A result code of 1111 from any screen closes this one.
		if (resultCode == 1111) {
			finish();
		}
		// Only an OK result from the history screen carrying data is checked; if it marks the
		// order "failed" for a logged-in user, the earned-points line is hidden.
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			boolean orderFailed = data.getBooleanExtra("failed", false);
			if (orderFailed && CommonUtil.haveLogined()) {
				gainPoint.setVisibility(View.GONE);
			}
		}
	}
}
