/*
 * Shows one past order's status timeline: a header with the order number and latest status, and a
 * list of status entries, some of which add the restaurant's tappable phone numbers or the failure
 * reason. updateOrder is the entry point. If it is called before the fragment is added, it only
 * stores the order, and onCreateView replays it once the views exist. The list adapter reads its
 * rows from mData, which updateOrder refills in place, and reads mOrder for the extra text. A
 * scroll listener lets the hosting activity's swipe layout work only while the list sits at its
 * top on the pager's first page.
 */
package com.dalderel.android.historyorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.network.data.HistoryOrderStatus;
import com.dalderel.android.util.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderStatusFragment extends DHCBaseFragment {
	private HistoryOrderInfo mOrder;
	private ListView mListView;
	private View root;
	/**
	 * Shared with OrderAdapter as its backing list, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private ArrayList<HistoryOrderStatus> mData = new ArrayList<HistoryOrderStatus>();
	private OrderAdapter mAdapter;
	private TextView orderNumber;
	private TextView latestStatus;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.order_status, null);
		mListView = (ListView) root.findViewById(R.id.listview);
		// The adapter is built once and reused when the view is recreated; mData keeps its entries
		// across that.
		if (mAdapter == null) {
			mAdapter = new OrderAdapter(getActivity(), 0, mData);
		}
		mListView.setAdapter(mAdapter);
		latestStatus = (TextView)root.findViewById(R.id.latest_status);
		orderNumber = (TextView) root.findViewById(R.id.order_number);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				HistoryOrderActivity act = (HistoryOrderActivity) getActivity();
            	// Swipe is changed only while the pager shows page 0; on any other page the
            	// setting is left as it was.
            	if (act != null && act.mViewPager != null &&act.mViewPager.getCurrentItem() == 0) {
            		 
            		// The list counts as at the top when row 0 is the first visible row and its
            		// top edge is not above the list's top. An empty list has no child 0, so it
            		// falls to the else branch and turns swipe off.
            		if( firstVisibleItem == 0 && mListView.getChildAt(0) != null && mListView.getChildAt(0).getTop() >= 0) {
            			if (act != null) {
            				act.setEnableSwipeLayout(true);
            			}
            		} else {
            			act.setEnableSwipeLayout(false);
            		}
            	}
				
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				
			}
			
		});
		// Shows an order that updateOrder stored before this view existed.
		if (mOrder != null) {
			updateOrder(mOrder);
		}
		return root;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	void updateOrder(HistoryOrderInfo order) {
		// Before the fragment is added the order is only kept; onCreateView shows it.
		if (!isAdded()) {
			mOrder = order;
			return;
		}
		
		// A null order hides the whole view and leaves mOrder as it was, so the adapter still
		// refers to the previous order.
		if (order == null) {
			root.setVisibility(View.INVISIBLE);
			return;
		}
		
		root.setVisibility(View.VISIBLE);
		mOrder = order;
		List<HistoryOrderStatus> list = mOrder.getHistoryOrderStatusList();
		// A null status list keeps the old rows; only the two header texts change.
		if (list != null) {
			mData.clear();
			mData.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		String status = getString(R.string.latest_status, new Object[] {mOrder.getOrderStatusMsg()});
		SpannableString msp = new SpannableString(status);
		// The span runs from character 5 to the end, so the first five characters of the formatted
		// string keep the default color and the rest is opaque red.
		msp.setSpan(new ForegroundColorSpan(0xFFFF0000),5,status.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		latestStatus.setText(msp);
		orderNumber.setText(getString(R.string.order_complete_order_number) + mOrder.getOrderNumber());
	}
	
	private class OrderAdapter extends ArrayAdapter<HistoryOrderStatus> {
		public OrderAdapter(Context context, int resource,
				List<HistoryOrderStatus> objects) {
			super(context, resource, objects);
		}

		class ViewHolder {
			ImageView img;
			TextView statusDesc;
			TextView statusAttach;
			TextView statusTime;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				ViewHolder holder = new ViewHolder();
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.order_status_list_item, null);
				holder.img = (ImageView) v.findViewById(R.id.img);
				holder.statusDesc = (TextView) v.findViewById(R.id.status_desc);
				holder.statusAttach = (TextView) v.findViewById(R.id.status_attach);
				holder.statusTime = (TextView) v.findViewById(R.id.status_time);
				v.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) v.getTag();
			HistoryOrderStatus item = getItem(position);

			ImageUtils.loadImage(item.logoUrl, holder.img);

			if (item.statusDesc != null) {
				holder.statusDesc.setText(item.statusDesc);
			} else {
				holder.statusDesc.setText("");
			}

			if (item.time != null) {
				holder.statusTime.setText(item.time);
			} else {
				holder.statusTime.setText("");
			}
			
			// Status codes are grouped by hundreds. Any code from 500 to 599 adds the restaurant's
			// phone line, any code from 1100 to 1199 adds the failure reason, and every other code
			// shows no extra line. The line is hidden first because a recycled row may still show
			// the last one.
			int status = item.status;
			holder.statusAttach.setVisibility(View.GONE);
			if (status >= 500 && status < 600) {
				if (mOrder.getRestaurant() != null && mOrder.getRestaurant().getRestaurantPhones() != null
						&& mOrder.getRestaurant().getRestaurantPhones().size() > 0) {
					List<String> phones = mOrder.getRestaurant().getRestaurantPhones();
					// The phones are joined with ", " and the trailing two characters are cut off,
					// so ["123", "456"] becomes "123, 456".
					StringBuilder phoneString = new StringBuilder();
					for (String phone : phones) {
						phoneString.append(phone).append(", ");
					}
					String attach = phoneString.toString();
					String telText = getString(R.string.restaurant_tel, new Object[] {attach.length() > 0 ? attach.substring(0,  attach.length() - 2) : attach});
					SpannableString msp = new SpannableString(telText);
					for (int i = 0; i < phones.size(); i++) {
						String phone = phones.get(i);
						// Each number is found by its first occurrence in the formatted text and
						// covered with a clickable red span over that range.
						msp.setSpan(new URLSpanNoUnderline(phone), telText.indexOf(phone),
								telText.indexOf(phone) + phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					// Without a link movement method, taps on the text never reach the spans'
					// onClick.
					holder.statusAttach.setMovementMethod(LinkMovementMethod.getInstance());
					holder.statusAttach.setVisibility(View.VISIBLE);
					holder.statusAttach.setText(msp);
				}
				
			} else if (status >= 1100 && status < 1200) {
				// The reason line appears only when the order has a non-empty failure reason.
				if (!TextUtils.isEmpty(mOrder.getFailedReason())) {
					String attach = getString(R.string.order_fail_reason) + mOrder.getFailedReason();
					holder.statusAttach.setVisibility(View.VISIBLE);
					holder.statusAttach.setText(attach);
				}
			}
			
			return v;
		}
	}
	
	
	/**
	 * Clickable span holding one phone number. A tap logs two analytics events and opens the
	 * dialer with a tel: URI built from the number. Any exception thrown by these calls is
	 * swallowed, so a tap that finds no dialer does nothing.
	 */
	public class URLSpanNoUnderline extends ClickableSpan  {  
        
        private final String mURL;  
          
        public URLSpanNoUnderline(String url){  
            mURL = url;  
        }  
          
        public String getURL(){  
            return mURL;  
        }  
          
        @Override  
        public void onClick(View widget) {  
           
            try {
            	MobclickAgent.onEvent(getActivity(), "restaurant_phone");
            	DHCUtil.trackEvent("click/restaurant_phone", "restaurant_phone", "");
            	HistoryOrderStatusFragment.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mURL)));
            }catch(Exception e) {
            }
              
        }  
        @Override  
        public void updateDrawState(TextPaint ds) {  
            // The superclass applies the default link styling first, then the text color is
            // overridden to opaque red.
            super.updateDrawState(ds);  
            ds.setColor(0xFFFF0000);  
        }  
    }  
}
