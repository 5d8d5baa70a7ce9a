/*
 * Lets the user pick, add, edit and delete saved addresses held through DBHelper, and returns the
 * chosen one to the caller. The address passed in under "address_info" is marked selected and used
 * to mark the matching row after each reload. A reload reads the list on a background thread and
 * posts it to mHandler. On the main thread, mHandler refills mListData, reapplies the selected
 * flag, and refreshes the adapter and the title button. The title button toggles edit mode: in
 * edit mode a row tap opens the edit dialog, otherwise the tapped row becomes the default and the
 * activity finishes with it as the result.
 */
package com.dalderel.android.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends TitleBaseActivity{
	private ListView mListView;
	private AddressAdapter mListAdapter;
	/**
	 * Backing list shared with the adapter. It is only cleared, refilled and trimmed in place, so
	 * the adapter keeps seeing the same list.
	 */
	private List<AddressInfo> mListData = new ArrayList<AddressInfo>();
	/**
	 * Address reported back by finish(). It is null when none was passed in, or after the selected
	 * row has been deleted.
	 */
	private AddressInfo mSelectAddressInfo;
	private TextView mTitleItem;
	/**
	 * Decides what a row tap does, and whether save() removes the edited row after inserting its
	 * replacement.
	 */
	private boolean mEditMode = false;
	private View mFooterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_manager);
		// Passing this object to loadAddressData lets the handler mark the reloaded row that
		// equals() it.
		mSelectAddressInfo = (AddressInfo) getIntent().getSerializableExtra("address_info");
		if(mSelectAddressInfo!=null){
			mSelectAddressInfo.setSelected(true);
		}
		initView();
		loadAddressData(mSelectAddressInfo);
	}
	
	private void loadAddressData(final AddressInfo obj){
		// The progress dialog is dismissed by mHandler once the reload message arrives.
		showProgress(this, R.string.loading, false);
		new Thread()
		{
			@Override
			public void run()
			{	

				// The database read runs off the main thread. The list goes back in a Bundle under
				// "data", with the address to mark as selected in msg.obj.
				ArrayList<AddressInfo> data = DBHelper.getInstance().getAddressInfoList();

				Message msg=mHandler.obtainMessage();
				msg.obj = obj;
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				msg.setData(bundle);
				msg.what=0;
				mHandler.sendMessage(msg); 
			}
		}.start();
	}
	
	private void initView()
	{
		initActionBarView();

		mListView = (ListView) findViewById(R.id.listview);
		mListAdapter = new AddressAdapter(AddressManagerActivity.this, R.layout.address_manager_child, mListData);
		mFooterView = LayoutInflater.from(AddressManagerActivity.this).inflate(R.layout.address_manager_footer, null);
		// Passing false makes the footer not selectable, so onItemClick fires only for address
		// rows and a position maps directly to the adapter.
		mListView.addFooterView(mFooterView, null, false );
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddressInfo obj = (AddressInfo) mListAdapter.getItem(position);
				if(mEditMode){
					showDialog(obj,null,null);
					MobclickAgent.onEvent(AddressManagerActivity.this, "Edit address");
				} else{					
					mSelectAddressInfo = obj;
					mSelectAddressInfo.setSelected(true);
					// The tapped row becomes the database default before finish(), which returns
					// it in the result.
					DBHelper.getInstance().changeAddressInfoToDefault(mSelectAddressInfo);
					AddressManagerActivity.this.finish();
				}
				
			}
		});
	}
	
	
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
			{
				// Only what == 0 is handled. A null list leaves the current rows in place, but the
				// selection, refresh and title update still run.
				ArrayList<AddressInfo> data = (ArrayList<AddressInfo>) msg.getData().getSerializable("data");
				if(data!=null){
					mListData.clear();
					mListData.addAll(data);	
				}
				
				// obj carries the selected flag, which is copied onto every reloaded row that
				// equals() it.
				AddressInfo obj = (AddressInfo) msg.obj;
				if(obj!=null){
					for(AddressInfo info:mListData){
						if(info.equals(obj)){
							info.setSelected(obj.isSelected());
							if(obj.isSelected()){
								// Only a selected obj moves mSelectAddressInfo, and it then points
								// at the reloaded instance rather than the one carried by the
								// message.
								mSelectAddressInfo = info;
							}
						}
					}
				}
				
				mListAdapter.notifyDataSetChanged();
				dismissProgress();
				// Runs after each reload so the title text matches mEditMode.
				updateTitleItem();
				break;
			}
			

			}
			

		}

	};
	
	private void initActionBarView(){		
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.address_manager));
		
		// This right-side title area is the edit/complete toggle handled in btnClick.
		findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
		mTitleItem =(TextView)findViewById(R.id.right_txt);
		mTitleItem.setVisibility(View.VISIBLE);
		
	}
	
	
	private void updateTitleItem()
	{	
		mTitleItem.setText(getResources().getString(mEditMode?R.string.complete:R.string.edit));
	}
	
	@Override
	public void btnClick(View v)
	{
		super.btnClick(v);
	    switch (v.getId())
	    {
	    case R.id.right_layout:
	    {
	    	// Each tap flips edit mode, passes the new mode to the adapter, and updates the title
	    	// text.
	    	mEditMode = !mEditMode;
	    	if(mEditMode){
	    		MobclickAgent.onEvent(this, "Edit address entry");
	    	}else{
	    		MobclickAgent.onEvent(this, "Edit address done");
	    	}
	    	mListAdapter.setEditMode(mEditMode);
	    	updateTitleItem();
	    	break;
	    }
	    case R.id.remove:
	    {
	    	// The tapped remove view carries its row's AddressInfo as its tag.
	    	final AddressInfo obj = (AddressInfo) v.getTag() ;		 
			new AlertDialog.Builder(this)
			.setTitle(R.string.yogiyo)
			.setMessage(R.string.confirm_delete_item)
			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Deleting the selected address clears the selection, so finish() does not
					// return a deleted row.
					if(obj.equals(mSelectAddressInfo)){
						mSelectAddressInfo = null;
					}
					removeAddressInfo(obj);
					updateTitleItem();
					MobclickAgent.onEvent(AddressManagerActivity.this, "Delete address");

				}
			})
			.setNegativeButton(R.string.alert_dialog_cancel, null).create().show();
			break;
	    }
	    case R.id.add_address:
	    {	    			
			// A null obj opens an empty dialog for a new address.
			showDialog(null,null,null);
	    	MobclickAgent.onEvent(this, "Create address");
	    	break;
	    }
	    }
	}

	private void showDialog(final AddressInfo obj ,String tel,String address){
		 	View v = LayoutInflater.from(AddressManagerActivity.this).inflate(R.layout.add_address, null);
		    final EditText telEdt = (EditText) v.findViewById(R.id.tel);
			final EditText addressEdit = (EditText) v.findViewById(R.id.address);
			if(obj!=null){
				telEdt.setText(obj.getPhone());
				addressEdit.setText(obj.getAddress());
				
			}
			// The cursor goes to the end of any prefilled text. The tel and address arguments then
			// overwrite the fields when a failed save reopens the dialog with the user's input.
			telEdt.setSelection(telEdt.getEditableText().toString().length());			
			addressEdit.setSelection(addressEdit.getEditableText().toString().length());
			if(tel!=null){
				telEdt.setText(tel);
			}
			if(address!=null){
				addressEdit.setText(address);
			}
			new AlertDialog.Builder(this)
			.setView(v)			
			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					 // save() may reopen this dialog with the entered text if validation fails.
					 save(obj,telEdt,addressEdit);
				}
			})
			.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			}).create().show();
	}
	
	private void save(final AddressInfo obj ,EditText mTelEditText,EditText mAddressEditText){
		
		// The phone is checked first. An invalid phone or a blank address shows a toast and
		// reopens the dialog with the typed text, passing obj again so an edit stays an edit.
		if(!CommonUtil.isValidePhoneNumber(mTelEditText.getText().toString().trim())){
			CommonUtil.showToast(this, R.string.invalid_number, 1);		
			showDialog(obj,mTelEditText.getEditableText().toString(),mAddressEditText.getEditableText().toString());
		}else if(mAddressEditText.getText().toString().trim().length()>0){
			String phone = mTelEditText.getEditableText().toString().trim();
			String address = mAddressEditText.getEditableText().toString().trim();
			// The new record is built from the trimmed fields. When editing, it takes over the
			// edited row's selected flag.
			AddressInfo addressInfo = new AddressInfo(true,"",phone,address);
			if(obj!=null){
				addressInfo.setSelected(obj.isSelected());
			}
			// For an address not yet stored, clearDefaultAddressInfo runs before the insert. In
			// edit mode the old record is removed afterwards, so an edit becomes
			// insert-then-delete. An address already stored is made the default instead.
			if(!DBHelper.getInstance().haveAddressInfo(addressInfo)){				
				DBHelper.getInstance().clearDefaultAddressInfo();
				DBHelper.getInstance().insertADDRESS_INFO_TABLE(addressInfo);
				if(mEditMode && obj!=null){
					DBHelper.getInstance().removeAddressInfo(obj);
				}
			}else{
				DBHelper.getInstance().changeAddressInfoToDefault(addressInfo);
			}
			CommonUtil.showToast(this, R.string.save_success, 0);	
			// Reloading with addressInfo reapplies its selected flag to the row that equals() it.
			loadAddressData(addressInfo);
			// This refresh runs before the background reload finishes. The handler refreshes again
			// once the data arrives.
			mListAdapter.notifyDataSetChanged();
		}else{
			CommonUtil.showToast(this, R.string.address_empty, 1);	
			showDialog(obj,mTelEditText.getEditableText().toString(),mAddressEditText.getEditableText().toString());
		}
	}
	
	
	/**
	 * After a delete, the first remaining row becomes the default in the database, and the list is
	 * reloaded from it. An emptied list is left with no default.
	 */
	public void removeAddressInfo(AddressInfo obj){
		
		DBHelper.getInstance().removeAddressInfo(obj);
		mListData.remove(obj);
		if(mListData.size()>0){
			AddressInfo addressInfo = mListData.get(0);
			addressInfo.setDefault();
			DBHelper.getInstance().changeAddressInfoToDefault(addressInfo);
			addressInfo.setDefault();
		}
		
		// The reload reapplies the current selection. btnClick has already cleared it if the
		// deleted row was the selected one.
		loadAddressData(mSelectAddressInfo);
	}

	@Override
	public void finish(){
		Intent intent = new Intent();
		// The result is sent even when the selection is null, so the caller can see that no
		// address is selected.
		intent.putExtra("address_info", mSelectAddressInfo);
		setResult(RESULT_OK, intent);
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			// Request 1000 reloads and marks the address returned in the result. Request 1001
			// reloads keeping the current selection. Any other code only reaches super.
			if(requestCode==1000){
				AddressInfo obj = (AddressInfo) data.getSerializableExtra("address_info");
				loadAddressData(obj);
				mListAdapter.notifyDataSetChanged();
			}else if(requestCode==1001){
				loadAddressData(mSelectAddressInfo);
				mListAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
