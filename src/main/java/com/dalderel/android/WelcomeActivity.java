/*
 * Guide screen with three fixed pages in a ViewPager; each page is inflated once in onCreate and
 * kept in mPages. The adapter adds and removes those same views as the pager pages them in and
 * out. btnClick then leaves the guide for HomeActivity.
 */
package com.dalderel.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.util.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * First-start guide. The start button on the last page stores the welcome version, so the guide
 * is not shown again, and opens the home screen.
 */
public class WelcomeActivity extends DHCBaseActivity {

    /**
     * The inflated page views, reused for the life of the activity; the pager's page objects are
     * these views themselves.
     */
    private List<View> mPages = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_main);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the pager container attaches them later in
        // instantiateItem.
        mPages.add(inflater.inflate(R.layout.welcome_item01, null));
        mPages.add(inflater.inflate(R.layout.welcome_item02, null));
        mPages.add(inflater.inflate(R.layout.welcome_item03, null));

        ViewPager viewPager = (ViewPager) findViewById(R.id.guidePages);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // An identity check is enough because instantiateItem returns the page view itself
                // as the key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                // destroyItem must detach the view before it is added again; otherwise addView
                // fails because the view already has a parent.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void btnClick(View v) {
        Settings.setFIRST_LAUNCH_LATEST_APP(this);
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.activity_fade_in_1, R.anim.hold);
        // Finishing removes the guide, so Back from the home screen does not return to it.
        finish();
    }
}
