/*
 * Ties a row of tabs to a ViewPager. setViewPager makes the strip the pager's page-change listener
 * and builds one centred text tab per adapter page. The scroll callbacks record the page and the
 * offset, and onDraw slides an indicator bar from the current tab toward the next by that offset.
 * All three callbacks are passed on to the listener given to setOnPageChangeListener, since the
 * pager holds only the one listener set on it.
 */
package com.dalderel.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderel.android.R;

/**
 * A row of tab titles over a ViewPager, one per page (the adapter's getPageTitle), with a bar under
 * the current page that follows the pager as it scrolls. Tapping a title shows its page. The strip
 * takes the pager's page-change listener and passes every call on to the one set here.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mListener;
    private Paint mBarPaint = new Paint();
    private int mBarHeight;
    private boolean mExpand;
    private boolean mAllCaps;
    private int mTextSize;
    /**
     * Text size, colour and caps are read only while setViewPager builds the tabs, so their
     * setters must be called before it to take effect.
     */
    private int mTextColor = 0xFF4C4C4C;
    /**
     * mPage and mOffset together place the bar: a page index plus the fraction of the way to the
     * next page.
     */
    private int mPage;
    private float mOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; the bar is not drawn without this.
        setWillNotDraw(false);
        mBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        mBarPaint.setColor(a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFFE53935));
        // Expand defaults to true, so the tabs share the width equally by weight.
        mExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, true);
        mAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, false);
        a.recycle();
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Replaces any listener that was set on the pager itself.
        pager.setOnPageChangeListener(this);
        removeAllViews();
        // The pager must have an adapter before this call.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // The horizontal padding is four bar heights, which is 12dp with the default 3dp bar.
            tab.setPadding(mBarHeight * 4, 0, mBarHeight * 4, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(mTextColor);
            tab.setAllCaps(mAllCaps);
            tab.setBackgroundResource(R.drawable.background_tab);
            // Copied into a final local so each tab's click handler opens its own page.
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(page);
                }
            });
            // Expanded tabs get width 0 and weight 1 so the row is split evenly; otherwise each
            // tab wraps its text.
            addView(tab, new LinearLayout.LayoutParams(mExpand ? 0 : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, mExpand ? 1 : 0));
        }
        mPage = pager.getCurrentItem();
        mOffset = 0;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setTextSize(int px) {
        mTextSize = px;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTextColorResource(int resId) {
        mTextColor = getResources().getColor(resId);
    }

    /**
     * The position is a child index, which matches the page index because the tabs are added in
     * page order.
     */
    public void setTextViewText(int position, String text) {
        ((TextView) getChildAt(position)).setText(text);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging back from page 2 to page 1, position is 1 and the offset falls from 1
        // toward 0.
        mPage = position;
        mOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mPage);
        // With no tab at mPage, as before setViewPager or with an empty adapter, no bar is drawn.
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(mPage + 1);
        if (next != null) {
            // Linear interpolation: a tab at 0..100 with the next at 100..180 and offset 0.5 gives
            // a bar at 50..140.
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        // The bar runs along the bottom edge and is mBarHeight tall.
        canvas.drawRect(left, getHeight() - mBarHeight, right, getHeight(), mBarPaint);
    }
}
