/*
 * Shows the user's saved addresses. When logged in they come from the server through ApiRequest on
 * DHChinaApp.requestQueue; otherwise they come from AddressStore through LoadLocalTask. The "type"
 * intent extra sets mode. TYPE_CHOOSE starts outside edit mode, shows an edit/done toggle, and on
 * finish() puts the default address, else the first, as the result. Adding and editing go through
 * EditAddressActivity with request code 1000, and pendingIndex remembers which row is being
 * replaced. The addresses list and defaultIndex are shared by every path: showAddresses rescans
 * defaultIndex from the isDefault flags, while removal and selection set it directly.
 */
package com.dalderel.android.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.BaseActivity;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.data.model.Address;
import com.dalderel.android.network.ApiRequest;
import com.dalderel.android.util.AddressStore;
import com.dalderel.android.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AddressManageActivity extends BaseActivity {
	public static final int TYPE_SELECT = 0;
	public static final int TYPE_CHOOSE = 1;
	/**
	 * When the list reaches 8 entries, the add button is disabled in refreshList and
	 * showAddresses.
	 */
	private static final int MAX_ADDRESS_COUNT = 8;

	private ListView addressList;
	private TextView rightText;
	ArrayList<Address> addresses;
	private AddressAdapter addressAdapter;
	AddressHandler addressHandler;
	private LinearLayout emptyLayout;
	private LinearLayout addButtonLayout;
	private SwipeRefreshLayout swipeRefresh;

	boolean loggedIn = false;
	int mode = TYPE_SELECT;
	/**
	 * Starts true; onCreate turns it off for TYPE_CHOOSE, and toggleEditMode flips it.
	 */
	boolean editing = true;
	/**
	 * -1 means a new address is being added; otherwise it is the row handed to EditAddressActivity
	 * and replaced in onActivityResult.
	 */
	private int pendingIndex = -1;
	int defaultIndex = -1;
	boolean loading = false;

	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
			this);
	AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(
			this);

	/**
	 * Only what 0 is handled. Its obj replaces the whole list, and showAddresses rebuilds the
	 * views and defaultIndex.
	 */
	public void handleMessage2(Message msg) {
		switch (msg.what) {
		case 0:
			addresses = (ArrayList<Address>) msg.obj;
			showAddresses();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_manage);
		addressHandler = new AddressHandler(this);
		addresses = new ArrayList<Address>();
		loggedIn = AppUtils.isLoggedIn();
		mode = getIntent().getIntExtra("type", TYPE_SELECT);
		if (mode == TYPE_CHOOSE) {
			editing = false;
		}
		initTitleBar();
		initListViews();
		// The data source is chosen once here from the login state and is used by every later load
		// and change.
		if (loggedIn) {
			fetchAddressesRemote();
		} else {
			fetchAddressesLocal();
		}
	}

	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
		case R.id.right_layout:
			MobclickAgent.onEvent(this, "address_manage_edit_address");
			toggleEditMode();
			break;
		case R.id.add_new_address:
			// -1 makes editAddress open an empty form, and onActivityResult then appends the
			// result instead of replacing a row.
			pendingIndex = -1;
			editAddress(pendingIndex);
			MobclickAgent.onEvent(this, "address_save");
			break;
		}
	}

	private void toggleEditMode() {
		editing = !editing;
		if (addressAdapter != null) {
			addressAdapter.setEditMode(editing);
		}
		updateRightButton();
	}

	private void initTitleBar() {
		super.setupTitleBar();
		this.setTitleText(getString(R.string.address_manager));

		View rightView = findViewById(R.id.right_layout);
		rightView.setVisibility(View.VISIBLE);

		rightText = (TextView) findViewById(R.id.right_txt);
		updateRightButton();
	}

	private void updateRightButton() {
		// In TYPE_SELECT the label is hidden; in other modes it reads "done" while editing and
		// "edit" otherwise.
		if (mode == TYPE_SELECT) {
			rightText.setVisibility(View.GONE);
		} else {
			rightText.setVisibility(View.VISIBLE);
			if (editing) {
				rightText.setText(R.string.done);
			} else {
				rightText.setText(R.string.edit);
			}
		}
	}

	private void initListViews() {
		emptyLayout = (LinearLayout) findViewById(R.id.exce_layout);
		addButtonLayout = (LinearLayout) findViewById(R.id.add_new_address);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		swipeRefresh.setOnRefreshListener(new RefreshListener(this));
		addressList = (ListView) findViewById(R.id.addr_list);
		addressList.setOnItemClickListener(itemClickListener);
		addressList.setOnItemLongClickListener(itemLongClickListener);
	}

	/**
	 * Deletes the row at index and returns silently when the index is past the end. Logged in, it
	 * only sends the delete request and leaves the list unchanged here.
	 */
	private void selectAddressAt(int index) {
		if (addresses == null || addresses.size() <= index) {
			return;
		}
		Address address = addresses.get(index);
		if (loggedIn) {
			deleteAddressRemote(address);
		} else {
			removeAddress(address);
			refreshList();
		}
	}

	/**
	 * When the removed address was the default, another one is promoted. Logged in: none left
	 * gives -1, one left gives index 0, otherwise the row with the latest updateTime wins, with
	 * ties going to the lower index. Update times [5, 9, 9] pick index 1. Local: the store deletes
	 * the address and makes the first remaining one the default.
	 */
	private void removeAddress(Address address) {
		if (loggedIn) {
			addresses.remove(address);
			if (address.isDefault) {
				int size = addresses.size();
				if (size == 0) {
					defaultIndex = -1;
				} else if (size == 1) {
					// only one item remains, set it as default
					addresses.get(0).isDefault = true;
					defaultIndex = 0;
				} else {
					int latestIndex = 0;
					long updateTime = addresses.get(0).updateTime;
					for (int i = 1; i < size; i++) {
						Address a = addresses.get(i);
						if (a.updateTime > updateTime) {
							updateTime = a.updateTime;
							latestIndex = i;
						}
					}
					addresses.get(latestIndex).isDefault = true;
					defaultIndex = latestIndex;
				}
			}
		} else {
			AddressStore.getInstance().delete(address);
			addresses.remove(address);
			if (address.isDefault) {
				if (addresses.size() > 0) {
					AddressStore.getInstance().setDefault(addresses.get(0));
					addresses.get(0).isDefault = true;
					defaultIndex = 0;
				} else {
					defaultIndex = -1;
				}
			}
		}
	}

	/**
	 * The request code 1000 must match the check in onActivityResult. An existing address is
	 * passed along as the "address" extra.
	 */
	private void editAddress(int index) {
		pendingIndex = index;
		Intent intent = new Intent(this, EditAddressActivity.class);
		if (index < 0) {
			intent.putExtra("isEdit", false);
		} else {
			intent.putExtra("isEdit", true);
			intent.putExtra("address", addresses.get(index));
		}
		startActivityForResult(intent, 1000);
	}

	/**
	 * Tapping the current default just closes the screen, and finish() returns that address. A
	 * logged-in choice only sends /address/used/ and does not close the screen here.
	 */
	private void chooseAddress(int index) {
		if (defaultIndex == index) {
			// default selected
			finish();
			return;
		}
		if (loggedIn) {
			markAddressUsed(index);
		} else {
			Address address = addresses.get(index);
			AddressStore.getInstance().setDefault(address);
			defaultIndex = index;
			finish();
		}
	}

	/**
	 * Updates the add-button state and redraws the adapter but does not rescan defaultIndex or
	 * switch back to the list view.
	 */
	final void refreshList() {
		if (addresses == null || addresses.size() == 0) {
			showEmptyView();
		}
		int size = addresses.size();
		addButtonLayout.setEnabled(size < MAX_ADDRESS_COUNT);
		if (addressAdapter != null) {
			addressAdapter.notifyDataSetChanged();
		}
	}

	final void showAddresses() {
		if (addresses == null || addresses.size() == 0) {
			defaultIndex = -1;
			showEmptyView();
			return;
		} else {
			showListView();
		}
		int size = addresses.size();
		// Takes the first row flagged as default. When no row is flagged, defaultIndex keeps its
		// previous value.
		for (int i = 0; i < size; i++) {
			if (addresses.get(i).isDefault) {
				defaultIndex = i;
				break;
			}
		}
		addButtonLayout.setEnabled(size < MAX_ADDRESS_COUNT);
		if (addressAdapter == null) {
			addressAdapter = new AddressAdapter(this, addresses, editing);
			addressList.setAdapter(addressAdapter);
		} else {
			// The adapter is built once with the current editing state and is only given new data
			// after that.
			addressAdapter.setAddresses(addresses);
		}
	}

	private void showEmptyView() {
		swipeRefresh.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	private void showListView() {
		swipeRefresh.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	final void fetchAddressesLocal() {
		// Cleared by stopRefresh.
		loading = true;
		new LoadLocalTask(this).start();
	}

	final void fetchAddressesRemote() {
		loading = true;
		ApiRequest request = new ApiRequest("/address/list/", null,
				new ListSuccessListener(this), new ListErrorListener(this));
		DHChinaApp.requestQueue.add(request);
	}

	private void deleteAddressRemote(Address address) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The id is sent as its decimal string.
		params.put("address_id", address.id + "");
		ApiRequest request = new ApiRequest(1,
				"/address/delete/", null, new DeleteSuccessListener(this,
						address), new DeleteErrorListener(this));
		request.setParams(params);
		DHChinaApp.requestQueue.add(request);
	}

	private void markAddressUsed(int index) {
		Address address = addresses.get(index);
		if (address != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("address_id", address.id + "");

			ApiRequest request = new ApiRequest(1,
					"/address/used/", null, new UsedSuccessListener(this, index),
					new UsedErrorListener(this));
			request.setParams(params);
			DHChinaApp.requestQueue.add(request);
		}
	}

	/**
	 * index is not used; finish() builds the result from defaultIndex.
	 */
	final void closeWithResult(int index) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000
				&& resultCode == RESULT_OK) {
			if (loggedIn) {
				Address address = (Address) data.getSerializableExtra("address");
				// A new address is appended after every existing row loses its default flag, so
				// showAddresses takes defaultIndex from the returned row's own flag. An edit
				// replaces the row at pendingIndex in place.
				if (pendingIndex < 0) {
					int size = addresses.size();
					for (int i = 0; i < size; i++) {
						addresses.get(i).isDefault = false;
					}
					addresses.add(address);
					showAddresses();
				} else {
					addresses.remove(pendingIndex);
					addresses.add(pendingIndex, address);
					refreshList();
				}
			} else {
				// Without login, the whole list is reloaded from the store instead of patched.
				fetchAddressesLocal();
			}
			// Outside select mode, edit mode flips after every saved address.
			if (mode != TYPE_SELECT) {
				toggleEditMode();
			}
		}
	}

	final void stopRefresh() {
		loading = false;
		if (swipeRefresh.isRefreshing()) {
			swipeRefresh.setRefreshing(false);
		}
	}

	@Override
	public void finish() {
		if (mode == TYPE_CHOOSE) {
			Address result = null;
			// Falls back to the first row when defaultIndex is -1 or out of range. For example,
			// defaultIndex 2 with two addresses returns the first one, and an empty list returns
			// null.
			if (defaultIndex >= 0 && addresses.size() > defaultIndex){
				result = addresses.get(defaultIndex);
			}
			if (result == null && addresses != null && addresses.size() > 0) {
				result = addresses.get(0);
			}
			Intent intent = new Intent();
			intent.putExtra("address", result);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	/**
	 * Holds the activity through a SoftReference and drops messages once it has been cleared.
	 */
	static class AddressHandler extends Handler {
		private SoftReference<AddressManageActivity> activity;

		public AddressHandler(AddressManageActivity activity) {
			this.activity = new SoftReference<AddressManageActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AddressManageActivity act = activity.get();
			if (act != null) {
				act.handleMessage2(msg);
			}
		}
	}
}
