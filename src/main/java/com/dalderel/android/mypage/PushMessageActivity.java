/*
 * Shows the stored push messages in a list and lets the user mark them read, delete one, or clear
 * all. The list is loaded from DBHelper on a worker thread and handed to the adapter through
 * mHandler on the main thread. From then on, mPushMessages and the adapter share one list, so each
 * change to it is followed by notifyDataSetChanged. A registered receiver inserts newly arriving
 * messages at the top, and read-state changes are announced with a PUSH_MSG_STATUS_UPDATE
 * broadcast. Each call to finish sets result code 1000.
 */
package com.dalderel.android.mypage;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.SwipeDismissListViewTouchListener;
import com.dalderel.android.network.data.PushMessage;
import com.dalderel.android.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class PushMessageActivity extends TitleBaseActivity {
	private static final int GET_PUSH_MSG_DONE = 0;
	private static final int UPDATE_MSG = 1;
	
	private ListView mListView;
	private PushMessageAdapter mListAdapter;
	private List<PushMessage> mPushMessages = new ArrayList<PushMessage>();
	PushMessageUpdateReceiver mReceiver;
	private View titleItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_message_main);
		
		// The load starts before initView creates mListAdapter. This order works because its
		// completion message is handled on the main thread only after onCreate returns.
		getPushMessageList();
		initActionBarView();
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalderel.android.PUSH_MSG_UPDATE");
		mReceiver = new PushMessageUpdateReceiver();
		// The receiver is registered here and unregistered in onDestroy, so new messages arrive
		// for the activity's whole lifetime.
		registerReceiver(mReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	
	public void initActionBarView()
	{
		super.initTitleView();
		setActionBarTitle(getString(R.string.push_msg));
		titleItem = findViewById(R.id.right_layout);
		TextView txt=(TextView) findViewById(R.id.right_txt);
		txt.setVisibility(View.VISIBLE);
		txt.setText(getString(R.string.clear_all));
	}
	
	@Override
	public void btnClick(View v) 
	{
		super.btnClick(v);
		switch (v.getId()) 
		{
		case R.id.left_layout:
			finish();
			break;
		case R.id.right_layout:
			// With an empty list the clear button does nothing; confirming deletes every stored
			// message and closes the screen.
			if(mPushMessages.size()!=0)
			{
				new AlertDialog.Builder(this)
					.setTitle(R.string.yogiyo)
					.setMessage(getString(R.string.confirm_clear_all_push_msg))
					.setPositiveButton(getString(android.R.string.yes),new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteAllPushMessage();
								finish();
							}
						})
					.setNegativeButton(getString(android.R.string.no), null)
					.show();
			}
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler()
	{			
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_PUSH_MSG_DONE:
				// The adapter gets the list even when it is empty, so later messages show; an empty
				// load leaves the title button in its layout state.
				mListAdapter.setPushMessages(mPushMessages);
				if(mPushMessages!=null&&mPushMessages.size()>0)
				{
					mListAdapter.notifyDataSetChanged();
					updateCleanBtn();
				}
				break;
			// Sent after a read-state change or a single deletion; the broadcast lets other
			// listeners refresh their message status.
			case UPDATE_MSG:
				mListAdapter.notifyDataSetChanged();
				// 通知更新消息状态
				sendBroadcast(new Intent("com.dalderel.android.PUSH_MSG_STATUS_UPDATE"));
				break;
			default:
				break;
			}
		};
	};
	
	private void updateCleanBtn() {
		if (titleItem != null) {
			// INVISIBLE rather than GONE keeps the title bar layout unchanged when the list is
			// empty.
			titleItem.setVisibility(mPushMessages.size() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	private void initView() {
		mListView=(ListView) findViewById(R.id.listview);
		mListAdapter=new PushMessageAdapter(this, R.layout.push_message_child);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position indexes mPushMessages directly, which matches the rows because the
				// adapter holds the same list.
				PushMessage msg = mPushMessages.get(position);
				// Only unread messages trigger anything: the flag is cleared in memory and in the
				// database, the matching notification is cancelled, and the list is redrawn.
				if (msg.isUnread()) {
					msg.setUnread(false);
					markReaded(msg);
					DBHelper.getInstance().markUnreadPushMessage(msg, false);
					mHandler.sendEmptyMessage(UPDATE_MSG);
				}
			}
		});
		
		initDeleteWayOld();
	}
	
	private void initDeleteWay() {
		SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(mListView,
					new SwipeDismissListViewTouchListener.DismissCallbacks() {
						@Override
						public boolean canDismiss(int position) {
							return true;
						}
		
						@Override
						public void onDismiss(ListView listView, int[] reverseSortedPositions) {
							// Positions arrive in descending order, so removing a higher index
							// first leaves the lower ones pointing at the same messages; a
							// position past the end stops the loop.
							for (int position : reverseSortedPositions) {
								if (position > mPushMessages.size() - 1) {
									return;
								}
								PushMessage msg = mPushMessages.get(position);
								markReaded(msg);
								deleteItem(msg);
							}
							mListAdapter.notifyDataSetChanged();
						}
				});
		mListView.setOnTouchListener(touchListener);
		mListView.setOnScrollListener(touchListener.makeScrollListener());
	}
		
	private void initDeleteWayOld() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				final PushMessage target = (PushMessage) mListAdapter.getItem(position);
				new AlertDialog.Builder(PushMessageActivity.this)
				.setTitle(R.string.yogiyo)
				.setMessage(getString(R.string.confirm_clear_single_push_msg))
				.setPositiveButton(getString(android.R.string.yes), 
						new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The item was captured at the long press, so rows inserted while
							// the dialog is open do not change which message is deleted.
							markReaded(target);
							deleteItem(target);
							mHandler.sendEmptyMessage(UPDATE_MSG);
						}
					}).setNegativeButton(getString(android.R.string.no), null).show();
				// Returning true consumes the long press, so the item click that marks a message
				// read does not also fire.
				return true;
			}
		});
	}
	
	private void deleteItem(final PushMessage msg) {
		// The row disappears at once while the database removal runs on its own thread. Removing
		// the last message hides the clear button and closes the screen.
		mPushMessages.remove(msg);
		new Thread() {
			@Override
			public void run() {
				DBHelper.getInstance().removePushMessage(msg);
			}
		}.start();
		if (mPushMessages.size() == 0) {
			handleEmptyPushMessage();
		}
	}
	
	private void markReaded(PushMessage msg) {
		// 该消息如果在通知栏,这将会清楚该通知
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The message id is used as the notification id, so only a notification posted with that
		// id is cancelled.
		nm.cancel(msg.getId());
	}
	
	/**
	 * 获得消息列表
	 */
	private void getPushMessageList() {
		new Thread() {
			@Override
			public void run() {
				// The field is replaced on the worker thread; the adapter receives the new list
				// when GET_PUSH_MSG_DONE is handled.
				mPushMessages = DBHelper.getInstance().getPushMessageList();
				mHandler.sendEmptyMessage(GET_PUSH_MSG_DONE);
			}
		}.start();
	}
	
	private void handleEmptyPushMessage() {
		updateCleanBtn();
		finish();
	}
	
	/**
	 * 清空所有消息
	 */
	private void deleteAllPushMessage() {
		// Deletes the whole table on the calling thread. Then cancelAll removes every notification
		// this app has shown, not just the one for a single message.
		DBHelper.getInstance().deletePUSH_MSG_TABLE();
		// 直接清空所有通知
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		// 通知更新消息状态
		sendBroadcast(new Intent("com.dalderel.android.PUSH_MSG_STATUS_UPDATE"));
		finish();
	}
	
	public class PushMessageUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dalderel.android.PUSH_MSG_UPDATE")) {
				PushMessage msg = (PushMessage) intent.getSerializableExtra("pushmessage");
				if (msg != null) {
					// Inserted at index 0 so the newest message is first; an intent without the
					// extra is ignored.
					mPushMessages.add(0, msg);
					mListAdapter.notifyDataSetChanged();
					updateCleanBtn();
				}
			}
		}
	}
	
	@Override
	public void finish() {
		setResult(1000);
		super.finish();
	}
}
