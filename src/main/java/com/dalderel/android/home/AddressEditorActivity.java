/*
 * Screen for adding a new address or editing one passed in, each made of a phone number and an
 * address text. onCreate reads the address, its selected flag and the edit-mode flag from the
 * intent before building the views. Text watchers on both fields keep the save control enabled
 * only while both fields are non-blank, and they toggle each field's clear icon. Saving validates
 * the phone, writes the entry through DBHelper as the default, returns it to the caller with
 * RESULT_OK and closes the screen.
 */
package com.dalderel.android.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;

public class AddressEditorActivity extends TitleBaseActivity {

    private AddressInfo mAddressInfo;
    
    private View mTelContainer;
    private EditText mTelEditText;
    private EditText mAddressEditText;

    private ImageView mTelDeleteImageView;
    private ImageView mAddressDeleteImageView;

    private View mSaveView;
    private TextView mSaveTextView;

    private boolean mEditMode = false;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A null extra means a new address is being added; otherwise the fields are prefilled from
        // it.
        mAddressInfo = (AddressInfo) getIntent().getSerializableExtra("address_info");
        if (mAddressInfo != null) {
            mAddressInfo.setSelected(getIntent().getBooleanExtra("isSelected", false));
        }
        
        // Edit mode picks the title and makes save remove the original entry after inserting the
        // changed one.
        mEditMode = getIntent().getBooleanExtra("edit_mode", false);
        
        setContentView(R.layout.address_editor);
        initView();
    }
    
    private void initView() {        
        initActionBarView();
        
        mTelContainer = findViewById(R.id.tel_container);
        mTelEditText = (EditText) findViewById(R.id.telephone);
        // Any edit to the phone also clears the red error background that save sets on an invalid
        // number.
        mTelEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable editable) {
                checkSaveBtnStatus();
                mTelDeleteImageView.setVisibility(mTelEditText.getEditableText().toString().trim().equals("") ? View.INVISIBLE : View.VISIBLE);
                mTelContainer.setBackgroundResource(R.drawable.edittext_bg_white);
            }
        });
        

        mAddressEditText = (EditText) findViewById(R.id.address);
        
        mAddressEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable editable) {
                checkSaveBtnStatus();
                mAddressDeleteImageView.setVisibility(mAddressEditText.getEditableText().toString().trim().equals("") ? View.INVISIBLE : View.VISIBLE);
            }
        });
        
        
        mTelDeleteImageView = (ImageView) findViewById(R.id.delete_all_telephone);
        mAddressDeleteImageView = (ImageView) findViewById(R.id.delete_all_address);
        
        mSaveView = findViewById(R.id.save);
        mSaveTextView = (TextView) findViewById(R.id.save_txt);
        // The save control starts disabled; only checkSaveBtnStatus enables it once both fields
        // hold non-blank text.
        mSaveView.setEnabled(false);
        // The listener only swaps the pressed and normal backgrounds. It returns false so the
        // view's own touch handling, including its click, still runs.
        mSaveView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mSaveTextView.setTextColor(0xFFFFFFFF);
                    mSaveView.setBackgroundResource(R.drawable.add_flavor_border_pressed_1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    mSaveTextView.setTextColor(0xFFFFFFFF);
                    mSaveView.setBackgroundResource(R.drawable.add_flavor_border_pressed);
                    break;
                }
                return false;
            }
        });
        
        // Filling the fields fires both watchers, which enables save and shows the clear icons for
        // a non-blank passed address. This must stay after the icon lookups above, because the
        // watchers use those icons.
        if (mAddressInfo != null) {
            mTelEditText.setText(mAddressInfo.getPhone());
            mAddressEditText.setText(mAddressInfo.getAddress());
        }
    }
    
    private void initActionBarView() {
        super.initTitleView();
        setActionBarTitle(getResources().getString(
                mEditMode ? R.string.address_edit : R.string.add_address));
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default:
            break;
        }

        // After finishing on the home item, the event still goes on to the superclass.
        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    public void btnClick(View v) {
        super.btnClick(v);
        switch (v.getId()) {
        case R.id.save:
            save();
            break;
        case R.id.delete_all_telephone:
            mTelEditText.setText("");
            break;
        case R.id.delete_all_address:
            mAddressEditText.setText("");
            break;
        }

    }
    
    private void checkSaveBtnStatus() {
        boolean enable = true;

        // Text is trimmed first, so a field holding only spaces counts as empty and keeps save
        // disabled.
        boolean tel = mTelEditText.getText().toString().trim().length() == 0;
        boolean address = mAddressEditText.getText().toString().trim()
                .length() == 0;

        if (tel || address) {
            enable = false;
        }

        if (enable) {
            mSaveView.setEnabled(true);
            mSaveTextView.setTextColor(0xFFFFFFFF);
            mSaveView.setBackgroundResource(R.drawable.add_flavor_border_pressed);
        } else {
            mSaveView.setEnabled(false);
            mSaveTextView.setTextColor(getResources().getColor(
                    R.color.add_flavor_txt_diable_color));
            mSaveView.setBackgroundResource(R.drawable.add_flavor_border_disable);
        }
    }
    
    private void save() {
        // An invalid number aborts the save, focuses the phone field and marks its container red
        // until the next edit.
        if (!CommonUtil.isValidePhoneNumber(mTelEditText.getText().toString().trim())) {
            CommonUtil.showToast(this, R.string.invalid_number, Toast.LENGTH_LONG);
            mTelEditText.requestFocus();
            mTelContainer.setBackgroundResource(R.drawable.edittext_bg_n_red);
            return;
        }
       
        String phone = mTelEditText.getEditableText().toString().trim();
        String address = mAddressEditText.getEditableText().toString().trim();

        // The saved entry is always marked default and has an empty user name; only the selected
        // flag is carried over from the address passed in.
        AddressInfo addressInfo = new AddressInfo(true, "", phone, address);
        if (mAddressInfo != null) {
            addressInfo.setSelected(mAddressInfo.isSelected());
        }
        // When the store lacks this entry, clearDefaultAddressInfo runs before the insert, and in
        // edit mode the original entry is then removed, so an edit is an insert followed by a
        // delete. When the entry already exists, it is only made default, and even in edit mode
        // the original is kept.
        if (!DBHelper.getInstance().haveAddressInfo(addressInfo)) {
            DBHelper.getInstance().clearDefaultAddressInfo();
            DBHelper.getInstance().insertADDRESS_INFO_TABLE(addressInfo);
            if (mEditMode) {
                DBHelper.getInstance().removeAddressInfo(mAddressInfo);
            }
        } else {
            DBHelper.getInstance().changeAddressInfoToDefault(addressInfo);
        }

        CommonUtil.showToast(this, R.string.save_success, Toast.LENGTH_SHORT);
        Intent intent = new Intent();
        // The caller receives the newly built object, not the one it passed in.
        intent.putExtra("address_info", addressInfo);
        this.setResult(RESULT_OK, intent);

        // The soft keyboard is hidden before the activity closes.
        CommonUtil.hideSoftInputWindow(this);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        
    }
}
