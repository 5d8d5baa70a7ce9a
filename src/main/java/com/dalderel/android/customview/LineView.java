/*
 * A ProgressBar whose fill is given as a fraction of its max.
 */
package com.dalderel.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress line; setFraction(fraction) fills it from 0 to 1.
 */
public class LineView extends ProgressBar {

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFraction(float fraction) {
        setIndeterminate(false);
        // A fraction of 0.25 with max 100 gives progress 25; the product is truncated.
        setProgress((int) (fraction * getMax()));
    }
}
