/*
 * Lists food categories. Each one holds a button id, a string resource for its label, a drawable
 * id and a text id. ALL uses -1 for the three ints and null for the text id.
 */
package com.dalderel.android.home;

import com.dalderel.android.R;

public enum Category {
	ALL(-1, -1, -1, null),
	CHINESE(1, R.string.category_chinese, 0, "chinese"),
	SNACKS(7, R.string.category_snacks, 0, "snacks"),
	WESTERN(3, R.string.category_western, 0, "western"),
	JAPANKOREA(8, R.string.category_japankorea, 0, "japan-korea"),
	FASTFOOD(10, R.string.category_fastfood, 0, "fastfood"),
	SICHUAN(4, R.string.category_sichuan, 0, "sichuan"),
	DRINKS(5, R.string.category_drinks, 0, "drinks"),
	CANTONESE(9, R.string.category_cantonese, 0, "cantonese"),
	PIZZA(2, R.string.category_pizza, 0, "pizza"),
	NOODLES(12, R.string.category_noodles, 0, "noodles"),
	SUSHI(6, R.string.category_sushi, 0, "sushi"),
	SOUTHEASTASIAN(13, R.string.category_southeast_asian, 0, "southeast-asian"),
	FUJIAN(11, R.string.category_fujian, 0, "fujian");

	private final String id;
	private final int buttonId;
	private final int labelId;
	private final int drawableId;

	private Category(int buttonId, int labelId, int drawableId, String id) {
		this.id = id;
		this.buttonId = buttonId;
		this.labelId = labelId;
		this.drawableId = drawableId;
	}

	/**
	 * This is a linear search over values() by buttonId. An unknown id such as 99 falls through to
	 * ALL, and -1 matches ALL directly because ALL is declared first.
	 */
	public static Category getByResId(int id) {
		for (Category category : values()) {
			if (category.buttonId == id) {
				return category;
			}
		}
		return Category.ALL;
	}

	public String getId() {
		return id;
	}

	public int getLabelId() {
		return labelId;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public int getButtonId() {
		return buttonId;
	}
}
