/*
 * Binds each past order to one recycled list row showing the restaurant logo and name, order time,
 * status text, item count and formatted total, plus either a review button or a check-review
 * button. getView reads the order straight from the list given to the constructor. It inflates the
 * row layout only for a new view and caches the child views in a ViewHolder stored as the view's
 * tag, then refills every field on each call. The row container and both buttons carry the order
 * as their tag, so a click handler can read the order back from the clicked view.
 */
package com.dalderel.android.historyorder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.customview.BorderButton;
import com.dalderel.android.util.ImageUtils;
import com.dalderel.android.util.Logger;

import java.math.BigDecimal;
import java.util.List;

public class HistoryOrderListAdapter extends ArrayAdapter<HistoryOrderInfo> {
	private Activity mContext;
    private int mLayoutId;
    /**
     * The same list handed to the superclass; getView indexes it directly instead of calling
     * getItem.
     */
    private List<HistoryOrderInfo> mItems;

    public HistoryOrderListAdapter(Activity context, int textViewResourceId,
            List<HistoryOrderInfo> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
    	mLayoutId = textViewResourceId;
        mItems = objects;
    }

    static class ViewHolder {
        LinearLayout item_container;
        ImageView imgView;
        TextView titleView;
        TextView orderTimeView;
        TextView reviewBtn;
        BorderButton checkReviewBtn;
        TextView orderStatus;
        TextView totalCount;
        TextView totalMoney;
    }
    
    
    @Override
    public View getView(int position, View v, ViewGroup parent) {
    	HistoryOrderInfo item = null;
    	// Any failure in the lookup, such as a position past the end of the list, is logged and
    	// the incoming view is returned unchanged, which is null when there is no recycled view.
    	try {
    		item = mItems.get(position);
    	}catch(Exception e) {
    		Logger.e("HistoryOrderListAdapter getView's item is null, position=" + position);
    		return v;
    	}
    	
        // Only a new view is inflated and searched for its children; a recycled view already
        // carries its holder as the tag.
        if(v==null){
        	LayoutInflater inflater=LayoutInflater.from(mContext);
        	v=inflater.inflate(mLayoutId, null);
        	ViewHolder holder = new ViewHolder();
        	holder.item_container = (LinearLayout) v.findViewById(R.id.item_container1);
        	holder.imgView = (ImageView) v.findViewById(R.id.item_thumb);
        	holder.titleView = (TextView) v.findViewById(R.id.item_title);
        	holder.orderTimeView = (TextView) v.findViewById(R.id.order_time);
        	holder.reviewBtn = (TextView) v.findViewById(R.id.review_btn);
        	holder.checkReviewBtn = (BorderButton) v.findViewById(R.id.check_review_btn);
        	holder.orderStatus = (TextView) v.findViewById(R.id.order_status);
        	holder.totalCount = (TextView) v.findViewById(R.id.total_count);
        	holder.totalMoney = (TextView) v.findViewById(R.id.total_money);
        	v.setTag(holder);
        }
        
        
        ViewHolder holder = (ViewHolder) v.getTag();
        
        ImageUtils.loadImageWithBigMiddleImage(item.getRestaurant().getLogoUrl(), holder.imgView);
        holder.item_container.setTag(item);
        holder.titleView.setText(item.getRestaurant().getName());
        holder.orderTimeView.setText(item.getOrderTime());
        
        holder.orderStatus.setText(item.getOrderStatusMsg());
        
        // Both buttons get their visibility set in every branch because a recycled row still shows
        // the previous order's state. A reviewable order shows the review button, labelled as a
        // plain review when finished and as complete-and-review otherwise. Any other order shows
        // the check-review button only when it is reviewed and not failed.
        if (item.canReview()){
        	holder.reviewBtn.setTag(item);
        	holder.reviewBtn.setVisibility(View.VISIBLE);
        	holder.reviewBtn.setText(mContext.getString(item.isFinished() ? R.string.restaurant_review : R.string.complete_and_review));
        	holder.checkReviewBtn.setVisibility(View.GONE);
        }else{
        	holder.reviewBtn.setVisibility(View.GONE);
        	
        	holder.checkReviewBtn.setTag(item);
        	holder.checkReviewBtn.setVisibility((item.isReviewed() && !item.isFailed()) ? View.VISIBLE : View.GONE);
        }
        
        // The basket's item quantity and the RMB-formatted order total are each inserted into a
        // format string resource.
        holder.totalCount.setText(getContext().getResources().getString(R.string.history_order_total_count, item.getBasket().getItemQuantity()));
        BigDecimal total = item.getOrderTotal();
        holder.totalMoney.setText(getContext().getResources().getString(R.string.history_order_total_money, new Object[]{DHCUtil.formatRMB(mContext, total)}));
        // This runs after the branch above, so a failed order never shows the review button, even
        // when canReview returns true.
        if (item.isFailed()) {
        	holder.reviewBtn.setVisibility(View.GONE);
        }

        return v;
    }
}
