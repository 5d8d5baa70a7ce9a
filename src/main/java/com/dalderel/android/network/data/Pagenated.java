/*
 * Wraps any payload T with the paging counters of the reply it came from. The JSON constructor
 * reads the four counters from the "pagination" object; the payload itself is parsed by the caller
 * and passed in, never read here. The payload-only constructor treats the data as page 1 of 1 with
 * one object. An unreviewed-order count can be set after construction and stays 0 otherwise.
 */
package com.dalderel.android.network.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *A pagenated object. Use this class if API data is pagenated. 
 * use getData to get data.
 * T could be simple object, ArrayList or HashMap
 */
public class Pagenated<T>{
	
	final int pageTotal;
	final int pageCurrent;
	final int objectsTotal;
	final int objectsPerPage;
	final T obj;
	int unReviewedOrderCount;
	public Pagenated(JSONObject jsonObj, T object) throws JSONException{

		JSONObject jsonPage = jsonObj.getJSONObject("pagination");
		pageTotal = jsonPage.getInt("total_pages");
		pageCurrent = jsonPage.getInt("current_page");
		objectsTotal = jsonPage.getInt("total_objects");
		objectsPerPage = jsonPage.getInt("objects_per_page");
		obj =object;
	}
	/**
	 * With pageCurrent equal to pageTotal, a caller comparing the two sees this as the last page.
	 */
	public Pagenated(T object){
		this.pageTotal = 1;
		this.pageCurrent = 1;
		this.objectsTotal = 1;
		this.objectsPerPage = 1;
		this.obj = object;
	}
	public int getPageTotal(){
		return pageTotal;
	}
	public int getPageCurrent(){
		return pageCurrent;
	}
	public int getObjectsTotal(){
		return objectsTotal;
	}
	public int getObjectsPerPage(){
		return objectsPerPage;
	}
	public T getData(){
		return obj;
	}
	public void setUnreviewOrderCount(int count) {
		unReviewedOrderCount = count;
	}
	public int getUnReviewedOrderCount() {
		return unReviewedOrderCount;
	}
	@Override
	public String toString() {
		String info = "restaurantsMenuItem [pageCurrent=" + pageCurrent + ", pageTotal="
				+ pageTotal + ", objectsTotal=" + objectsTotal
				+ ", objectsPerPage=" + objectsPerPage + ", data=" + obj
				+ "]";
		
		return info;
	}
}
