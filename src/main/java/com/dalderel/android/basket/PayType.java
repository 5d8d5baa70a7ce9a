package com.dalderel.android.basket;

/**
 * One way to pay, as listed on the pay screen. The icon tells the types apart.
 */
public class PayType {
    private String title;
    private String desc;
    private int iconRes;
    private boolean checked;

    public PayType(String title, String desc, int iconRes) {
        this.title = title;
        this.desc = desc;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
