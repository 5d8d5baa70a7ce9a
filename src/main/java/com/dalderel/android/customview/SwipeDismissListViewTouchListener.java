/*
 * Tracks one touch gesture on a ListView row. On down it picks the row under the finger if the
 * list is not being touch-scrolled and canDismiss allows that row. On move it starts a drag once
 * the motion passes the touch slop and is more horizontal than vertical, cancels the list's own
 * handling, and moves the row with the finger. On up or cancel it snaps the row back and reports
 * it when it was let go more than half its width away. mScrolling is set only by the listener from
 * makeScrollListener, which the caller has to set on the list.
 */
package com.dalderel.android.customview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Drag a list row sideways to remove it. A row that the callbacks let go and that is let go of
 * more than half its width away is handed to onDismiss; a shorter drag puts it back. No row moves
 * while the list is being scrolled (the scroll listener from makeScrollListener tells it).
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        /**
         * Here the array always holds the single dragged position.
         */
        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private ListView mListView;
    private DismissCallbacks mCallbacks;
    /**
     * The scaled touch slop in pixels: smaller moves count as taps or jitter, not drags.
     */
    private int mSlop;
    private boolean mScrolling;
    private View mRow;
    private int mPosition;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        mListView = listView;
        mCallbacks = callbacks;
        mSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll blocks drags; fling and idle states clear the flag.
                mScrolling = scrollState == SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mRow = null;
                mDragging = false;
                // pointToPosition gives a list position that counts list header rows too.
                mPosition = mListView.pointToPosition((int) event.getX(), (int) event.getY());
                if (!mScrolling && mPosition != ListView.INVALID_POSITION && mCallbacks.canDismiss(mPosition)) {
                    // Children cover only the visible rows, so the child index is the position
                    // minus the first visible position.
                    mRow = mListView.getChildAt(mPosition - mListView.getFirstVisiblePosition());
                    mDownX = event.getX();
                    mDownY = event.getY();
                }
                // Down is not consumed, so the list still sees it and can scroll or click.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mRow == null) {
                    return false;
                }
                float dx = event.getX() - mDownX;
                // With a slop of 16, dx 20 and dy 5 start a drag, but dx 20 and dy 30 do not,
                // which leaves the vertical scroll to the list.
                if (!mDragging && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                    mDragging = true;
                    // Stops parent views from taking over the gesture once a horizontal drag has
                    // begun.
                    mListView.requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // A copy marked as cancel clears the list's pressed row and scroll tracking;
                    // it is recycled because it was obtained.
                    mListView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    mRow.setTranslationX(dx);
                }
                // Once a drag has started, moves are consumed so the list gets none of them.
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRow == null || !mDragging) {
                    mRow = null;
                    return false;
                }
                // A cancel never dismisses; on a 300px row, letting go more than 150px from the
                // down point dismisses.
                boolean gone = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getX() - mDownX) > mRow.getWidth() / 2;
                // The row is reset before onDismiss is called; removing the item is left to the
                // callback.
                mRow.setTranslationX(0);
                mRow = null;
                mDragging = false;
                if (gone) {
                    mCallbacks.onDismiss(mListView, new int[] { mPosition });
                }
                return true;
            default:
                return false;
        }
    }
}
