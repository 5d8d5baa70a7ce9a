/*
 * Shows the settings fragment under a settings title. Taps go first to the base class btnClick and
 * then to the fragment once it is added.
 */
package com.dalderel.android.mypage;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;

public class SettingActivity extends TitleBaseActivity {

	private SettingFragment mSettingFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initActionBarView();
		// There is no saved-state check here, so each onCreate, including one after recreation,
		// replaces the content with a new fragment that has an empty argument bundle.
		FragmentTransaction t=getSupportFragmentManager().beginTransaction();
		mSettingFragment=new SettingFragment();
		Bundle bundle=new Bundle();
		mSettingFragment.setArguments(bundle);
		t.replace(R.id.content, mSettingFragment);
		t.commit();
	};
	
	@Override
	public void btnClick(View v) 
	{
		super.btnClick(v);
		if(mSettingFragment!=null&&mSettingFragment.isAdded())
		{
			mSettingFragment.btnClick(v); 
		}
	}
	
	private void initActionBarView()
	{
		super.initTitleView();
		setActionBarTitle(getString(R.string.user_settings));
	}
	
	
}
