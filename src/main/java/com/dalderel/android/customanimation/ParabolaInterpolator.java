package com.dalderel.android.customanimation;

import android.view.animation.Interpolator;

/**
 * Parabolic path for the item that flies into the cart: f(0) = 0 and f(1) = 1. Not reversed, the item
 * first moves against the direction of travel (it rises before it falls); reversed, it overshoots the
 * end and comes back. rate (0..1) sets the height of that arc.
 */
public class ParabolaInterpolator implements Interpolator {

    private boolean mReverse;
    private float mRate;

    public ParabolaInterpolator(boolean reverse, float rate) {
        mReverse = reverse;
        mRate = rate;
    }

    @Override
    public float getInterpolation(float t) {
        if (mReverse) {
            return -(1 + mRate) * t * t + (2 + mRate) * t;
        }
        return (1 + mRate) * t * t - mRate * t;
    }
}
