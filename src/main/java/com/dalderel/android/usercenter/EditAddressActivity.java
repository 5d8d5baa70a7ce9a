/*
 * Lets the user create or edit a delivery address made of a name, a phone and an address text,
 * with an optional default flag. onCreate reads the "isEdit" and "address" extras. initViews then
 * fills the fields, and updateSaveButton enables saving only once all three fields hold text; the
 * AddressTextWatcher attached to each field is handed this activity. On save, a logged-in user's
 * address goes to the server through addAddress or updateAddress. Otherwise commitAddress writes
 * it to the local AddressStore and finishes with RESULT_OK, and the default toggle is shown only
 * in that local case.
 */
package com.dalderel.android.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalderel.android.BaseActivity;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.data.model.Address;
import com.dalderel.android.network.ApiRequest;
import com.dalderel.android.util.AddressStore;
import com.dalderel.android.util.AppUtils;

import java.util.HashMap;

public class EditAddressActivity extends BaseActivity {
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	private ImageView defaultIcon;
	private Button saveButton;
	private LinearLayout defaultLayout;

	/**
	 * Holds AppUtils.isLoggedIn() from onCreate. True means the default toggle is hidden and
	 * save() sends the address to the server instead of AddressStore.
	 */
	private boolean hideDefaultLayout;
	private boolean isEdit;
	private Address address;
	
	/**
	 * The field initializer runs before onCreate, so the watcher already exists when initViews
	 * attaches it to all three fields.
	 */
	TextWatcher textWatcher = new AddressTextWatcher(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_address);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit){
			address = (Address)getIntent().getSerializableExtra("address");
		}
		hideDefaultLayout = AppUtils.isLoggedIn();
		initTitleBar();
		initViews();		
		// Must run after initViews because it reads the three EditTexts; an edited address with
		// all fields filled starts with the button enabled.
		updateSaveButton();
	}
	
	private void initTitleBar(){
		super.initHeader();
		setHeaderTitle(getString(isEdit ? R.string.edit_address : R.string.new_address));
		findViewById(R.id.right_layout).setVisibility(View.INVISIBLE);
	}
	
	private void initViews(){
		nameEdit = (EditText)findViewById(R.id.name);
		nameEdit.addTextChangedListener(textWatcher);
		phoneEdit = (EditText)findViewById(R.id.phone);
		phoneEdit.addTextChangedListener(textWatcher);
		addressEdit = (EditText) findViewById(R.id.address);
		addressEdit.addTextChangedListener(textWatcher);
		defaultIcon = (ImageView) findViewById(R.id.is_default);
		saveButton = (Button)findViewById(R.id.save);
		if (isEdit && address != null){
			nameEdit.setText(address.name);
			phoneEdit.setText(address.phone);
			addressEdit.setText(address.address);			
			defaultIcon.setSelected(address.isDefault);
			// An address that is already the default gets its icon disabled, so tapping it cannot
			// clear the flag here.
			defaultIcon.setEnabled(!address.isDefault);
		}
		defaultLayout = (LinearLayout)findViewById(R.id.set_default_layout);
		defaultLayout.setVisibility(hideDefaultLayout ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void btnClick(View view) {
		switch(view.getId()){
		case R.id.left_layout:
			finish();
			break;
		case R.id.save:
			save();
			break;
		case R.id.is_default:
			toggleDefault();
			break;
		}
	}
	final void updateSaveButton(){
		String name = nameEdit.getEditableText().toString();
		String phone = phoneEdit.getEditableText().toString();
		String addr = addressEdit.getEditableText().toString();
		// TextUtils.isEmpty is true only for null or zero length, so a field holding only spaces
		// still counts as filled.
		boolean isEnable = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(addr);
		saveButton.setEnabled(isEnable);
	}
	
	/**
	 * Only flips the icon's selected state; save() reads the flag back from isSelected().
	 */
	private void toggleDefault(){
		boolean selected = defaultIcon.isSelected();
		defaultIcon.setSelected(!selected);
	}
	
	private void save(){
		String name = nameEdit.getEditableText().toString();
		String phone = phoneEdit.getEditableText().toString();
		String addr = addressEdit.getEditableText().toString();
		// The phone is checked before anything is built; on failure a message is shown and nothing
		// is saved or sent.
		if(!AppUtils.isValidPhone(phone)){
			showMessage("电话号码格式错误");
			return;
		}
		Address tmpAddress = new Address();
		tmpAddress.name = name;
		tmpAddress.phone = phone;
		tmpAddress.address = addr;
		if(hideDefaultLayout){
			if(isEdit){
				// Compares with Address.equals against the original. When nothing changed, no
				// request is sent and a message is shown; otherwise the original object is updated
				// in place and sent, so its id goes with the request.
				if (!tmpAddress.equals(address)){
					address.name = name;
					address.phone = phone;
					address.address = addr;
					updateAddress(address);
				}else{
					showMessage("地址信息没有改变");
				}
			}else{
				addAddress(tmpAddress);
			}
		}else{
			// In the local path the default flag comes from the icon, while name, phone and
			// address are set exactly as in the server path.
			tmpAddress.isDefault = defaultIcon.isSelected();
			commitAddress(tmpAddress);
		}
	}
	
	private void commitAddress(Address tmpAddress){
		if(isEdit){
			// Whenever the new address is marked default, clearDefaultAddress runs before the
			// write, in both the edit and the add branch.
			if (tmpAddress.isDefault){
				AddressStore.getInstance().clearDefaultAddress();
			}
			// Passes the original address from the intent together with the new values, since this
			// method sets no id on tmpAddress.
			AddressStore.getInstance().updateAddress(address, tmpAddress);
		}else{
			if (tmpAddress.isDefault){
				AddressStore.getInstance().clearDefaultAddress();
			}
			AddressStore.getInstance().addAddress(tmpAddress);
		}
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Sends the given address back to the caller under the "address" extra with RESULT_OK, then
	 * closes the screen.
	 */
	private void returnResult(Address address){
		Intent data = new Intent();
		data.putExtra("address", address);
		setResult(RESULT_OK, data);
		finish();
	}
	private void addAddress(Address tmpAddress){
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("customer_name", tmpAddress.name);
		params.put("customer_phone", tmpAddress.phone);
		params.put("delivery_address", tmpAddress.address);
		// The success listener receives tmpAddress, and both listeners get this activity so they
		// can report back to it.
		ApiRequest request = new ApiRequest(1, "/address/add/", null, new AddAddressSuccessListener(this, tmpAddress), new AddAddressErrorListener(this));
		request.setParams(params);
		DHChinaApp.requestQueue.add(request);
	}
	
	private void updateAddress(Address address){
		HashMap<String, String> params = new HashMap<String,String>();
		// address_id is sent as the decimal string of the original id; for example, id 42 becomes
		// "42".
		params.put("address_id", ""+address.id);
		params.put("customer_name", address.name);
		params.put("customer_phone", address.phone);
		params.put("delivery_address", address.address);
		ApiRequest request = new ApiRequest(1, "/address/update/", null, new UpdateAddressSuccessListener(this, address), new UpdateAddressErrorListener(this));
		request.setParams(params);
		DHChinaApp.requestQueue.add(request);	
	}
}
