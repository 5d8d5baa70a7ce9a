// Stand-in for Manuel Peinado's QuickReturnHeader (with the app's onScrollTop callback): the
// header floats over a ListView (android.R.id.list in the content layout, which gets an empty
// header row of the header's height); it slides away while the list scrolls down and comes back
// while it scrolls up. The listener hears when the header becomes fully shown or not (snapped)
// and when the list reaches or leaves its top.
package com.manuelpeinado.quickreturnheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * createView stacks the content and header in a FrameLayout and gives the list an unselectable
 * blank first row, which the header's layout listener keeps as tall as the header. It also makes
 * this helper the list's scroll listener, so it must run before any scrolling. onScroll estimates
 * how far the first row moved since the last call and shifts the header by that amount, between
 * zero and minus its height. Only while a listener is set does it report snapped and top, each
 * time either one changes and also the first time.
 */
public class QuickReturnHeaderHelper implements AbsListView.OnScrollListener {
    private Context context;
    private int contentResId;
    private int headerResId;
    private View header;
    private View dummyHeader;
    private OnSnappedChangeListener onSnappedChangeListener;
    private int headerHeight;
    private int lastFirst = -1;
    private int lastTop;
    private int lastHeight;
    private Boolean snapped;
    private Boolean top;

    public interface OnSnappedChangeListener {
        void onSnappedChange(boolean snapped);

        void onScrollTop(boolean top);
    }

    public QuickReturnHeaderHelper(Context context, int contentResId, int headerResId) {
        this.context = context;
        this.contentResId = contentResId;
        this.headerResId = headerResId;
    }

    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout root = new FrameLayout(context);
        View content = inflater.inflate(contentResId, root, false);
        header = inflater.inflate(headerResId, root, false);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = (ListView) content.findViewById(android.R.id.list);
        dummyHeader = new View(context);
        dummyHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        listView.addHeaderView(dummyHeader, null, false);
        listView.setOnScrollListener(this);

        header.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                if (height != headerHeight) {
                    headerHeight = height;
                    dummyHeader.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
            }
        });
        return root;
    }

    public void setOnSnappedChangeListener(OnSnappedChangeListener listener) {
        onSnappedChangeListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        int firstTop = first == null ? 0 : first.getTop();
        int firstHeight = first == null ? 0 : first.getHeight();

        // How far the rows moved down since the last call (negative: the list scrolled down).
        int delta = 0;
        if (lastFirst >= 0 && first != null) {
            if (firstVisibleItem == lastFirst) {
                delta = firstTop - lastTop;
            } else if (firstVisibleItem == lastFirst + 1) {
                delta = firstTop - (lastTop + lastHeight);
            } else if (firstVisibleItem == lastFirst - 1) {
                delta = firstTop + firstHeight - lastTop;
            } else {
                delta = firstVisibleItem > lastFirst ? -headerHeight : headerHeight;
            }
        }
        lastFirst = firstVisibleItem;
        lastTop = firstTop;
        lastHeight = firstHeight;

        float translation = Math.max(-headerHeight, Math.min(0, header.getTranslationY() + delta));
        header.setTranslationY(translation);

        if (onSnappedChangeListener == null) {
            return;
        }
        boolean nowSnapped = translation == 0;
        if (snapped == null || snapped.booleanValue() != nowSnapped) {
            snapped = nowSnapped;
            onSnappedChangeListener.onSnappedChange(nowSnapped);
        }
        boolean nowTop = firstVisibleItem == 0 && firstTop >= 0;
        if (top == null || top.booleanValue() != nowTop) {
            top = nowTop;
            onSnappedChangeListener.onScrollTop(nowTop);
        }
    }
}
