/*
 * Shows comments in two swipeable tabs, each a CommentFragment. Both fragments get the
 * restaurant_id from the launching intent and a show_all_comment flag, false for the first tab and
 * true for the second. The fragments are built up front in mFragments and handed out by
 * MyPagerAdapter. Its page count and titles come from the titles array, so that array must be no
 * longer than mFragments. The tab strip is bound to the pager last, after the pager has its
 * adapter and margin.
 */
package com.dalderel.android.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MenuItem;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.PagerSlidingTabStrip;

public class CommentActivity extends TitleBaseActivity {
	public PagerSlidingTabStrip mTabs;
	
	private ViewPager mViewPager;
	private MyPagerAdapter mAdapter;
	/**
	 * Index 0 is the first tab and index 1 the second, matching the titles array order.
	 */
	private CommentFragment mFragments[] = new CommentFragment[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_main);
		
		initActionBarView();
		
		mFragments[0] = new CommentFragment();
		Bundle data =  new Bundle();
		data.putBoolean("show_all_comment", false);
		data.putString("restaurant_id", getIntent().getStringExtra("restaurant_id"));
		mFragments[0].setArguments(data);
		
		mFragments[1] =  new CommentFragment();
		Bundle data2 =  new Bundle();
		data2.putBoolean("show_all_comment", true);
		data2.putString("restaurant_id", getIntent().getStringExtra("restaurant_id"));
		mFragments[1].setArguments(data2);
		
		// Each title string is formatted with an empty string as its one argument.
		String[] titles = { getString(R.string.have_conent_comment,""), getString(R.string.all_comment,"")};
		
		mAdapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.common_textsize_small_2));
		mTabs.setTextColorResource(R.color.dhc_txt_black);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			public void onPageSelected(int position) {
				
			}
			
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		mViewPager.setAdapter(mAdapter);
		
		// 4 dp is converted to pixels for the screen density. For example, at density 2.0 this
		// gives 8 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);
		
		mTabs.setViewPager(mViewPager);
	}
	

	public void initActionBarView(){		
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.user_comment));
	}
	
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		
		case android.R.id.home:
			
			// The home button closes the screen, and the event still falls through to the
			// superclass.
			finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private String[] mTitles;

		public MyPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			mTitles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The position must be within titles, which is also what getCount reports.
			return mTitles[position];
		}

		@Override
		public int getCount() {
			return mTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment instead of creating one, so each tab uses the instance
			// configured in onCreate.
			return mFragments[position];
		}
		
		

	}
}
