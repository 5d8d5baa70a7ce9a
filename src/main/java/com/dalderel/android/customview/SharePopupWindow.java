package com.dalderel.android.customview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalderel.android.R;
import com.dalderel.android.util.CommonUtil;

/**
 * Share panel that slides up from the bottom of the screen with three targets: Weibo, WeChat and
 * WeChat moments. Each target sends its share text with the app's download link as an ACTION_SEND
 * intent, to the target's app when it is installed and otherwise through the system chooser.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private static final int REQUEST_SHARE = 0x5348;
    private static final String PACKAGE_WEIBO = "com.sina.weibo";
    private static final String PACKAGE_WEIXIN = "com.tencent.mm";

    private Activity mActivity;

    public SharePopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_window_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimationSharePopup);
        View v = getContentView();
        v.findViewById(R.id.weibo_container).setOnClickListener(this);
        v.findViewById(R.id.weixin_container).setOnClickListener(this);
        v.findViewById(R.id.weixin_friend_container).setOnClickListener(this);
    }

    public void show(View anchor) {
        showAtLocation(anchor.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** Forwarded from the activity's onActivityResult; the panel closed already as the share was sent. */
    public void callBack(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weibo_container:
                share(PACKAGE_WEIBO, R.string.share_webo_title, R.string.share_webo_desc);
                break;
            case R.id.weixin_container:
                share(PACKAGE_WEIXIN, R.string.share_weixin_title, R.string.share_weixin_desc);
                break;
            case R.id.weixin_friend_container:
                share(PACKAGE_WEIXIN, R.string.share_weixin_friend_title, R.string.share_weixin_friend_desc);
                break;
            default:
                break;
        }
    }

    private void share(String packageName, int titleId, int descId) {
        String title = mActivity.getString(titleId);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, mActivity.getString(descId, CommonUtil.getDownloadUrl()));
        intent.setPackage(packageName);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            intent.setPackage(null);
            intent = Intent.createChooser(intent, title);
        }
        mActivity.startActivityForResult(intent, REQUEST_SHARE);
        dismiss();
    }
}
