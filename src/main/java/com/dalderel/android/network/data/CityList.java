/*
 * Keeps a list of City objects filled from a JSON "cities" array, a single default city, or the
 * database cache. getCities swaps in cities from DBHelper when the list holds at most one entry,
 * so the default list is replaced once cached cities exist. Lookups by code or name fall back to
 * DHChinaApp.getCurrentCity() when nothing matches. getCityByCodeOrName instead uses the
 * null-returning variants and builds a placeholder City when both fail.
 */
package com.dalderel.android.network.data;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityList {
	
	private final List<City> cities = new ArrayList<City>();
	private CityList(){}

	/**
	 * A null object or a missing or empty "cities" array leaves the list empty. Each element must
	 * be an object carrying all keys City reads, or JSONException aborts the parse.
	 */
	public CityList(JSONObject jsonObj) throws JSONException{
		if(jsonObj == null)
			return;

		final JSONArray items = !jsonObj.has("cities") ? null : jsonObj.getJSONArray("cities");		
		if(items != null && items.length() > 0){
			for(int i=0, len=items.length(); i<len; i++){
				 final JSONObject item = items.getJSONObject(i);
				 if(item != null){			
					 cities.add(new City(item));
				 }
			}
		}
	}

	public static CityList defaultCityList() {
		final List<City> cities = new ArrayList<City>();
		cities.add(City.defaultCity());
		final CityList cityList = new CityList();
		cityList.setCities(cities);
		
		return cityList;
	}
	
	/**
	 * A null or empty argument is ignored, so setCities never empties the list.
	 */
	public void setCities(List<City> cities){
		if (cities != null && cities.size() > 0) {
			this.cities.clear();
			this.cities.addAll(cities);
		}
	}
	
	public List<City> getCities(){
		// Reloads only when the list has 0 or 1 entries, and keeps the current list when the
		// database returns none.
		if (cities.size() <= 1) {// only cache default city
			final List<City> c = DBHelper.getInstance().getCitys();
			if (c.size() > 0) {
				cities.clear();
				cities.addAll(c);
			}
		}
		return cities;
	}
	
	public int size(){
		return cities.size();
	}

	public City getCityByCode(String code){
		if (code == null || code.length() <= 0 || cities == null || cities.size() <= 0) {
			return DHChinaApp.getCurrentCity();
		}
		
		for(City city : cities){
			if(city != null && city.getCode() != null && code.equalsIgnoreCase(city.getCode())){
				return city;
			}
		}
		
		return DHChinaApp.getCurrentCity();
	}
	
	public City getCityByName(String cityName) {
		if (cityName == null || cityName.length() <= 0 || cities == null
				|| cities.size() <= 0) {
			return DHChinaApp.getCurrentCity();
		}

		City ret = null;
		for (City city : cities) {
			if (city == null) {
				continue;
			}
			
			String name = city.getName();
			// Names match as substrings in both directions, so "上海市" matches a city named "上海",
			// and the first city in list order wins. English names are compared after lowercasing,
			// and cityName stays lowercased for later iterations.
			if(name != null && name.length() > 0 && (cityName.contains(name) || name.contains(cityName))) {
				ret = city;
				break;
			}
			
			name = city.getNameEn();
			if(name != null && name.length() > 0) {
				name = name.toLowerCase();
				cityName = cityName.toLowerCase();
				if(cityName.contains(name) || name.contains(cityName)) {
					ret = city;
					break;
				}
			}
		}
		if(ret == null)
			ret = DHChinaApp.getCurrentCity();
		
		return ret;
	}
	
	private City getCityByNameDontInit(String cityName) {
		if (cityName == null || cityName.length() <= 0 || cities == null || cities.size() <= 0) {
			return null;
		}

		City ret = null;
		for (City city : cities) {
			if (city == null) {
				continue;
			}

			String name = city.getName();
			if (name != null && name.length() > 0 && (cityName.contains(name) || name.contains(cityName))) {
				ret = city;
				break;
			}

			name = city.getNameEn();
			if (name != null && name.length() > 0) {
				name = name.toLowerCase();
				cityName = cityName.toLowerCase();
				if (cityName.contains(name) || name.contains(cityName)) {
					ret = city;
					break;
				}
			}
		}

		return ret;
	}

	private City getCityByCodeDontInit(String code) {
		if (code == null || code.length() <= 0 || cities == null || cities.size() <= 0) {
			return null;
		}

		for (City city : cities) {
			if (city != null && city.getCode() != null && code.equalsIgnoreCase(city.getCode())) {
				return city;
			}
		}

		return null;
	}

	/**
	 * Tries the code, then the name, and otherwise builds a City with id "-1", the given code and
	 * name, and an empty English name, so it never returns null.
	 */
	public City getCityByCodeOrName(String code, String cityName) {
		City c = getCityByCodeDontInit(code);
		if(c == null) {
			c = getCityByNameDontInit(cityName);
			if(c == null) {
				c = new City("-1", code, cityName, "");
			}
		}
		return c;
	}
}
