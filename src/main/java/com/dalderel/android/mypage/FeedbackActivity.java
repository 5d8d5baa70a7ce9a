/*
 * Hosts the feedback form fragment in the content container and passes taps on to it. The
 * action-bar send item and any layout buttons wired to btnClick all end in the fragment's
 * btnClick, which validates and sends. The "send_address_feedback" intent extra is copied into the
 * fragment's arguments to select its address-request mode.
 */
package com.dalderel.android.mypage;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dalderel.android.DHCBaseActivity;
import com.dalderel.android.R;

public class FeedbackActivity extends DHCBaseActivity {

	private FeedbackFragment mFeedbackFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment);
		
		// After recreation the fragment manager restores the tagged fragment itself. Returning
		// early keeps a second copy from being added, and a new one is made only when none was
		// restored.
		if(savedInstanceState!=null)
		{
			mFeedbackFragment=(FeedbackFragment)getSupportFragmentManager().findFragmentByTag("feedbackfragment");
			if(mFeedbackFragment!=null) return;
		}
		FragmentTransaction t=getSupportFragmentManager().beginTransaction();
		mFeedbackFragment=new FeedbackFragment();
		Bundle bundle=new Bundle();
		bundle.putBoolean("send_address_feedback", getIntent().getBooleanExtra("send_address_feedback", false));
		mFeedbackFragment.setArguments(bundle);
		
		t.replace(R.id.content, mFeedbackFragment,"feedbackfragment");
		t.commit();
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The string resource id is also used as the item id, which onOptionsItemSelected matches.
		menu.add(0,R.string.send,0,R.string.send).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The send action does what the layout's send button does.
		if (item.getItemId() == R.string.send) {
			btnClick(findViewById(R.id.send));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void btnClick(View v)
	{
		if(mFeedbackFragment!=null&&mFeedbackFragment.isAdded())
		{
			mFeedbackFragment.btnClick(v);
		}
		
	}

}
