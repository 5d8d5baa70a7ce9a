/*
 * Two-tab screen for signing in and registering: a ViewPager with a tab strip shows a login
 * fragment and a registration fragment. Both fragments are kept in fields, saved and restored
 * through the fragment manager, and handed to the pager adapter by position. Clicks from the base
 * activity go to whichever fragment belongs to the current page and is visible. compelete ends the
 * flow, and mLoginType (from the launching intent) decides whether it also opens HomeActivity.
 * Analytics page timing starts in onResume and ends in onPause.
 */
package com.dalderel.android.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.PagerSlidingTabStrip;
import com.dalderel.android.home.HomeActivity;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends TitleBaseActivity {
    private MyPagerAdapter mAdapter;
    private ViewPager mViewPager;
    public PagerSlidingTabStrip mTabs;
    
    private LoginFragment mLoginFragment;
    private RegisteFragment mRegisterFragment;
    
    /**
     * Used when the login_type extra is missing, so callers that want a plain return, such as the
     * gift list, must pass TYPE_LOGIN_NORMAL.
     */
    private int mLoginType = TYPE_LOGIN_THEN_JUMP_TO_RESTAURNT_LIST;
    
    public static final int TYPE_LOGIN_NORMAL = 0;
    public static final int TYPE_LOGIN_THEN_JUMP_TO_RESTAURNT_LIST = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signup_main);

        mLoginType = getIntent().getIntExtra("login_type", TYPE_LOGIN_THEN_JUMP_TO_RESTAURNT_LIST);
        initActionBarView();
        
        // On recreation, FragmentPagerAdapter reuses the fragments it already holds by tag and
        // calls getItem only for missing ones. Restoring the saved instances keeps these fields
        // pointing at the fragments actually on screen.
        if (savedInstanceState == null) {
            mLoginFragment = new LoginFragment();
            mRegisterFragment = new RegisteFragment();
        } else {
            mLoginFragment = (LoginFragment) getSupportFragmentManager().getFragment(savedInstanceState, "login_fragment");
            mRegisterFragment = (RegisteFragment) getSupportFragmentManager().getFragment(savedInstanceState, "register_fragment");
        }
        
        // The titles come from format strings filled with an empty argument. Their count sets the
        // pager's page count to two.
        String[] tabTitles = new String[]{getString(R.string.login, ""), getString(R.string.registe, "")};
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), tabTitles);
        
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.common_textsize_small_2));
        mTabs.setTextColorResource(R.color.dhc_txt_black);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mViewPager.setAdapter(mAdapter);
        // 4 dp converted to pixels, e.g. 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        // The tab extra picks the starting page, defaulting to 0 (login).
        mViewPager.setCurrentItem(getIntent().getIntExtra("tab", 0));
        // This runs after the adapter and current item are set, so the strip reads the titles and
        // the starting position.
        mTabs.setViewPager(mViewPager);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mLoginFragment != null) {
            getSupportFragmentManager().putFragment(outState, "login_fragment", mLoginFragment);
        }
        if (mRegisterFragment != null) {
            getSupportFragmentManager().putFragment(outState, "register_fragment", mRegisterFragment);
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("LoginAndRegister");
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("LoginAndRegister");
    }

	public void initActionBarView() {
        super.initTitleView();
        setActionBarTitle(getResources().getString(R.string.signin_signout));
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default: ;
        }
        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    public void finish() {
        super.finish();
    }

	/**
	 * Both branches set result 1111 and finish. Any type other than TYPE_LOGIN_NORMAL first starts
	 * HomeActivity with fragment_id 2.
	 */
	public void compelete() {
        if (mLoginType == TYPE_LOGIN_NORMAL) {
        	setResult(1111);
        	finish();
        } else {
        	Intent i = new Intent(this, HomeActivity.class);
        	i.putExtra("fragment_id", 2);
        	startActivity(i);
        	setResult(1111);
        	finish();
        }
    }
    
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] mTitles;
        
        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            mTitles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the login fragment and every other position gives registration.
            return position==0 ? mLoginFragment : mRegisterFragment;
        }
    }

    @Override
    public void btnClick(View v) {
        super.btnClick(v);
        // Clicks are dropped if the page's fragment is null or not currently visible.
        if (mViewPager.getCurrentItem() == 0) {
            if (mLoginFragment != null && mLoginFragment.isVisible()) {
                mLoginFragment.btnClick(v);
            }
        } else {
            if (mRegisterFragment != null && mRegisterFragment.isVisible()) {
                mRegisterFragment.btnClick(v);
            }
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child activity returning result code 1114 triggers compelete, which also finishes this
		// screen.
		if (resultCode == 1114) {
			compelete();
		}
	}
}
