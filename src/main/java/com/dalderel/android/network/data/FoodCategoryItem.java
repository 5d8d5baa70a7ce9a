/*
 * Pairs a food category name with an int background resource id, set once by the constructor and
 * exposed read-only.
 */
package com.dalderel.android.network.data;

public class FoodCategoryItem {

  private String name;
  private int bg_resId;

  public FoodCategoryItem(String name, int bg_resId) {
    this.name = name;
    this.bg_resId = bg_resId;
  }

  public String getName() {
    return name;
  }

  public int getBgResId() {
    return bg_resId;
  }
}
