/*
 * Registers itself as the list's own scroll listener and keeps any outside listener for
 * forwarding. On each scroll it maps the first visible row to its section and asks the adapter for
 * that section's header view, reusing the previous one. It then measures and lays out that view by
 * hand and works out how far the next header pushes it up. dispatchDraw paints the header over the
 * rows after they are drawn, and this only happens when the adapter is a SectionedBaseAdapter.
 */
package com.dalderel.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a SectionedBaseAdapter that keeps the header of the first visible row's section drawn
 * at its top. The next section's header pushes it up as it arrives. Scroll events still reach the
 * listener set with setOnScrollListener.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private SectionedBaseAdapter mAdapter;
    private AbsListView.OnScrollListener mOnScrollListener;
    /**
     * A detached view drawn by hand; it is never added as a child, so it must be measured and laid
     * out here.
     */
    private View mCurrentHeader;
    /**
     * Zero or negative: the number of pixels the pinned header is shifted up.
     */
    private int mHeaderOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // super is called because this class's own override only stores the outside listener.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        // Dropped so a view from the old adapter is not passed as convertView to the new one.
        mCurrentHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The list's header views come before the adapter rows, so their count is subtracted to
        // get an adapter position; a negative result means a list header is at the top, and then
        // nothing is pinned.
        int first = firstVisibleItem - getHeaderViewsCount();
        if (mAdapter == null || mAdapter.getCount() == 0 || first < 0 || first >= mAdapter.getCount()) {
            mCurrentHeader = null;
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
        measureHeader(mCurrentHeader);

        mHeaderOffset = 0;
        int headerHeight = mCurrentHeader.getMeasuredHeight();
        // Only visible rows are checked for the next section header, and the first one found ends
        // the search.
        for (int i = 1; i < visibleItemCount && first + i < mAdapter.getCount(); i++) {
            if (mAdapter.isSectionHeader(first + i)) {
                // Child i is the i-th visible row, which matches adapter position first + i.
                View next = getChildAt(i);
                if (next != null && next.getTop() < headerHeight) {
                    // With a 40px header and the next header's top at 25, the offset is -15, which
                    // moves the pinned header up 15px so the two do not overlap.
                    mHeaderOffset = next.getTop() - headerHeight;
                }
                break;
            }
        }
        invalidate();
    }

    private void measureHeader(View header) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // The width is exactly the list's inner width; the height is the header's fixed height if
        // it has one, otherwise whatever it asks for.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        // Laying out at 0,0 only gives the header its size; dispatchDraw places it by translating
        // the canvas.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first so the header ends up on top of them.
        super.dispatchDraw(canvas);
        if (mAdapter == null || mCurrentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + mHeaderOffset);
        // The clip keeps the header from painting outside its own bounds.
        canvas.clipRect(0, 0, mCurrentHeader.getWidth(), mCurrentHeader.getHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
