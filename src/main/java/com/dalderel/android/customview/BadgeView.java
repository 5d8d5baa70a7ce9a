/*
 * Builds a small rounded count label and lays it over a corner of another view. Given a target,
 * the constructor styles the label and puts a FrameLayout in the target's place in its parent,
 * with the target's index and layout params. It then stacks the target, filling the frame, and the
 * badge inside that frame. applyLayoutParams turns the position and margins into frame gravity and
 * margins, and updateBackground turns the colour into a new rounded drawable. Each setter re-runs
 * one of these two, and the badge stays gone until show is called.
 */
package com.dalderel.android.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge drawn over a corner of a target view. The target is moved into a FrameLayout
 * that takes its place (and layout params) in the parent, and the badge is added on top of it.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Holds one of the POSITION_ constants; any other value is placed at the top right by the
     * default branch.
     */
    private int mBadgePosition = POSITION_TOP_RIGHT;
    private int mBadgeMarginH;
    private int mBadgeMarginV;
    private int mBadgeColor = Color.RED;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // Sizes are given in dp and converted to pixels for this screen's density.
        int padding = dip(5);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dip(18));
        setMinHeight(dip(18));
        mBadgeMarginH = dip(5);
        mBadgeMarginV = dip(5);
        updateBackground();
        setVisibility(View.GONE);
        // With a null target the badge is only styled and has no FrameLayout params, so position
        // and margin setters have no visible effect until it sits in a FrameLayout.
        if (target != null) {
            attachTo(target);
        }
    }

    private void attachTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // A target that has no parent yet is still wrapped, but the container itself is then left
        // unattached.
        if (parent != null) {
            // The index and params are read before removeView so the container takes exactly the
            // target's slot and size.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, lp);
        }
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must come after addView(this), since only then does the badge hold FrameLayout params
        // that can carry gravity.
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        // Until the badge has FrameLayout params, setters only store their values; those values
        // are applied on the first call made after attachment.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (mBadgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(mBadgeMarginH, mBadgeMarginV, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(mBadgeMarginH, 0, 0, mBadgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, mBadgeMarginH, mBadgeMarginV);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                // Margins go only on the sides that face the chosen corner; with the 5dp defaults,
                // top right sits 5dp below the top and 5dp in from the right.
                lp.setMargins(0, mBadgeMarginV, mBadgeMarginH, 0);
                break;
        }
        // Setting the params again makes the view request a layout pass so the change is shown.
        setLayoutParams(lp);
    }

    private void updateBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mBadgeColor);
        // The 9dp radius is half the 18dp minimum height, so a one-digit badge is round and a
        // wider one becomes a pill.
        bg.setCornerRadius(dip(9));
        setBackgroundDrawable(bg);
    }

    private int dip(float dp) {
        // The cast truncates: 5dp at density 1.5 gives 7.5, which becomes 7 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public void setBadgePosition(int position) {
        mBadgePosition = position;
        applyLayoutParams();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        mBadgeMarginH = horizontal;
        mBadgeMarginV = vertical;
        applyLayoutParams();
    }

    public void setBadgeBackgroundColor(int color) {
        mBadgeColor = color;
        updateBackground();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void show(Animation anim) {
        setVisibility(View.VISIBLE);
        startAnimation(anim);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
