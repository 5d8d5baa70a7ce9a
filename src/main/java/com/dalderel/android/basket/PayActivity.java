/*
 * Lets the user pick a payment method for an order and starts the payment. onCreate reads the
 * PaymentInfo extra and finishes at once without it. It then builds the pay type list with the
 * first entry checked, shows the amount due and registers a receiver for the WECHAT_PAY action.
 * The pay button dispatches on the selected type's icon: Wechat goes through the Wechat SDK, the
 * Alipay app runs on a background thread and the Alipay web page opens in PayWebActivity for a
 * result. A WECHAT_PAY broadcast starts PayStatusTask, which asks the server whether orderId is
 * paid and then opens either the order-complete screen or the home screen.
 */
package com.dalderel.android.basket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.R;
import com.dalderel.android.customview.AlertDialogView;
import com.dalderel.android.customview.ScrollListView;
import com.dalderel.android.historyorder.HistoryOrderInfo;
import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.PaymentInfo;
import com.dalderel.android.network.data.WechatPayInfo;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Settings;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PayActivity extends TitleBaseActivity {
    private final static int DEFAULT_PAY_TYPE = 1;

    private PaymentInfo payData;
    private ScrollListView payTypeListView;
    private Button payButton;
    PayTypeAdapter payTypeAdapter;

    /**
     * Picks where the total and orderId come from. When true they come from a HistoryOrderInfo
     * extra; otherwise they come from the basket and separate extras.
     */
    private boolean fromHistoryOrder = false;
    String orderId;

    /**
     * Starts as payData's value. In the basket path it is overwritten from the "user_point" extra,
     * and it is passed on to the order-complete screen.
     */
    int userPoint;
    String userPointMsg;
    Basket basket;

    Handler handler = new PayResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        fromHistoryOrder = getIntent().getBooleanExtra("from_history_order",
                false);
        payData = (PaymentInfo) getIntent().getSerializableExtra("data");
        if (payData == null) {
            // the receiver was never registered, so onDestroy must not unregister it
            receiverRegistered = true;
            finish();
            return;
        }

        userPoint = payData.userPoint;
        userPointMsg = payData.userPointMsg;

        initTitleBar();

        payButton = (Button) findViewById(R.id.pay);
        payTypeListView = (ScrollListView) findViewById(R.id.pay_type_listview_id);
        payTypeAdapter = new PayTypeAdapter(buildPayTypes(), getLayoutInflater());
        payTypeListView.setAdapter(payTypeAdapter);

        // The first listed type is preselected and shown checked, so pay works without a tap. It
        // stays null only when no type was built.
        ArrayList<PayType> payTypes = payTypeAdapter.getPayTypes();
        if (payTypes != null && payTypes.size() > 0) {
            selectedPayType = payTypes.get(0);
            selectedPayType.setChecked(true);
        }

        payTypeListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Unchecks every type, checks the tapped one and redraws, so exactly one row shows
                // as checked.
                for (PayType type : payTypeAdapter.getPayTypes()) {
                    type.setChecked(false);
                }
                payTypeAdapter.getPayTypes().get(i).setChecked(true);
                payTypeAdapter.notifyDataSetChanged();

                // Replaces the preselected type. btnClick reads this field to choose the payment
                // path.
                selectedPayType = payTypeAdapter.getPayTypes().get(i);
            }
        });

        TextView mPayTotal = (TextView) findViewById(R.id.pay_total);

        if (fromHistoryOrder) {
            HistoryOrderInfo order = (HistoryOrderInfo) getIntent().getSerializableExtra("history_order");
            String payPriceText = getString(R.string.pay_total, DHCUtil.formatRMB(this, order.getPayPrice()));
            SpannableString ss1 = new SpannableString(payPriceText);
            // Colors everything from index 5 to the end of the formatted text red.
            ss1.setSpan(new ForegroundColorSpan(Color.RED), 5, payPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mPayTotal.setText(ss1);

            orderId = order.getOrderId();
        } else {
            Intent intent = getIntent();
            basket = (Basket) intent.getSerializableExtra("basket");

            // Purchase tracking and timing run only for new basket orders, not when paying a
            // history order.
            DHCUtil.trackPurchase(intent, basket);
            DHCUtil.trackPurchaseByUmeng(this, intent, basket);

            DHCUtil.trackTiming("start_till_order", "time until order",
                    System.currentTimeMillis()
                            - Settings.getAPP_STARTTIME(this));

            String red = getIntent().getStringExtra("red");
            String coupon = getIntent().getStringExtra("activity");

            // The amount due is the basket total minus the coupon ("activity") and red amounts.
            // Each is treated as zero when its extra is missing, and non-numeric text makes the
            // BigDecimal constructor throw. For example, a total of 50 with coupon 10 and red 45
            // gives -5.
            BigDecimal shouldPayPrice = basket.getTotalPrice()
                    .subtract(coupon == null ? BigDecimal.ZERO : new BigDecimal(coupon))
                    .subtract(red == null ? BigDecimal.ZERO : new BigDecimal(red));

            // A negative amount due is shown as zero, so the -5 case displays as 0.
            String payPriceText = getString(R.string.pay_total, DHCUtil.formatRMB(
                    this, (shouldPayPrice.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : shouldPayPrice)));

            SpannableString ss1 = new SpannableString(payPriceText);
            ss1.setSpan(new ForegroundColorSpan(Color.RED), 5, payPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mPayTotal.setText(ss1);


            orderId = getIntent().getStringExtra("order_id");
            // Overwrites the userPoint and userPointMsg taken from payData, using 0 when the extra
            // is absent.
            userPoint = getIntent().getIntExtra("user_point", 0);
            userPointMsg = getIntent().getStringExtra("user_point_msg");
        }


        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalderel.android.WECHAT_PAY");
        // Once registered, each WECHAT_PAY broadcast starts a status query until onDestroy
        // unregisters the receiver.
        registerReceiver(wechatPayReceiver, filter);
        receiverRegistered = false;
    }

    /**
     * The Wechat entry comes first when payData carries its info, an "aliapp" URL adds an app
     * entry and any other URL a web entry. This order decides which type is preselected.
     */
    private ArrayList<PayType> buildPayTypes() {
        ArrayList<PayType> types = new ArrayList<PayType>();
        if (payData.getWechatPayInfo() != null) {
            types.add(new PayType(getResources().getString(R.string.wechat_pay_title),
                    getResources().getString(R.string.wechat_pay_luckdraw),
                    R.drawable.icon_wechat));
        }

        for (String key : payData.payUrls.keySet()) {
            if (key.equals("aliapp")) {
                String txt = getResources().getString(R.string.alipay_app_title);
                String desc = "";
                types.add(new PayType(txt, desc, R.drawable.ic_alipay_app));
            } else {
                String txt = getResources().getString(R.string.alipay_web_title);
                String desc =  getResources().getString(R.string.alipay_web_desc);
                types.add(new PayType(txt, desc, R.drawable.ic_alipay_web));
            }

        }

        return types;
    }

    class PayStatusTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Set only when a request throws. Any error sends the user home, even if getPayStatus
         * already returned true.
         */
        ApiException lastError;
        HistoryOrderInfo paidOrder;

        @Override
        protected Boolean doInBackground(Void... params) {
            return queryPayStatus();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        protected void handleResult(Boolean paied) {
            super.onPostExecute(paied);
            dismissProgress();
            // Success needs both no error and a true status. If getPayStatus returns true but
            // getOrderDetail throws, lastError is set and the else branch opens the home screen.
            if (lastError == null && paied) {
                Intent intent = new Intent(PayActivity.this,
                        BasketOrderCompleteActivity.class);
                intent.putExtra("BASKET", paidOrder.getBasket());
                intent.putExtra("order_info", paidOrder);
                // Taken from the userPoint field, set in onCreate.
                intent.putExtra("user_point", userPoint);
                startActivity(intent);
                PayActivity.this.finish();
            } else {
                // Every other outcome, whether unpaid or failed, opens HomeActivity with
                // fragment_id 1 and closes this screen.
                Intent intent = new Intent(PayActivity.this, HomeActivity.class);
                intent.putExtra("fragment_id", 1);
                startActivity(intent);
                PayActivity.this.finish();
            }
        }

        protected Boolean queryPayStatus(Void... voids) {
            Boolean paied = false;
            try {
                // Both calls block, which is why this runs from doInBackground. The order detail
                // is fetched only for a paid order.
                paied = DHChinaApp.getInstance().request.getPayStatus(orderId);
                if (paied) {
                    paidOrder = DHChinaApp.getInstance().request.getOrderDetail(orderId, null);
                }
            } catch (ApiException e) {
                e.printStackTrace();
                lastError = e;
            }
            return paied;
        }
    }

    PayType selectedPayType;

    public void initTitleBar() {
        super.initTitleView();
        setActionBarTitle(getResources().getString(R.string.pay_online));
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        AlertDialogView alert = new AlertDialogView(this);
        alert.show(getString(R.string.info_tip_title),
                getString(R.string.give_up_pay),
                getString(R.string.btn_ok));
        alert.setOnDlgClickListener(new AlertDialogView.OnDlgClickListener() {
            @Override
            public void OnOkClick() {
                // Only the dialog's OK button finishes the activity.
                finish();
            }
        });
    }

    @Override
    public void btnClick(View btn) {
        switch (btn.getId()) {
            case R.id.left_layout:
                confirmExit();
                break;
            case R.id.pay:
                MobclickAgent.onEvent(PayActivity.this, "online_sure_pay");
                // Covers the case where buildPayTypes produced no entries, so no type was ever
                // preselected.
                if (selectedPayType == null) {
                    Toast.makeText(PayActivity.this, getResources().getString(R.string.select_pay_type), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtil.isNetworkAvailable((Context) PayActivity.this)) {
                    return;
                }

                // The icon resource doubles as the pay type's identifier, so a new type needs a
                // distinct icon and a case here.
                switch (selectedPayType.getIconRes()) {
                    case R.drawable.icon_wechat:
                        startWechatPay(payData.getWechatPayInfo());
                        break;
                    case R.drawable.ic_alipay_app:
                        if (CommonUtil.isNetworkAvailable((Context) PayActivity.this)) {
                            String aliapp = payData.payUrls.get("aliapp");
                            startAlipayApp(aliapp);
                        }
                        break;
                    case R.drawable.ic_alipay_web:
                        Intent intent = new Intent(PayActivity.this, PayWebActivity.class);
                        // The web entry always loads the "aliwap" URL from payUrls.
                        intent.putExtra("url", payData.payUrls.get("aliwap"));
                        // Request code 19 is the one onActivityResult checks for.
                        startActivityForResult(intent, 19);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and returned data are not read; the dialog asks the user for the outcome
        // instead.
        if (requestCode == 19) {
            AlertDialogView alert = new AlertDialogView(this);
            alert.setCloseable(false);
            alert.show(getString(R.string.info_tip_title),
                    getString(R.string.pay_result),
                    getString(R.string.pay_success));
            alert.setCancelText(getString(R.string.pay_failed));
            alert.setOnDlgClickListener(new AlertDialogView.OnDlgClickListener() {
                @Override
                public void OnOkClick() {
                    // The OK button, labeled with pay_success, closes the activity.
                    PayActivity.this.finish();
                }
            });
        }
    }

    /**
     * False while the receiver is registered and still needs unregistering. It becomes true once
     * no unregister may happen, either after onDestroy has unregistered or when onCreate finished
     * before registering.
     */
    private boolean receiverRegistered;
    BroadcastReceiver wechatPayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's contents are not read; the server's status decides the outcome. A
            // fresh task is created for each broadcast because an AsyncTask can execute only once.
            new PayStatusTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    public void startWechatPay(WechatPayInfo data) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // The checks run in order: not installed, then too old for the API, and only then is a
        // request sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.wechat_no_installed), Toast.LENGTH_SHORT).show();
        } else if (!api.isWXAppSupportAPI()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.wechat_version_low), Toast.LENGTH_SHORT).show();
        } else {
            api.registerApp("YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            // Every request field is copied from the server-supplied WechatPayInfo, including the
            // signature.
            req.appId = data.getAppId();
            req.partnerId = data.getPartnerId();
            req.prepayId = data.getPrepayId();
            req.packageValue = data.getPackageValue();
            req.nonceStr = data.getNonceStr();
            req.timeStamp = data.getTimeStamp();
            req.sign = data.getSign();
            // A false return only shows a toast; no status check is started here.
            boolean b = api.sendReq(req);
            if (!b) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.wechat_pay_request_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void startAlipayApp(final String url) {
        Runnable payRunnable = new AlipayRunnable(this, url);

        // A new thread for each tap keeps the AlipayRunnable work off the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters at most once. Because of the flag, a receiver that onCreate never registered
        // is not unregistered.
        if (wechatPayReceiver != null && !receiverRegistered) {
            receiverRegistered = true;
            unregisterReceiver(wechatPayReceiver);
        }
    }
}
