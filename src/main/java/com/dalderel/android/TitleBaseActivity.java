/*
 * Base activity for screens with a shared title bar. Subclasses call initTitleView after setting
 * their layout and then setActionBarTitle. btnClick takes a View, so a layout can bind it; a tap
 * on the left area closes the screen.
 */
package com.dalderel.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TitleBaseActivity extends DHCBaseActivity{
    private TextView _title;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    /**
     * Must run after setContentView with a layout holding left_layout, right_layout and title_txt;
     * it shows the left area and hides the right one.
     */
    protected void initTitleView()
    {
    	findViewById(R.id.left_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.right_layout).setVisibility(View.INVISIBLE);
        _title = (TextView)findViewById(R.id.title_txt);       
    }
    /**
     * Calling this before initTitleView throws, since _title is still null.
     */
    protected void setActionBarTitle(String title)
    {
        _title.setText(title);
    } 
	public void btnClick(View view) {
		switch(view.getId())
		{
		case R.id.left_layout:
			finish();
			break;
		}
	}
	
}
