package com.dalderel.android.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-down-to-refresh container of the app's lists. It is the support library widget under the app's
 * own name; its nested OnRefreshListener, setOnRefreshListener, setRefreshing, isRefreshing and
 * setColorScheme(colorRes1..colorRes4) are inherited.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
