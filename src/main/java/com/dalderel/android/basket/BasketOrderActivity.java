/*
 * Runs the order-confirmation screen for one restaurant's basket. It loads that basket, shows
 * either the saved default address or editable phone and address fields, fills a delivery-time
 * spinner from preorder slots, and submits the order. Submission runs in an AsyncTask. The task
 * builds OrderDetails, optionally checks a coupon, and then creates and places the order through
 * RequestGateWay. On success it records history, clears the basket and opens the completion
 * screen. Failures go either to a dialog or to mHandler, which on the main thread shows coupon
 * totals, a coupon-failure dialog or a network toast.
 */
package com.dalderel.android.basket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.historyorder.HistoryOrderInfo;
import com.dalderel.android.home.AddressEditorActivity;
import com.dalderel.android.home.AddressInfo;
import com.dalderel.android.home.AddressManagerActivity;
import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.CouponInfo;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.OrderDetails;
import com.dalderel.android.network.data.PlacedOrder;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Set;

public class BasketOrderActivity extends TitleBaseActivity {
    /**
     * Message codes read by mHandler; the code 1984 used below is a third, literal one that
     * mHandler turns into a network toast.
     */
    private final static int CHECK_COUPON_DONE = 0;
    private final static int CHECK_COUPON_FAIL = 1;

    private View mLayoutContainer;
    private View mAddressContainer;
    private TextView mAddressTextView;
    private TextView mContactTextView;
    private View mArrawView;
    private View mAddressEdtContainer;
    private ImageView mTelDeleteImageView;
    private ImageView mAddressDeleteImageView;
    private EditText mTelEdt;
    private EditText mAddressEdt;
    private EditText mCouponEditText;
    private EditText mCommentEditText;

    private Button mConfirmBtn;

    private TextView mTotalTextView;
    private TextView mTotalDescTextView;
    private AddressInfo mAddressInfo;
    private String mSubTotalStr;
    private String mDeliveryFeeStr;
    private Basket mBasket;
    private String mRestaurantId;
    private CouponInfo mCouponInfo;

    /**
     * Labels shown in the spinner and indexed by mPreorderPosition at submit time. When the
     * restaurant is open, slot 0 is "deliver right now" and later slots are the first date's
     * times; otherwise it holds only the first date's times.
     */
    String[] mTimeArray;
    /**
     * True while a saved address is displayed; only showAddress sets it. It decides whether the
     * typed fields are required and whether canSubmit builds mAddressInfo from them.
     */
    private boolean mHaveAddress = false;

    /**
     * Keys of mPreorderTimes in map order. Only element 0 is ever used, both for the spinner and
     * as the submitted preorder date.
     */
    String[] mPreorderDates;
    LinkedHashMap<String, String[]> mPreorderTimes;
    /**
     * Last spinner position; it stays 0 until the user picks another item.
     */
    int mPreorderPosition = 0;
    private boolean mPreorderSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.basket_order);
        // The restaurant id from the intent selects which basket BasketManager returns.
        mRestaurantId = getIntent().getStringExtra("restaurant_id");
        mBasket = BasketManager.getInstance().getCart(mRestaurantId);
        // An empty basket closes the screen at once. The return keeps initView from building views
        // for it.
        if (mBasket.getItems().size() <= 0) {
            finish();
            return;
        }
        Logger.print("basket"+ mBasket);
        mPreorderTimes = mBasket.getPreorderTimes();
        // LinkedHashMap keeps insertion order, so mPreorderDates[0] is the first date inserted. If
        // the map is null or empty, mPreorderDates stays null, and later checks treat that as no
        // preorder.
        if (mPreorderTimes != null){
            Set<String> set = mPreorderTimes.keySet();
            if (set != null && set.size() > 0){
                mPreorderDates = new String[set.size()];
                set.toArray(mPreorderDates);
            }
        }

        // May be null, in which case showAddress shows the editable phone and address fields
        // instead of a summary.
        mAddressInfo = DBHelper.getInstance().getDefaultAddressInfo();
        initView();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library can time this page.
        MobclickAgent.onPageStart("ConfirmPage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ConfirmPage");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mBasket != null) {
            savedInstanceState.putSerializable("basket", mBasket);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            // The home/up item closes the screen, but the call still falls through to the
            // superclass handler.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private void initView() {
        initActionBarView();
        mLayoutContainer = findViewById(R.id.address_layout);
        mAddressContainer = findViewById(R.id.address_container);
        mAddressTextView = (TextView) findViewById(R.id.address);
        mContactTextView = (TextView) findViewById(R.id.contact);

        mAddressEdtContainer = findViewById(R.id.address_edt_container);
        mTelDeleteImageView = (ImageView) findViewById(R.id.delete_all_telephone);
        mAddressDeleteImageView = (ImageView) findViewById(R.id.delete_all_address);
        mTelEdt = (EditText) findViewById(R.id.edt_telephone);
        mTelEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon hides when the text is only whitespace. updateSubmitBtn checks
                // untrimmed length, though, so whitespace alone can enable the button; canSubmit
                // trims and rejects it.
                mTelDeleteImageView
                        .setVisibility(mTelEdt.getEditableText().toString().trim().equals("") ? View.INVISIBLE
                                : View.VISIBLE);
                updateSubmitBtn();
            }
        });
        mAddressEdt = (EditText) findViewById(R.id.edt_address);
        mAddressEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAddressDeleteImageView
                        .setVisibility(mAddressEdt.getEditableText().toString().trim().equals("") ? View.INVISIBLE
                                : View.VISIBLE);
                updateSubmitBtn();
            }
        });
        mArrawView = findViewById(R.id.arrow_address);
        // Must run before updateSubmitBtn at the end of initView, because it sets mHaveAddress,
        // which that method reads.
        showAddress(mAddressInfo);
        
        Spinner spinner = (Spinner)findViewById(R.id.spinner1);
        // Example: dates ["d1"] with times {"d1": ["12:00","12:30"]}. If the restaurant is open,
        // the array becomes ["right now","12:00","12:30"]; if it is closed, it is just
        // ["12:00","12:30"]. With no preorder data, only "right now" is offered.
        if (mPreorderTimes == null || mPreorderDates == null) {
        	mTimeArray = new String[1];
			mTimeArray[0] = getString(R.string.order_complete_delivery_rightnow);
        }else{
        	if (mBasket.getRestaurant().isOpen()){
				mTimeArray = new String[mPreorderTimes.get(mPreorderDates[0]).length + 1];
				mTimeArray[0] = getString(R.string.order_complete_delivery_rightnow);
				for (int i=0; i<mPreorderTimes.get(mPreorderDates[0]).length;i++){
					mTimeArray[i+1] = mPreorderTimes.get(mPreorderDates[0])[i];
				}
        	}else{
        		mTimeArray = mPreorderTimes.get(mPreorderDates[0]);
        	}
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mTimeArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Read later on the submit task's background thread to choose the preorder time.
				mPreorderPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        	
        });
        
        mCouponEditText = (EditText) findViewById(R.id.input_coupon);
        // The coupon box is shown only for restaurants that accept coupons. submitCart checks
        // isCoupon again, so text in a hidden box is never sent.
        findViewById(R.id.coupon_container).setVisibility(mBasket.getRestaurant().isCoupon() ? View.VISIBLE : View.GONE);
        mCommentEditText = (EditText) findViewById(R.id.input_comment);
        mConfirmBtn = (Button) findViewById(R.id.basket_btn);
        updateSubmitBtn();
    }

    /**
     * Only enables or greys the button; canSubmit does the real validation. With a saved address
     * shown, the button is always enabled; otherwise both fields must be non-empty.
     */
    private void updateSubmitBtn() {
        if (!mHaveAddress
                && (mAddressEdt.getEditableText().length() <= 0 || mTelEdt.getEditableText().length() <= 0)) {
            mConfirmBtn.setEnabled(false);
            mConfirmBtn.setBackgroundResource(R.drawable.btn_grey_n);
        } else {
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setBackgroundResource(R.drawable.btn_green_s);
        }
    }

    public void initActionBarView() {
        super.initTitleView();
        setActionBarTitle(getResources().getString(R.string.confirm_order));
    }

    /**
     * A non-null address shows a summary and marks the address row clickable. A null address shows
     * the edit fields and marks the row non-clickable.
     */
    private void showAddress(AddressInfo addressInfo) {
        if (addressInfo != null) {
            mAddressContainer.setVisibility(View.VISIBLE);
            mAddressEdtContainer.setVisibility(View.GONE);

            mAddressTextView.setText(addressInfo.getAddress());

            // Example: an empty or null user name gives a contact line of just the phone; a
            // non-empty name is followed by one space and then the phone.
            String name = addressInfo.getUserName();
            if (name != null && name.length() > 0) {
                name += " ";
            } else {
                name = "";
            }
            String contact = name + addressInfo.getPhone();
            mContactTextView.setVisibility(View.VISIBLE);
            mContactTextView.setText(contact);
            mHaveAddress = true;
            mArrawView.setVisibility(View.VISIBLE);
            mLayoutContainer.setClickable(true);
        } else {
            mArrawView.setVisibility(View.GONE);
            mAddressContainer.setVisibility(View.GONE);
            mAddressEdtContainer.setVisibility(View.VISIBLE);
            mHaveAddress = false;
            mLayoutContainer.setClickable(false);
        }
    }

    @Override
    public void btnClick(View v) {
        super.btnClick(v);

        switch (v.getId()) {
            case R.id.delete_all_telephone:
                mTelEdt.setText("");
                break;
            case R.id.delete_all_address:
                mAddressEdt.setText("");
                break;
            case R.id.basket_btn:
                // The network check comes first, and canSubmit must run before submitCart, because
                // with no saved address it builds mAddressInfo, which the background task reads.
                if (CommonUtil.isNetworkAvailable(this) && canSubmit()) {
                    MobclickAgent.onEvent(this, "Submit");
                    submitCart();
                }
                break;
            case R.id.address_layout:
                DHCUtil.trackEvent("click/confirm_order_address_edit", "confirm_order_address_edit", "");
                MobclickAgent.onEvent(this, "confirm_order_address_edit");
                // With a saved address the user goes to the address manager, otherwise to the
                // editor. Request code 1000 is matched in onActivityResult.
                Intent intent = new Intent(this, mHaveAddress ? AddressManagerActivity.class
                        : AddressEditorActivity.class);
                if (mAddressInfo != null) {
                    intent.putExtra("address_info", mAddressInfo);
                }
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * Besides validating, this builds mAddressInfo from the typed phone and address while no saved
     * address is shown.
     */
    public boolean canSubmit() {
        // With a saved address shown, this returns true without checking the typed fields.
        if (!mHaveAddress) {
            if (mTelEdt.getEditableText().toString().trim().length() <= 0
                    || mAddressEdt.getEditableText().toString().trim().length() <= 0) {
                CommonUtil.showToast(this, R.string.invalid_address, 0);
                return false;
            }

            // An empty or whitespace-only field is caught above with one toast; a phone that fails
            // the format check gets a different toast here.
            if (!CommonUtil.isValidePhoneNumber(mTelEdt.getText().toString().trim())) {
                CommonUtil.showToast(this, R.string.invalid_number, 1);
                return false;
            }

            String phone = mTelEdt.getEditableText().toString().trim();
            String address = mAddressEdt.getEditableText().toString().trim();
            // The user name is empty for a typed address. gotoThankYouActivity later stores this
            // entry in the address table, because mHaveAddress is still false.
            mAddressInfo = new AddressInfo(true, "", phone, address);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the default address is reloaded from the database, not read from the returned
        // intent; a cancelled result leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                mAddressInfo = DBHelper.getInstance().getDefaultAddressInfo();
                showAddress(mAddressInfo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submitCart() {
        CommonUtil.hideSoftInputWindow(this);

        // The dialog is dismissed in onPostExecute on every outcome.
        showProgress(this, R.string.submit_order, false);
        new AsyncTask<Void, Void, PlacedOrder>() {
            // Written on the background thread and read in onPostExecute after doInBackground
            // returns. If no exception is caught, errorCode stays 0 and message stays null.
            String message = null;
            int errorCode;
            OrderDetails details = null;

            @Override
            protected PlacedOrder doInBackground(Void... params) {

                PlacedOrder placedOrder = null;
                try {
                    // A missing basket or restaurant returns null with no error set, so
                    // onPostExecute shows the generic dialog with code 0 and no message.
                    if (mBasket == null || mBasket.getRestaurant() == null) {
                        return null;
                    }
                    Location location = Settings.getSEARCH_LOCATION(BasketOrderActivity.this);
                    // mAddressInfo is non-null here only because it comes either from the default
                    // address or from canSubmit.
                    details = new OrderDetails(location, mAddressInfo.getAddress(),
                    		mAddressInfo.getUserName(), mAddressInfo.getPhone(), null, null);
                    
                    // Example: open restaurant at position 0 gives no preorder. Open at position 2
                    // gives a preorder for the first date at mTimeArray[2]. A closed restaurant
                    // always preorders, at mTimeArray[position], since its array has no "right
                    // now" slot.
                    if (mPreorderTimes == null || mPreorderDates == null)
                    	details.setPreOrder(false);
                    else{
                    	if (mBasket.getRestaurant().isOpen()){
                        	if (mPreorderPosition <= 0)
                        		details.setPreOrder(false);
                        	else{
                        		details.setPreOrder(true);
                        		details.setPreOrderDate(mPreorderDates[0]);
                        		details.setPreOrderTime(mTimeArray[mPreorderPosition]);
                        	}
                        }else {
                        	details.setPreOrder(true);
                    		details.setPreOrderDate(mPreorderDates[0]);
                    		details.setPreOrderTime(mTimeArray[mPreorderPosition]);
                        } 
                    }

                    
                    details.setComment(mCommentEditText.getText().toString().trim());
                    // The coupon is checked only when the restaurant supports coupons and the box
                    // is not blank. A null check result lets the order go ahead without a coupon.
                    if (mBasket.getRestaurant().isCoupon()
                            && mCouponEditText.getText().toString().trim().length() != 0) {
                        try {
                            CouponInfo couponInfo = DHChinaApp
                                    .getInstance()
                                    .request
                                    .couponCheck(mAddressInfo.getPhone(), null,
                                            mCouponEditText.getText().toString().trim());
                            if (couponInfo != null)
                                details.setCoupon(couponInfo);
                        } catch (ApiException e) {
                            // Codes -1001, -1002 and -1003 are rethrown unchanged. Any other
                            // coupon error becomes code 20, which showErrorDialog routes to the
                            // coupon-failure dialog instead of the generic one. The order is never
                            // created in either case.
                            if (e.getCode() != -1002
                                    && e.getCode() != -1003
                                    && e.getCode() != -1001) {
                                throw new ApiException(20, e.getMessage());
                            } else {
                                throw e;
                            }
                        }
                    }
                    // The order is created first, and its returned id is then used to place it; an
                    // ApiException from either call lands in the catch below.
                    String orderId = RequestGateWay.INSTANCE.orderCreate(mBasket, details.getLocation());
                    placedOrder = RequestGateWay.INSTANCE.orderPlace(orderId, details);
                } catch (ApiException e) {
                    Logger.e(e.getMessage());
                    message = e.getMessage();
                    errorCode = e.getCode();
                }

                return placedOrder;
            }

            protected void onPostExecute(PlacedOrder placedOrder) {
                dismissProgress();
                // gotoThankYouActivity runs before the basket is cleared, because it serializes
                // mBasket into history and puts it in the intent extras. Saving afterwards
                // persists the emptied basket.
                if (placedOrder != null) {
                    gotoThankYouActivity(details, placedOrder);
                    mBasket.clearItems();
                    BasketManager.getInstance().saveDataToDB();
                } else {
                    // Code -1002 is sent to mHandler, which shows the network-settings toast;
                    // every other failure goes to showErrorDialog.
                    if (errorCode == -1002) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1984;
                        mHandler.sendMessage(msg);
                    } else {
                        showErrorDialog(errorCode, message);
                    }
                }
            }
        }.execute();
    }

    private void gotoThankYouActivity(OrderDetails details, PlacedOrder placedOrder) {
        BigDecimal priceByUser2 = mBasket.getTotalPrice();
        if (details.getCoupon() != null) {
            priceByUser2.subtract(details.getCoupon().getDiscount());
        }

        // One timestamp string is formatted and reused, so the database row and the
        // HistoryOrderInfo passed on carry the same time.
        Date date = new Date();
        String strDate = DHCUtil.formatDateTime(this, date);
        DBHelper.getInstance().insertHISTORY_ODER_TABLE(placedOrder.getOrderId(), placedOrder.getOrderNumber(),
                CommonUtil.serialize(mBasket),
                CommonUtil.serialize(details.getCoupon()), details.getDeliveryAddress(), details.getPhone(),
                details.getEmail(), getString(R.string.order_msg_completed, strDate), strDate, details.getPreOrderTime());

        // Built from the same values as the history row, plus the comment, and handed to the
        // completion screen as "order_info".
        HistoryOrderInfo order = new HistoryOrderInfo(placedOrder.getOrderId(), placedOrder.getOrderNumber(),
                CommonUtil.serialize(mBasket), CommonUtil.serialize(details.getCoupon()),
                details.getDeliveryAddress(), details.getPhone(), details.getEmail(), getString(
                        R.string.order_msg_completed, strDate), strDate, details.getPreOrderTime()
                , null, false, details.getComment());

        Intent intent = new Intent(this, BasketOrderCompleteActivity.class);
        intent.putExtra("order_info", order);
        intent.putExtra("USER_NAME", details.getUsername());
        intent.putExtra("NOTE", details.getComment());
        intent.putExtra("ORDERNUMBER", placedOrder.getOrderNumber());
        intent.putExtra("BASKET", mBasket);
        intent.putExtra("COUPON", details.getCoupon());
        intent.putExtra("ADDRESS", details.getDeliveryAddress());
        intent.putExtra("PHONE", details.getPhone());
        intent.putExtra("EMAIL", details.getEmail());
        intent.putExtra("ORDERID", placedOrder.getOrderId());
        intent.putExtra("user_point", placedOrder.getUserPoint());
        // Broadcasts that the user's orders have changed; the broadcast carries no extras.
        Intent broadcast = new Intent("com.dalderel.android.USER_ORDER_UPDATE");
        this.sendBroadcast(broadcast);

        // 把新地址插入到ADDRESS表中
        if (!mHaveAddress && mAddressInfo != null) {
            // Only a typed address is stored; a shown saved address was read from the database.
            DBHelper.getInstance().insertADDRESS_INFO_TABLE(mAddressInfo);
        }
        // The completion screen starts, this screen reports result 1111 to its caller and then
        // closes itself.
        startActivityForResult(intent, 1000);
        this.setResult(1111);
        finish();
    }

    private void showErrorDialog(final int errorCode, String message) {
        // Nothing is shown once the activity is finishing, because a dialog would need a live
        // window.
        if (isFinishing())
            return;

        // Codes 20 and 7006 go to the coupon-failure dialog through mHandler, carrying the
        // message. Every other code gets a dialog offering nearby restaurants.
        if (errorCode != 20 && errorCode != 7006) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.yogiyo));
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.check_nearby_other_restaurant),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(BasketOrderActivity.this, HomeActivity.class);
                            intent.putExtra("enter_restaurant_list", true);
                            // CLEAR_TOP finishes activities above an existing HomeActivity and
                            // brings it forward; the extra asks it to open the restaurant list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
            builder.setNegativeButton(getString(android.R.string.cancel), null);
            builder.show();
        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = CHECK_COUPON_FAIL;
            Bundle bundle = new Bundle();
            bundle.putCharSequence("msg", message);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Checks the typed coupon on a worker thread and stores the result in mCouponInfo. It then
     * posts CHECK_COUPON_DONE, CHECK_COUPON_FAIL with the error text, or 1984 to mHandler.
     */
    class CheckCouponThread extends Thread {
        @Override
        public void run() {
            Message msg = mHandler.obtainMessage();

            try {
                mCouponInfo = DHChinaApp
                        .getInstance()
                        .request
                        .couponCheck(mAddressInfo.getPhone(), null, mCouponEditText.getText().toString().trim());
                msg.what = CHECK_COUPON_DONE;
                mHandler.sendMessage(msg);
            } catch (ApiException e) {
                Logger.e("Error code:" + e.getCode() + " message:" + e.getMessage());
                // The same three codes that submitCart rethrows unchanged map to the network toast
                // here.
                if (e.getCode() == -1002 || e.getCode() == -1003
                        || e.getCode() == -1001) {
                    msg.what = 1984;
                } else {
                    msg.what = CHECK_COUPON_FAIL;
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("msg", e.getMessage());
                    msg.setData(bundle);
                }

                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so it uses the main
     * looper and handleMessage can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case CHECK_COUPON_DONE:
                        dismissProgress();
                        if (mCouponInfo != null) {
                            // Example: total 50 and discount 20 show a total of 30 and a coupon of
                            // 20. With a discount of 60, the total shows 0 and the coupon shows
                            // the full 50, so the displayed total never goes negative.
                            BigDecimal calTotal = mBasket.getTotalPrice().subtract(mCouponInfo.getDiscount());
                            mTotalTextView.setText(getString(R.string.total,
                                    CommonUtil.formatMoney(BasketOrderActivity.this, calTotal.signum() == -1 ? BigDecimal.ZERO : calTotal)));
                            String couponStr = getString(R.string.coupon_with_arg, CommonUtil.formatMoney(BasketOrderActivity.this,
                            		calTotal.signum() == -1 ? mBasket.getTotalPrice(): mCouponInfo.getDiscount()));
                            mTotalDescTextView.setText(mSubTotalStr + mDeliveryFeeStr + "-" + couponStr);
                        } else {
                            // A null coupon result shows the plain subtotal and delivery fee with
                            // the undiscounted total.
                            mTotalDescTextView.setText(mSubTotalStr + mDeliveryFeeStr);
                            BigDecimal calTotal = mBasket.getTotalPrice();
                            mTotalTextView.setText(getString(R.string.total,
                                    CommonUtil.formatMoney(BasketOrderActivity.this, calTotal.signum() == -1 ? BigDecimal.ZERO : calTotal)));
                        }
                        break;
                    // The positive button clears the coupon and resubmits after the same network
                    // and canSubmit checks as the confirm button. The negative button only clears
                    // the coupon box.
                    case CHECK_COUPON_FAIL:
                        dismissProgress();

                        Bundle bundle = msg.getData();
                        new AlertDialog.Builder(BasketOrderActivity.this).setMessage(bundle.getString("msg"))
                                .setPositiveButton(R.string.order_dont_user_coupon, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mCouponEditText.setText("");
                                        if (CommonUtil.isNetworkAvailable(BasketOrderActivity.this) && canSubmit()) {
                                            submitCart();
                                        }
                                    }
                                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mCouponEditText.setText("");
                                    }
                                }).create().show();
                        break;
                    case 1984:
                        dismissProgress();
                        CommonUtil.showToast(BasketOrderActivity.this, R.string.setting_network, 0);
                        break;
                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }

    };
}
