/*
 * Inflates a layout that holds one TextView and builds the button's look from styled attributes: a
 * ColorStateList for the text and a StateListDrawable for the border. The inner TextView copies
 * this frame's drawable state, so pressing the frame switches both the border and the text colour.
 * setEnable and setText change the state and the label after construction.
 */
package com.dalderel.android.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalderel.android.R;

/**
 * A bordered text button. The border drawables (normal, pressed, disabled), the text, its size and
 * its colours (normal, pressed) come from the BorderButton attributes. setEnable switches between the
 * enabled look and the disabled border; a disabled button takes no clicks.
 */
public class BorderButton extends FrameLayout {

    private TextView mTextView;

    public BorderButton(Context context) {
        this(context, null);
    }

    public BorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.border_btn, this, true);
        mTextView = (TextView) findViewById(R.id.txt);
        // Without this the text would not see the frame's pressed state and would keep its normal
        // colour.
        mTextView.setDuplicateParentStateEnabled(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderButton);
        String text = a.getString(R.styleable.BorderButton_text);
        if (text != null) {
            mTextView.setText(text);
        }
        if (a.hasValue(R.styleable.BorderButton_textSize)) {
            // getDimensionPixelSize already returns pixels, so the size is set in PX to avoid
            // scaling it a second time.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    a.getDimensionPixelSize(R.styleable.BorderButton_textSize, 0));
        }
        int textColor = a.getColor(R.styleable.BorderButton_textColor, mTextView.getCurrentTextColor());
        // With no pressed colour given, it falls back to the normal colour, so the text does not
        // change on press.
        int textColorPressed = a.getColor(R.styleable.BorderButton_textColorPressed, textColor);
        // A state list uses the first entry that matches, so the empty state set goes last as the
        // default.
        mTextView.setTextColor(new ColorStateList(
                new int[][] { new int[] { android.R.attr.state_pressed }, new int[0] },
                new int[] { textColorPressed, textColor }));

        Drawable disable = a.getDrawable(R.styleable.BorderButton_borderDisable);
        Drawable normal = a.getDrawable(R.styleable.BorderButton_borderNormal);
        Drawable pressed = a.getDrawable(R.styleable.BorderButton_borderPressed);
        StateListDrawable bg = new StateListDrawable();
        if (disable != null) {
            // Order matters: the disabled entry comes first so a disabled button always shows it,
            // and the empty-state normal entry comes last as the catch-all.
            bg.addState(new int[] { -android.R.attr.state_enabled }, disable);
        }
        if (pressed != null) {
            bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
        }
        if (normal != null) {
            bg.addState(new int[0], normal);
        }
        // If no border attribute is set, the background from the layout or style is kept.
        if (disable != null || pressed != null || normal != null) {
            setBackgroundDrawable(bg);
        }

        // Each padding attribute falls back to the padding already in place.
        setPadding(a.getDimensionPixelSize(R.styleable.BorderButton_paddingLeft, getPaddingLeft()),
                a.getDimensionPixelSize(R.styleable.BorderButton_paddingTop, getPaddingTop()),
                a.getDimensionPixelSize(R.styleable.BorderButton_paddingRight, getPaddingRight()),
                a.getDimensionPixelSize(R.styleable.BorderButton_paddingBottom, getPaddingBottom()));
        a.recycle();
        // Being clickable lets the frame take the pressed state; setEnabled(false) then stops
        // clicks.
        setClickable(true);
    }

    public void setEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
