/*
 * A screen with one action: the share popup is built once in onCreate and shown when
 * share_container is clicked.
 */
package com.dalderel.android.mypage;

import android.os.Bundle;
import android.view.View;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.SharePopupWindow;

/**
 * "Share the app" screen: the share button opens the share popup.
 */
public class ShareActivity extends TitleBaseActivity {

    private SharePopupWindow mSharePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initTitleView();
        setActionBarTitle(getString(R.string.settings_share));
        mSharePopupWindow = new SharePopupWindow(this);
    }

    @Override
    public void btnClick(View v) {
        // Each click goes to the base class first. Only share_container then opens the popup, and
        // the clicked view is passed to show.
        super.btnClick(v);
        switch (v.getId()) {
            case R.id.share_container:
                mSharePopupWindow.show(v);
                break;
            default:
                break;
        }
    }
}
