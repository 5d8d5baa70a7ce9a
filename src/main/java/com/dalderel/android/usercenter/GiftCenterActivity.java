/*
 * Hosts the gift list fragment in R.id.content under a title bar whose right-hand entry opens the
 * exchange history. The fragment is created with from_home set to false, which makes it call
 * setExchangeRecordVisible on this activity from its own updateTitle. initActionBarView runs in
 * onCreate before the fragment's view exists, so mTitleItemContainer is already set when that call
 * arrives. Title-bar clicks arrive through btnClick, and any click not handled here is passed on
 * to the fragment.
 */
package com.dalderel.android.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.util.CommonUtil;

public class GiftCenterActivity extends TitleBaseActivity {
	private GiftCenterFragment mFragment;
	private View mTitleItemContainer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_center);
		initActionBarView();
		// A new fragment is added only on first creation. After recreation the fragment manager
		// has already re-added it, so only the reference is looked up under the key written in
		// onSaveInstanceState. Adding it again would put a second copy in the container.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			mFragment = new GiftCenterFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("from_home", false);
			mFragment.setArguments(bundle);
			transaction.add(R.id.content, mFragment);
			transaction.commit();
		} else {
			mFragment = (GiftCenterFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
		}
	}
	
	public void initActionBarView() {
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.gift_center));
		// This must be assigned here, because setExchangeRecordVisible dereferences it without a
		// null check.
		mTitleItemContainer = findViewById(R.id.right_layout);
		TextView txt = (TextView) findViewById(R.id.right_txt);
		txt.setText(getString(R.string.exchange_record));
		txt.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mFragment != null) {
			getSupportFragmentManager().putFragment(outState, "fragment", mFragment);
		}
	}
	
	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		// The history screen opens only when the user is logged in. Every other click, including a
		// right_layout click while logged out, goes to the fragment once it is attached.
		if (v.getId() == R.id.right_layout && CommonUtil.haveLogined()) {
			Intent intent = new Intent(this, ExchangeHistoryActivity.class);
			startActivity(intent);
		} else if (mFragment != null && mFragment.isAdded()) {
			mFragment.btnClick(v);
		}
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the title bar's layout space when the entry is hidden.
	 */
	public void setExchangeRecordVisible(boolean visible) {
		mTitleItemContainer.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
	}
}
