/*
 * Holds one filter entry's label text with a left and a right icon resource id, set in the
 * constructor and only read back through getters.
 */
package com.dalderel.android.network.data;

public class RestaurantFilterData {

    private int leftIconResId;
    private String text;
    private int rightIconResId;

    public RestaurantFilterData(int leftIconResId, String text, int rightIconResId) {
        this.leftIconResId = leftIconResId;
        this.text = text;
        this.rightIconResId = rightIconResId;
    }

    public int getLeftIcon() {
        return leftIconResId;
    }

    public String getText() {
        return text;
    }

    public int getRightIcon() {
        return rightIconResId;
    }
}
