package com.welvitor.manager.rm.checkbandcap;

import java.io.Serializable;

public class BandCapability implements Serializable{
	private String access_num = null; //宽带号码 
	private String phone_num = null; //手机号码 
	private String customer_name = null; //用户名称 
	private String customer_type = null; //客户类型 
	private String area_name = null; //客户所在地市/区县 
	private String offer_name = null; //订购的主销售品 
	private String access_type = null; //DSL宽带/专线/光宽带/小灵通宽带 
	private String current_speed = null;  //当前下行速率
	private String max_speed = null; // 最大下行速率
	
	/**
	 * @return the access_num
	 */
	public String getAccess_num() {
		return access_num;
	}
	/**
	 * @param access_num the access_num to set
	 */
	public void setAccess_num(String access_num) {
		this.access_num = access_num;
	}
	/**
	 * @return the phone_num
	 */
	public String getPhone_num() {
		return phone_num;
	}
	/**
	 * @param phone_num the phone_num to set
	 */
	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}
	/**
	 * @return the customer_name
	 */
	public String getCustomer_name() {
		return customer_name;
	}
	/**
	 * @param customer_name the customer_name to set
	 */
	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	/**
	 * @return the customer_type
	 */
	public String getCustomer_type() {
		return customer_type;
	}
	/**
	 * @param customer_type the customer_type to set
	 */
	public void setCustomer_type(String customer_type) {
		this.customer_type = customer_type;
	}
	/**
	 * @return the area_name
	 */
	public String getArea_name() {
		return area_name;
	}
	/**
	 * @param area_name the area_name to set
	 */
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	/**
	 * @return the offer_name
	 */
	public String getOffer_name() {
		return offer_name;
	}
	/**
	 * @param offer_name the offer_name to set
	 */
	public void setOffer_name(String offer_name) {
		this.offer_name = offer_name;
	}
	/**
	 * @return the access_type
	 */
	public String getAccess_type() {
		return access_type;
	}
	/**
	 * @param access_type the access_type to set
	 */
	public void setAccess_type(String access_type) {
		this.access_type = access_type;
	}
	/**
	 * @return the current_speed
	 */
	public String getCurrent_speed() {
		return current_speed;
	}
	/**
	 * @param current_speed the current_speed to set
	 */
	public void setCurrent_speed(String current_speed) {
		this.current_speed = current_speed;
	}
	/**
	 * @return the max_speed
	 */
	public String getMax_speed() {
		return max_speed;
	}
	/**
	 * @param max_speed the max_speed to set
	 */
	public void setMax_speed(String max_speed) {
		this.max_speed = max_speed;
	}

}
