/*
 * Keeps one Basket per restaurant id in a single shared instance, created lazily by getInstance.
 * getCart creates and stores an empty Basket on first use, while queryCart only looks one up and
 * returns null when it is absent. The map is persisted through DBHelper. Loading replaces the
 * whole map, drops baskets saved more than seven days ago and writes the pruned map back.
 */
package com.dalderel.android.basket;

import android.text.TextUtils;

import com.dalderel.android.util.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 管理购物车
 * */
public class BasketManager {

	private static BasketManager INSTANCE;

	/**
	 * Keyed by restaurant id; getDataFromDB replaces it wholesale, so each accessor recreates it
	 * if that left it null.
	 */
	private HashMap<String, Basket> mCartMap;

	private BasketManager() {
		mCartMap = new HashMap<String, Basket>();
	}

	public static BasketManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new BasketManager();
		}
		return INSTANCE;
	}

	/**
	 * 获取购物车，不存在时新建
	 * 
	 * @param restaurantId
	 * @return restaurantId为空时为null
	 */
	public Basket getCart(String restaurantId) {
		Basket res = null;
		// TextUtils.isEmpty is true for null or "", so no basket is created for such ids.
		if (TextUtils.isEmpty(restaurantId)) {
			return res;

		}
		if (mCartMap == null) {
			mCartMap = new HashMap<String, Basket>();
		}
		if (mCartMap.containsKey(restaurantId)) {
			res = mCartMap.get(restaurantId);

		} else {
			res = new Basket();
			mCartMap.put(restaurantId, res);

		}
		return res;
	}

	public void insertBasket(String restaurantId, Basket cart) {
		if (TextUtils.isEmpty(restaurantId) || cart == null) {
			return;
		}
		if (mCartMap == null) {
			mCartMap = new HashMap<String, Basket>();
		}
		// Replaces any basket already stored under this id.
		mCartMap.put(restaurantId, cart);

	}

	/**
	 * 获取购物车的内容
	 * 
	 * @param restaurantId
	 * @return 不存在时为null
	 */
	public Basket queryCart(String restaurantId) {
		if (mCartMap == null) {
			mCartMap = new HashMap<String, Basket>();
		}
		Basket res;
		// Unlike getCart, a miss returns null and stores nothing.
		if (mCartMap.containsKey(restaurantId)) {
			res = mCartMap.get(restaurantId);

		} else {
			res = null;
		}
		return res;

	}

	public void saveDataToDB() {
		DBHelper.getInstance().insertCART_MANAGER(mCartMap);
	}

	public void getDataFromDB() {
		// Discards the in-memory map, so baskets not yet saved are lost.
		mCartMap = DBHelper.getInstance().getCART_MANAGER();
		cleanOutdateBasket();
	}

	/**
	 * 清除超过7天多没有动的购物车， 并保存到数据库
	 */
	private void cleanOutdateBasket() {
		if (mCartMap != null) {
			Iterator<Map.Entry<String, Basket>> iter = mCartMap
					.entrySet().iterator();
			// Keys are collected first and removed after the loop, since removing through the map
			// while iterating its entry set would throw ConcurrentModificationException.
			ArrayList<String> removeKeys = new ArrayList<String>();
			while (iter.hasNext()) {
				Map.Entry<String, Basket> entry = iter.next();
				String key = entry.getKey();
				Basket value = entry.getValue();
				// Null baskets are skipped and kept in the map.
				if (value != null) {
					// 1000 * 60 * 60 * 24 = 86,400,000 fits in an int; multiplying by 7L gives
					// 604,800,000 ms as a long.
					long outofdate = 1000 * 60 * 60 * 24 * 7l;// 七天
					if ((System.currentTimeMillis() - value.getSaveTime()) > (outofdate)) {
						// 过期数据
						removeKeys.add(key);
					}
				}
			}
			for (String key : removeKeys) {
				mCartMap.remove(key);

			}
			// Writes back even when nothing was removed.
			saveDataToDB();
		}
	}

}
