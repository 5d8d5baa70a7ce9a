/*
 * Lets the user choose a location in one of three ways: pick a service city from a drop-down list,
 * tap a recent address stored in the database, or type a keyword that runs a POI search. Text
 * edits go through dealKeyword to searchAddress, which runs restaurantSearchResultThread. That
 * runnable uses the AMap asynchronous search by default and switches to a blocking Tencent map
 * search on a worker thread once enableTencent is set. mKeywordList is used to drop results that
 * arrive out of date. Results fill mSearchResultList and are shown by mHandler message 0. A chosen
 * result becomes a server location through CreateLocationTask, with a reverse-geocode step first
 * when its city is unknown; the saved location is then broadcast and the activity finishes with
 * RESULT_OK.
 */
package com.dalderel.android.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.dalderel.android.DHCBaseActivity;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.network.data.City;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.util.BaiduLocationManager;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;
import com.tencent.tencentmap.mapsdk.search.PoiItem;
import com.tencent.tencentmap.mapsdk.search.PoiResults;
import com.tencent.tencentmap.mapsdk.search.PoiSearch;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives typed-text events as a SearchView listener. It also receives reverse-geocode results,
 * which supply the city for a search item that arrived without a usable one.
 */
public class AddressActivity extends DHCBaseActivity implements SearchView.OnQueryTextListener, GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * latLonPoint, fromAutoLocation and tmpAddress carry the clicked search item's state from the
	 * click handler to onRegeocodeSearched, which reads them once the asynchronous geocode query
	 * completes.
	 */
	private LatLonPoint latLonPoint;
	private boolean fromAutoLocation;
	private String tmpAddress;
	private GeocodeSearch geocoderSearch;

	/**
	 * Holds the full unfiltered list last loaded from the database by updateHistoryAddress; the
	 * adapter only receives the entries for the current city.
	 */
	List<Location> locations;
	private LinearLayout mMainLayout;
	private TextView mTitleTxt;
	private ListView mCityList;
	private View mHistoryAddressContainer;
	private ListView mHistoryAddressListView;
	private TextView mAutoLocationView;
	private CityAdapter mCityAdapter;
	private AddressRecentAdapter mListRecentAdapter;
	private SearchView mSearchView;
	private Dialog mNoAddressDialog = null;
	private View mInvalidAddressLayout;
	private TextView mInvalidAddressTextView;
	
	private View mSearchResultLayout;
	private View mSearchProgressBar;
	private ListView mSearchListView;	
	private AddressTipAdapter mSearchAdapter;
	private List<SearchItem> mSearchResultList;
	private TextView mSearchResultEmptyView;
	
	
	private ImageView mAddressDeleteImageView;
	private EditText mAddressEdt;
	

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * The saved search location's city is restored before any view is built, because
	 * initActionBarView shows getCurrentCity in the title and updateHistoryAddress filters by it.
	 * setContentView must come before initActionBarView and setView, since both look up views. The
	 * service city list is refreshed only when a network is available.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// update search location if have
		Location location = Settings.getSEARCH_LOCATION(this);
		if (location != null && location.getCity() != null) {
			DHChinaApp.setCurrentCity(location.getCity());
		}
		
		setContentView(R.layout.home_address);
		initActionBarView();
		setView();
		
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		if(CommonUtil.isNetworkAvailable(this)){
			DHChinaApp.getInstance().getServiceCities();
		}
	}

	/**
	 * Configures the title bar. A tap on the title hides the soft keyboard first and then toggles
	 * the city drop-down.
	 */
	private void initActionBarView() {
		findViewById(R.id.left_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_layout).setBackgroundResource(R.drawable.action_bar_item_s);

		mTitleTxt = (TextView) findViewById(R.id.title_txt);
		mTitleTxt.setText(DHChinaApp.getCurrentCity().getName());

		mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_home_address_down, 0);

		findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.hideSoftInputWindow(AddressActivity.this);
				
				if (mCityList.getVisibility() == View.VISIBLE) {
					setCityListVisible(false);
				} else {
					setCityListVisible(true);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddressSearch");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddressSearch");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Keeps the title arrow icon in step with the list, so it points up while the list is open and
	 * down while it is closed.
	 */
	private void setCityListVisible(boolean visible){

		mCityList.setVisibility(visible ? View.VISIBLE : View.GONE);
		mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.ic_home_address_up : R.drawable.ic_home_address_down, 0);	
	}

	/**
	 * A click on the left button first closes an open city list; only a second click finishes the
	 * activity.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			if (mCityList.getVisibility() == View.VISIBLE) {
				setCityListVisible(false);
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void setView() {
		mCityList = (ListView) findViewById(R.id.city_list);
		// The adapter wraps the application's city list as it stands at creation time; resource id
		// 0 is enough because CityAdapter builds its own rows.
		mCityAdapter = new CityAdapter(this, 0, DHChinaApp.cities.getCities());

		mCityList.setAdapter(mCityAdapter);

		mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The current city changes first, and notifyDataSetChanged then lets CityAdapter
				// move the red highlight. Clearing mKeywordList makes every in-flight result for
				// the old city miss in indexOf, so it is discarded. The search then reruns with
				// the current text for the new city.
				DHChinaApp.setCurrentCity(mCityAdapter.getItem(position));
				mCityAdapter.notifyDataSetChanged();
				
				mTitleTxt.setText(DHChinaApp.getCurrentCity().getName());
				setCityListVisible(false);
				updateHistoryAddress();
				
				synchronized (mKeywordList) {
					mKeywordList.clear();
				}
				searchAddress(mAddressEdt.getEditableText().toString());
			}
		});
		
		

		mMainLayout = (LinearLayout) findViewById(R.id.address_main);
		mAutoLocationView = (TextView) findViewById(R.id.auto_location);

		mHistoryAddressContainer = findViewById(R.id.history_address);

		// Starts with an empty backing list; updateHistoryAddress fills it and also sets the
		// container's visibility.
		mListRecentAdapter = new AddressRecentAdapter(this, R.layout.home_address_item,new ArrayList<Location>());
				
		mHistoryAddressListView = (ListView) findViewById(R.id.history_address_list);
		updateHistoryAddress();
		
		// The footer is added before setAdapter, which ListView requires on older platform
		// releases. Passing false makes the footer unselectable, so clicks only reach real rows.
		mHistoryAddressListView.addFooterView(getLayoutInflater().inflate(R.layout.home_address_footer, null), null, false);
		mHistoryAddressContainer.setVisibility( (mListRecentAdapter.getCount() > 0) ? View.VISIBLE : View.GONE);
		
		mHistoryAddressListView.setAdapter(mListRecentAdapter);

		mHistoryAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adp, View v, int position, long id) {

				// Positions map straight onto adapter items because the list has no header view.
				Location selectLocation = mListRecentAdapter.getItem(position);

				// just update select time
				DBHelper.getInstance().insertLOCATION(selectLocation);
				// Stores the choice as the search location; the next onCreate reads this to
				// restore the current city.
				Settings.setSEARCH_LOCATION(AddressActivity.this.getApplicationContext(), selectLocation);

				// finish only schedules the activity's end, so the broadcast sent after it is
				// still delivered.
				setResult(Activity.RESULT_OK);
				finish();
				
				Intent intent = new Intent();
				intent.setAction("com.dalderel.android.LOCATION_UPDATE");
				sendBroadcast(intent);
			}
		});
		

		mInvalidAddressLayout = findViewById(R.id.home_invalid_address);
		mInvalidAddressTextView = (TextView) findViewById(R.id.service_txt);
		
		// The underline, dial link and colour all cover the last 12 characters, measured on the
		// text already in mInvalidAddressTextView. The layout text and the string resource must
		// therefore have the same length for the spans to land at the end of msp.
		SpannableString msp = new SpannableString(getResources().getString(R.string.invalid_address_info_with_tel));

		msp.setSpan(new UnderlineSpan(), mInvalidAddressTextView.getText().length() - 12, mInvalidAddressTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		msp.setSpan( new AddressActivity.MyURLSpan("tel:4000000000"), mInvalidAddressTextView.getText().length() - 12, mInvalidAddressTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.action_bar_bg)), mInvalidAddressTextView.getText().length() - 12, mInvalidAddressTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mInvalidAddressTextView.setText(msp);
		// LinkMovementMethod is needed for taps to reach MyURLSpan.onClick.
		mInvalidAddressTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
		mSearchResultLayout = findViewById(R.id.search_result);
		mSearchProgressBar = findViewById(R.id.progressbar);
		mSearchResultList = new ArrayList<SearchItem>();
		mSearchListView =  (ListView) findViewById(R.id.search_listview);
		mSearchResultEmptyView = (TextView) findViewById(R.id.search_result_empty);
		mSearchAdapter = new AddressTipAdapter(this,R.layout.home_address_item , mSearchResultList);
		
		// Validates the position against the list's adapter, then reads mSearchResultList at the
		// same index. This relies on mSearchAdapter being the adapter built over that list.
		mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adp, View v, int position, long id) {

				CommonUtil.hideSoftInputWindow(AddressActivity.this);

				ListAdapter listAdapter = mSearchListView.getAdapter();
				if(listAdapter == null) {
					return;
				}
				if(position < 0 || position >= listAdapter.getCount()) {
					return;
				}
				Object object = listAdapter.getItem(position);
				if( object == null ) {
					return;
				}
				
				System.out.println(object.toString());
				
				SearchItem	si = mSearchResultList.get(position);
				
				// When the item already has a city with both a name and a code, a server location
				// is created at once, but only while online. Otherwise the point is
				// reverse-geocoded within 200 metres to find its city first.
				if (si.city != null && !TextUtils.isEmpty(si.city.getName()) && !TextUtils.isEmpty(si.city.getCode()) ) {
					if(CommonUtil.isNetworkAvailable(getApplicationContext())) {
						showProgress(getApplicationContext(), R.string.progress_create_locaton, false);
						new CreateLocationTask(si.lat, si.lng, si.name, si.city).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						DHCUtil.trackEvent("click/search_address_list_item", "search_address_list_item",  "");

					}					
				}
				else {
					showProgress(AddressActivity.this, R.string.progress_create_locaton, false);
					
					// These fields are read back in onRegeocodeSearched to build the
					// CreateLocationTask.
					latLonPoint = new LatLonPoint(si.lat, si.lng);
					
					RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "gps");
					geocoderSearch.getFromLocationAsyn(query);
					fromAutoLocation = false;
					tmpAddress = si.name;
				}
				
			}
		});
		
		
		
		mAddressEdt = (EditText) findViewById(R.id.edt_address);
		mAddressDeleteImageView = (ImageView) findViewById(R.id.delete_all_address);

		
		mAddressEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// The text is trimmed, so typing only spaces counts as empty and returns to the
				// main layout.
				String keyword = mAddressEdt.getEditableText().toString().trim();
				
				mAddressDeleteImageView.setVisibility( keyword.equals("") ? View.INVISIBLE : View.VISIBLE);
				dealKeyword(keyword);
			}
		});
		
		mAddressEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// The IME search action forces a search even when the keyword equals mKeyword.
				// Returning false still lets default editor handling run.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String keyword = mAddressEdt.getEditableText().toString().trim();
					searchAddress(keyword);
					CommonUtil.hideSoftInputWindow(mAddressEdt);
				}
				
				return false;
			}
		});

	}

	/**
	 * Reloads every stored location and keeps those whose city name contains, or is contained in,
	 * the current city name. For example, with current city "Shanghai", a stored "Shanghai City"
	 * matches. When a stored city has no name, it is looked up by code. Locations without a city
	 * are skipped, and a null current city name leaves the list empty. Returns the count kept.
	 */
	private int updateHistoryAddress() {
		locations = DBHelper.getInstance().getLOCATIONS();
		final String cityName = DHChinaApp.getCurrentCity().getName();
		String name;
		mListRecentAdapter.clear();
		if (cityName != null) {
			for (Location l : locations) {
				if (l.getCity() != null) {
					
					if(l.getCity().getName() == null){
						String cityCode = l.getCity().getCode();						
						City city = DHChinaApp.cities.getCityByCode(cityCode);
						name = city.getName();
					}else{
						name = l.getCity().getName();
					}
					
					if ( name.contains(cityName)
							|| cityName.contains(name)) {
						mListRecentAdapter.add(l);
					}
				}
			}
		}
		mListRecentAdapter.notifyDataSetChanged();
		
		mHistoryAddressContainer.setVisibility( (mListRecentAdapter.getCount() > 0) ? View.VISIBLE : View.GONE);
		return mListRecentAdapter.getCount();
	}

	/**
	 * Back closes layers in order: first the city list, then any search results or invalid-address
	 * panel (clearing the text and restoring the main layout), and only then the activity.
	 */
	@Override
	public void onBackPressed() {
		if (mCityList.getVisibility() == View.VISIBLE) {
			setCityListVisible(false);
		} else 
		if(mSearchResultLayout.getVisibility() == View.VISIBLE || mInvalidAddressLayout.getVisibility() == View.VISIBLE) {
			mAddressEdt.setText("");
			mInvalidAddressLayout.setVisibility(View.GONE);
			mMainLayout.setVisibility(View.VISIBLE);
			mSearchListView.setVisibility(View.INVISIBLE);
			mSearchResultLayout.setVisibility(View.GONE);
			showSearchStatus(false);
		}
		else {
			super.onBackPressed();
		}
	}


	/**
	 * These are the message codes for mHandler. Code 0 means results are ready, and the literal 4
	 * and 5 sent from the search runnable equal HIDE_SEARCH_PROGRESS and SHOW_ERROR_INFO.
	 */
	public static final int ADDRESS_FROM_DATABASE = 1;
	public static final int ADDRESS_FROM_SERVER = 2;
	public static final int SEARCH_ADDRES_BY_TENCENT_MAP = 3;
	public static final int HIDE_SEARCH_PROGRESS = 4;
	public static final int SHOW_ERROR_INFO = 5;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread, even for messages the Tencent worker thread sends.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				
				case 0:
					showSearchStatus(false);
					// Results are ignored once the field has been emptied, so a late reply cannot
					// replace the restored main layout. An empty result shows the invalid-address
					// panel under the main layout.
					if( !noKeyword){
						if (mSearchResultList.size() == 0) {
							
							mSearchListView.setVisibility(View.INVISIBLE);
							mSearchResultEmptyView.setVisibility(View.VISIBLE);
							mMainLayout.setVisibility(View.VISIBLE);
							mSearchResultLayout.setVisibility(View.GONE);
							mInvalidAddressLayout.setVisibility(View.VISIBLE);
							
						} else {
							mSearchListView.setVisibility(View.VISIBLE);
							mSearchResultEmptyView.setVisibility(View.INVISIBLE);
							mSearchListView.setAdapter(mSearchAdapter);
							mSearchAdapter.notifyDataSetChanged();
							
							mMainLayout.setVisibility(View.GONE);
							mSearchResultLayout.setVisibility(View.VISIBLE);
							mInvalidAddressLayout.setVisibility(View.GONE);
						}
					}
					break;
				case SEARCH_ADDRES_BY_TENCENT_MAP:{
					// From here on enableTencent stays set for this activity, so every later
					// search also uses the Tencent path on a worker thread.
					enableTencent = true;
					searchAddress(mKeywordForSearch);
					break;
				}
				
				case HIDE_SEARCH_PROGRESS:
					showSearchStatus(false);
					break;
				case SHOW_ERROR_INFO:
					CommonUtil.showToast(getApplicationContext(), R.string.toast_show_search_address_error, Toast.LENGTH_SHORT);
					break;
				
				default:
					break;
				}
			} catch (Exception e) {
				// Any failure while updating views is only logged, which leaves the screen in its
				// previous state.
				String s = (e == null) ? "" : e.getMessage();
				Logger.e(s);
			}
		}
	};
	
	/**
	 * Has three outcomes. Empty text resets to the main layout and sets noKeyword for mHandler. A
	 * keyword that differs from mKeyword ignoring case is remembered and searched. The same
	 * keyword, for example "Park" after "park", redisplays the current results without a new
	 * request. mKeyword is not reset when the text empties.
	 */
	private void dealKeyword( String keyword){
		noKeyword = ( keyword == null || keyword.length() <= 0 );
		
		if ( noKeyword) {
			mInvalidAddressLayout.setVisibility(View.GONE);
			mMainLayout.setVisibility(View.VISIBLE);
			mSearchListView.setVisibility(View.INVISIBLE);
			mSearchResultLayout.setVisibility(View.GONE);
			showSearchStatus(false);
		} else if(!noKeyword && !keyword.equalsIgnoreCase(mKeyword)){
			mKeyword = keyword;
			searchAddress(mKeyword);
		} 
		else {
			if (noKeyword) {
				
				synchronized (mKeywordList) {
					mKeywordList.clear();
				}
			}
			if (mSearchListView != null) {
				ListAdapter adapter = noKeyword ? mListRecentAdapter : mSearchAdapter;
				mSearchListView.setAdapter(adapter);
				boolean empty = adapter == null || adapter.getCount() <= 0;
				mSearchListView.setVisibility(!empty ? View.VISIBLE : View.INVISIBLE);
				mSearchResultLayout.setVisibility(  !empty ? View.VISIBLE: View.INVISIBLE);
			}
			
			mMainLayout.setVisibility(View.VISIBLE);
			mInvalidAddressLayout.setVisibility(View.GONE);
			showSearchStatus(false);
		}
	}
	
	/**
	 * When offline, mKeyword is blanked so the next identical keyword counts as new in dealKeyword
	 * and retries. The keyword goes through mKeywordForSearch because the runnable takes no
	 * argument. The AMap path can run on the UI thread because its search is asynchronous; the
	 * Tencent call blocks, so it gets its own thread.
	 */
	private void searchAddress( String keyword){
		if (!CommonUtil.isNetworkAvailable(this)) {
			mKeyword = ""; // for retry
			showSearchStatus(false);
		} else {
			Logger.i("keyword=" + keyword);
			if (  !CommonUtil.isNull(keyword) ) {
				mKeywordForSearch = keyword; 
				showSearchStatus(true);
				if (enableTencent) {
					new Thread(restaurantSearchResultThread).start();
				} else {
					runOnUiThread(restaurantSearchResultThread);
				}
			}
		}
	}
	
	/**
	 * noKeyword is written by dealKeyword and read by mHandler. enableTencent stays false until
	 * the AMap callback reports error code 28.
	 */
	boolean noKeyword;
	boolean enableTencent = false;
	
	
	private String mKeywordForSearch = null;
	/**
	 * Lists keywords whose searches are pending, guarded by synchronizing on the list itself
	 * because the Tencent path uses it from a worker thread. A result whose keyword is at index i
	 * > 0 removes it and every later entry. Index 0 clears the list, and an absent keyword
	 * discards the result. Example: with ["a","ab","abc"], the result for "ab" leaves ["a"] and is
	 * shown, while the later result for "abc" finds -1 and is dropped.
	 */
	private final ArrayList<String> mKeywordList = new ArrayList<String>();
	private String mKeyword = null;
	private Runnable restaurantSearchResultThread = new Runnable() {
		public void run() {
			
			String keyword = mKeywordForSearch;
			if (keyword != null && keyword.length() > 0) {
				Logger.i("search start: keyword=" + keyword);

				int i;
				// A keyword already queued past the front is moved to the front and no new request
				// is made. For example, ["a","ab"] becomes ["ab","a"] when "ab" is searched again.
				// A new keyword is appended.
				synchronized (mKeywordList) {
					i = mKeywordList.indexOf(keyword);
					if (i > 0) {
						mKeywordList.remove(i);
						mKeywordList.add(0, keyword);
						return;
					}
					if (i < 0) {
						mKeywordList.add(keyword);
					}
				}

				if(enableTencent){
					// Searches the current city's name with a fresh Tencent PoiSearch. Any
					// exception hides the progress bar and shows the error toast through mHandler.
					PoiSearch mPoiSearch = null;
					if( mPoiSearch == null) {
						mPoiSearch = new PoiSearch(AddressActivity.this);
					}
					
					PoiResults pois;
					
					try {
						pois = mPoiSearch.searchPoiInCity(keyword, DHChinaApp.getCurrentCity().getName());
					} catch (Exception exception) {
						exception.printStackTrace();
						mHandler.sendEmptyMessage(4);
						mHandler.sendEmptyMessage(5);
						return;
					}

					synchronized (mKeywordList) {
						i = mKeywordList.indexOf(keyword);
						if (i > 0) {
							for (int j = mKeywordList.size() - 1; j >= i; j--) {
								mKeywordList.remove(j);
							}
						} else {
							if (i != 0) {
								mHandler.sendEmptyMessage(4);
								return;
							}
							mKeywordList.clear();
						}
					}
					
					// A null result or page posts an empty list, which message 0 shows as the
					// invalid-address panel. Items without a name or point are dropped by
					// poiItem2SearchItem.
					if( pois == null ) {
						postSearchResults(new ArrayList<SearchItem>());
					} else {
						List<PoiItem > items = pois.getCurrentPagePoiItems();
						if ( items == null) {
							postSearchResults(new ArrayList<SearchItem>());
						} else {
							final List<SearchItem> found = new ArrayList<SearchItem>();
							for ( PoiItem item : items) {
								if( item != null) {
									SearchItem  si = poiItem2SearchItem(item);
									
									if(si != null) {
										found.add(si);
									}
								}
							}
							postSearchResults(found);
						}
					}
					
				}else{
					com.amap.api.services.poisearch.PoiSearch.Query query = new com.amap.api.services.poisearch.PoiSearch.Query(keyword, "", DHChinaApp.getCurrentCity().getName());// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）          
					query.setPageSize(30);// 设置每页最多返回多少条poiitem          
					query.setPageNum(0);// 设置查第一页   
					com.amap.api.services.poisearch.PoiSearch poiSearch = new com.amap.api.services.poisearch.PoiSearch(AddressActivity.this, query);          
					poiSearch.setOnPoiSearchListener(new com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener() {
						@Override
						public void onPoiSearched(PoiResult result, int errCode) {
							
							// Error code 28 switches to the Tencent search through mHandler. The
							// keyword list is emptied so the retry re-adds its keyword from
							// scratch.
							if(errCode == 28){
								mHandler.sendEmptyMessage(SEARCH_ADDRES_BY_TENCENT_MAP);
								mKeywordList.clear();
							} else if (errCode == 0 && result != null && result.getQuery() != null) {// 搜索poi的结果

								// The query string from the result, not the captured keyword, is
								// matched against mKeywordList, so each reply is judged by what it
								// actually searched.
								String keywordSearched = result.getQuery().getQueryString();
								Logger.i("search end: keyword = " + keywordSearched + ", errCode: "+errCode);

								int i;
								synchronized (mKeywordList) {
									i = mKeywordList.indexOf(keywordSearched);
									if (i > 0) {
										for (int j = mKeywordList.size() - 1; j >= i; j--) {
											mKeywordList.remove(j);
										}
									} else {
										if (i != 0) {
											showSearchStatus(false);
											return;
										}
										mKeywordList.clear();
									}
								}

								ArrayList<com.amap.api.services.core.PoiItem> items = result.getPois();
								if (items == null) {
									mSearchResultList.clear();
									mHandler.sendEmptyMessage(0);
								} else {
									mSearchResultList.clear();
									for (com.amap.api.services.core.PoiItem item : items) {
										// Items without both a title and a snippet are skipped
										// before conversion, so every listed row has a name and an
										// address line.
										if ( item != null && item.getTitle() != null && item.getTitle().length() > 0 && item.getSnippet() != null  && item.getSnippet().length() > 0) {
											SearchItem si = poiItem2SearchItem(item);
											if (si != null) {
												mSearchResultList.add(si);
											}
										}
									}
									mHandler.sendEmptyMessage(0);
								}
							}  else {
								if (mSearchResultList.size() <= 0 && mNoAddressDialog == null) {
								}
								
								showSearchStatus(false);
								mHandler.sendEmptyMessage(SHOW_ERROR_INFO);
							}
						}
						
						@Override
						public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
							
						}
					});
					
					poiSearch.searchPOIAsyn();// 异步搜索
					
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
	    }
	};
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * On success the label is restored and the activity finishes with RESULT_OK. On failure the
	 * label is restored and a toast asks for GPS.
	 */
	private BaiduLocationManager.OnLocationListener mLocationListener = new BaiduLocationManager.OnLocationListener() {
		@Override
		public void onLocationSuccess(Location location) {
			mAutoLocationView.setText(getResources().getString(R.string.auto_location));
			setResult(Activity.RESULT_OK);
			finish();
		}

		@Override
		public void onLocationFailed() {

			mAutoLocationView.setText(getResources().getString(R.string.auto_location));
			CommonUtil.showToast(getApplicationContext(), R.string.no_gps_msg, Toast.LENGTH_SHORT);
		}
	};
	
	/**
	 * Click handler shared by several views. For btn_delete it expects the clicked view's tag to
	 * hold the Location of its row.
	 */
	public void btnListener(View v) {
		
		switch (v.getId()) {
		
		case R.id.delete_all_address:
			
			mAddressEdt.setText("");
			break;
		case R.id.auto_location_layout:{
			
			DHCUtil.trackEvent("click/gps", "gps", "");
			MobclickAgent.onEvent(this, "GPS");
			
			// The label reads "locating" until mLocationListener resets it on success or failure.
			mAutoLocationView.setText(getResources().getString(R.string.locationing));
			BaiduLocationManager.getInstance(getApplicationContext()).addListener(true, mLocationListener);
			break;
		}
		case R.id.clear_history_address:
			new AlertDialog.Builder(this)
					.setTitle(R.string.yogiyo)
					.setMessage(R.string.confirm_clear_history_address)
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							/* User clicked OK so do some stuff */
							List<Location> list = DBHelper.getInstance().getLOCATIONS();
							for (Location location : list) {
								DBHelper.getInstance().deleteLOCATION(location);
							}
							mListRecentAdapter.clear();
							mListRecentAdapter.notifyDataSetChanged();
							hideHistoryAddresLayout();
						}
					}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							/* User clicked Cancel */
						}
					}).create().show();
			break;
		case R.id.btn_delete:
			Location item = (Location) v.getTag();
			DBHelper.getInstance().deleteLOCATION(item);
			// The row is removed from both the database and the adapter, and the container hides
			// once no rows remain.
			mListRecentAdapter.remove(item);
			if (mListRecentAdapter.getCount() <= 0) {
				hideHistoryAddresLayout();
			}
			break;
		default:
			break;
		}

	}

	private void hideHistoryAddresLayout() {
		mHistoryAddressContainer.setVisibility( View.GONE);

	}

	/**
	 * Creates a location on the server for a chosen point. In the background it first calls
	 * accountLogin when CommonUtil.isTokenNull reports no token, then calls locationCreate. Any
	 * exception is captured in errorMessage and a null result is returned.
	 */
	private class CreateLocationTask extends AsyncTask<Void, Void, Location> {

		String errorMessage = null;
		double latitude;
		double longitude;
		String label;
		City city;

		public CreateLocationTask(double latitude ,double longitude, String label, City city){
			this.latitude = latitude;
			this.longitude = longitude;
			this.label = label;
			this.city = city;
		}
		
		@Override
		protected Location doInBackground(Void... params) {
			Location location = null;
			try {
				if(CommonUtil.isTokenNull()){
					DHChinaApp.getInstance().request.accountLogin("", "");
				}
				location = DHChinaApp.getInstance().request.locationCreate(latitude, longitude, label, city);
			} catch (Exception e) {
				errorMessage = e.getMessage();
				e.printStackTrace();
			}
			return location;
		}

		@Override
		protected void onPostExecute(Location result) {
			super.onPostExecute(result);

			// On success the location is stored and broadcast the same way as a history tap. On
			// failure the captured message is shown and the progress dialog is dismissed.
			if (result != null) {
				DBHelper.getInstance().insertLOCATION(result);
				Settings.setSEARCH_LOCATION(AddressActivity.this.getApplicationContext(), result);

				setResult(Activity.RESULT_OK);
				finish();
				
				//send intent
				Intent intent = new Intent();
				intent.setAction("com.dalderel.android.LOCATION_UPDATE");
				sendBroadcast(intent);

			} else {
				CommonUtil.showToast(AddressActivity.this.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
				Logger.e("location is null, " + errorMessage);
				AddressActivity.this.dismissProgress();
			}
			
		}

	}

	/**
	 * Reuses convertView as the row TextView. The current city, found with City.equals, is drawn
	 * in red with a check icon, and every other city in dark grey with none.
	 */
	private class CityAdapter extends ArrayAdapter<City> {
		public CityAdapter(Context context, int textViewResourceId, List<City> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = (TextView) LayoutInflater.from(AddressActivity.this).inflate(R.layout.city_list_item, null);
			}
			City city = getItem(position);
			tv.setText(city.getName());

			// 设置字体颜色
			boolean currentSelect = DHChinaApp.getCurrentCity().equals(city);
			tv.setTextColor(currentSelect ? Color.RED : Color.parseColor("#333333"));
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, currentSelect ? R.drawable.ic_selected : 0, 0);

			return tv;
		}
	}
	
	/**
	 * A search result with coordinates in degrees. city may be missing or incomplete, in which
	 * case a click reverse-geocodes the point before creating the location.
	 */
	public class SearchItem{
		public String name;
		public double lat;
		public double lng;
		public String address;
		public City city;
		public SearchItem( String name,String address ,double lat,double lng, City city){
			this.name = name;
			this.lat = lat;
			this.lng = lng;
			this.address = address;
			this.city   = city;
		}
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		searchAddress(query);
		CommonUtil.hideSoftInputWindow(this);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		dealKeyword (newText);
		return false;
	}
	
	/**
	 * Returns null for items without a title or point. The city name falls back to the province
	 * name when empty, and the City is resolved by code or by that name.
	 */
	private SearchItem poiItem2SearchItem ( com.amap.api.services.core.PoiItem item){
		if(item == null || TextUtils.isEmpty(item.getTitle()) || item.getLatLonPoint() == null ) {
			return null;
		}
		String s = TextUtils.isEmpty(item.getCityName()) ? item.getProvinceName() : item.getCityName();
		String cityCode = item.getCityCode();
		City city = DHChinaApp.cities.getCityByCodeOrName(cityCode, s);
		SearchItem result = new SearchItem(item.getTitle(), item.getSnippet(), item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), city);
		return result;
	}

	/**
	 * Tencent points are in microdegrees, so dividing by 1E6 gives degrees: 31230416 becomes
	 * 31.230416. The city is always the current city.
	 */
	private SearchItem poiItem2SearchItem ( PoiItem item){
		if(item == null || TextUtils.isEmpty(item.name) || item.point == null ) {
			return null;
		}
		
		SearchItem result = new SearchItem(item.name, item.address, item.point.getLatitudeE6()/1E6, item.point.getLongitudeE6()/1E6, DHChinaApp.getCurrentCity() );
		return result;
	}
	
	/**
	 * Posts to mHandler so mSearchResultList is replaced on the UI thread before message 0
	 * refreshes the views.
	 */
	private void postSearchResults(final List<SearchItem> found) {
		mHandler.post(new Runnable() {
			public void run() {
				mSearchResultList.clear();
				mSearchResultList.addAll(found);
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Shows either the result list or the progress bar, never both.
	 */
	private void showSearchStatus(boolean isSearching) {
		
		mSearchListView.setVisibility(!isSearching ? View.VISIBLE : View.INVISIBLE);
		mSearchProgressBar.setVisibility((isSearching == true) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				
				String s = TextUtils.isEmpty(result.getRegeocodeAddress().getCity()) ? result.getRegeocodeAddress().getProvince() : result.getRegeocodeAddress().getCity();
				String cityCode = result.getRegeocodeAddress().getCityCode();
				City city = DHChinaApp.cities.getCityByCodeOrName(cityCode, s);
				
				if (fromAutoLocation) { // just GPS, the user not search
					DHChinaApp.setCurrentCity(city);
				}
				
				new CreateLocationTask( latLonPoint.getLatitude() ,latLonPoint.getLongitude() , tmpAddress, city).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
			} else {
				CommonUtil.showToast(this, R.string.no_result, Toast.LENGTH_SHORT);
				dismissProgress();
			}
		} else if (rCode == 27) {
			CommonUtil.showToast(this, R.string.error_network, Toast.LENGTH_SHORT);
			dismissProgress();
		} else if (rCode == 32) {
			CommonUtil.showToast(this, R.string.error_key, Toast.LENGTH_SHORT);
			dismissProgress();
		} else {
			CommonUtil.showToast(this, R.string.error_other, Toast.LENGTH_SHORT);
			dismissProgress();
		}
	}
	

	/**
	 * Overrides the default link click to open the dialer pre-filled with the span's URL through
	 * ACTION_DIAL.
	 */
	private class MyURLSpan extends URLSpan {
		public MyURLSpan(String url) {
			super(url);
		}

		@Override
		public void onClick(View widget) {
			String url = getURL();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			AddressActivity.this.startActivity(intent);
		}

	}

}
