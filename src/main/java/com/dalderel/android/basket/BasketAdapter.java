/*
 * An ArrayAdapter that builds one cart row per BasketItem, with name, optional flavor, unit price
 * and an editable quantity. getView inflates a new row on every call and never reuses the passed
 * view. Typed quantities are normalized as they are typed but only applied when the keyboard's
 * done action fires, which then reports the count through OnCountChangedListener. ViewHolder is
 * also used by BasketActivity to build its own rows.
 */
package com.dalderel.android.basket;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.util.CommonUtil;

import java.util.List;

/**
 * 用于显示cart上每个menu
 */
public class BasketAdapter extends ArrayAdapter<BasketItem> {
	
	private Context mContext;
	private int mLayoutId;
	private List<BasketItem> mItems;
	
	/**
	 * Called without a null check on the done action, so it must be set before the user edits a
	 * count.
	 */
	private OnCountChangedListener mOnCountChangedListener;
	
	public BasketAdapter(Context context, int textViewResourceId, List<BasketItem> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mLayoutId = textViewResourceId;
		mItems = objects;
	}
	
	

	@Override
	public View getView(final int position,  View v,  ViewGroup parent) {

		final BasketItem item = mItems.get(position);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		// Inflates without a parent, so the layout's root layout params are not applied to the
		// row.
		View view = inflater.inflate(mLayoutId, null);
		final ViewHolder holder = new ViewHolder();
		
		holder.nameView = (TextView) view.findViewById(R.id.item_name);
		holder.descView = (TextView) view.findViewById(R.id.item_flavor);
		holder.priceView = (TextView) view.findViewById(R.id.item_price);
		holder.countView = (EditText) view.findViewById(R.id.item_count);
		holder.minusView = (ImageButton) view.findViewById(R.id.item_btn_minus);
		holder.plusView = (ImageButton) view.findViewById(R.id.item_btn_plus);
		
		holder.minusView.setTag(position);
		holder.plusView.setTag(position);

		holder.nameView.setText(item.getName());
		
		String flavor = item.getSelectedFlavorString();
		if (flavor.equals("")) {
			holder.descView.setVisibility(View.GONE);
		}else{
			holder.descView.setVisibility(View.VISIBLE);
			holder.descView.setText(flavor);
		}

		holder.priceView.setText(CommonUtil.formatMoney(DHCUtil.formatRMB(mContext, item.getItemPrice()).toString()) + " x");
		holder.countView.setText("" + item.getQuantity());
		holder.countView.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Removes a leading zero and cuts text longer than three characters to three; each
				// edit fires this again, so repeated zeros are stripped one per pass.
				String temp = s.toString();
				
				//如果起始位是0,删除该0
				if(temp.length() > 0 && temp.charAt(0) == '0')
				{	            
				    s.delete(0,1);
				}	       
				//如果输入长度大于3,删除多余的字符
				else if(temp.length() > 3)
				{
				    s.delete(3,temp.length());
				}
			}
		});
		holder.countView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The quantity is applied only on the done action, and empty text leaves the item
				// unchanged.
				if (actionId == EditorInfo.IME_ACTION_DONE ) {
					
					String temp = holder.countView.getEditableText().toString();
					if (!temp.equals("")) {
						item.setQuantity(Integer.valueOf(temp));
						mOnCountChangedListener.onCountChanged(Integer.valueOf(temp));
					}
					
				}

				// Returning false lets the default done handling, such as closing the keyboard,
				// still run.
				return false;
			}

		});

		return view;
	}
	
	public void setOnCountChangedListener(OnCountChangedListener listener) {
		mOnCountChangedListener = listener;
	}
	
	public interface OnCountChangedListener {
		public void onCountChanged(int count);
	}
	
	/**
	 * Row view references shared by this adapter and BasketActivity.addItem.
	 */
	static class ViewHolder {
		TextView nameView;
		TextView descView;
		TextView priceView;
		EditText countView;
		ImageButton minusView;
		ImageButton plusView;
	}

}
