/*
 * Plain bean for one exchanged gift entry, filled field by field through setters; getGiftFromJson
 * is the parsing path, copying gift_name, status, status_msg and create_date_str into a fresh
 * instance.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

import org.json.JSONObject;

public class ExchangeObj implements Serializable{
  private String name;
  private int status;
  private String statusMsg;
  private String created;
  
  public ExchangeObj() {
    
  }

  public void setName(String name){
    this.name = name;
  }
  
  public String getName(){
    return name;
  }
  
  public void setStatus(int status){
    this.status = status;
  }
  
  public int getStatus(){
    return status;
  }
  
  public void setStatusMsg(String status){
    this.statusMsg = status;
  }
  
  public String getStatusMsg(){
    return statusMsg;
  }
  
  public void setCreated(String created){
    this.created = created;
  }
  
  public String getCreated(){
    return created;
  }
  
  /**
   * Uses the opt getters, so missing keys never throw: absent strings become empty and an absent
   * or non-numeric status becomes 0.
   */
  public static ExchangeObj getGiftFromJson(JSONObject obj){
    ExchangeObj exchangeObj = new ExchangeObj();
    exchangeObj.setName(obj.optString("gift_name"));
    exchangeObj.setStatus(obj.optInt("status"));
    exchangeObj.setStatusMsg(obj.optString("status_msg"));
    exchangeObj.setCreated(obj.optString("create_date_str"));
    return exchangeObj;
  }
}
