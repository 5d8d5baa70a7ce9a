/*
 * A settings screen fragment. onCreateView inflates the layout, sets the push checkbox from the
 * stored flag and shows the app version. btnClick, called by the host, picks an action by the
 * clicked view's id. It either opens another screen, changes push registration or opens the
 * dialer. mEnablePushChb is filled in onCreateView, so btnClick must not run before the view
 * exists.
 */
package com.dalderel.android.mypage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.PushRegistration;
import com.dalderel.android.R;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Settings;

/**
 * App settings: push messages, push on/off, customer centre call, share, feedback and the app
 * version. Clicks arrive through the host's btnClick.
 */
public class SettingFragment extends DHCBaseFragment {

    private CheckBox mEnablePushChb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the root's own layout attributes get no parent to apply
        // to.
        View v = inflater.inflate(R.layout.setting, null);
        mEnablePushChb = (CheckBox) v.findViewById(R.id.enable_push);
        // The box starts from the stored flag, so its state matches what the last toggle saved.
        mEnablePushChb.setChecked(Settings.getCHECK_PUSH(getActivity()));
        TextView verInfo = (TextView) v.findViewById(R.id.setting_verinfo);
        verInfo.setText(CommonUtil.getAppVersion(getActivity()));
        return v;
    }

    /**
     * Any id not listed falls to default and does nothing. Screens opened with
     * startActivityForResult report back to this fragment under the request code passed with them.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.setting_push_msg:
                startActivityForResult(new Intent(getActivity(), PushMessageActivity.class), 0);
                break;
            case R.id.enable_push:
                // The box has already toggled; its new state is stored and the push channel is
                // registered again or dropped (2 is the Baidu channel, as in MyPushMessageReceiver).
                boolean enable = mEnablePushChb.isChecked();
                Settings.setCHECK_PUSH(getActivity(), enable);
                if (enable) {
                    PushRegistration.register(getActivity(), 2, Settings.getPUSH_USER_ID(getActivity()));
                } else {
                    PushRegistration.unregister(getActivity(), 2);
                }
                break;
            case R.id.setting_callcustomercenter:
                // ACTION_DIAL only opens the dialer with the hotline number filled in. The user
                // still has to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.servicehotline))));
                break;
            case R.id.setting_share:
                startActivityForResult(new Intent(getActivity(), ShareActivity.class), 11);
                break;
            case R.id.setting_feedback:
                startActivityForResult(new Intent(getActivity(), FeedbackActivity.class), 9);
                break;
            default:
                break;
        }
    }
}
