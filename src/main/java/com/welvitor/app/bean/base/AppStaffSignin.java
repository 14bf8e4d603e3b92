package com.welvitor.app.bean.base;

import java.io.Serializable;

public class AppStaffSignin implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long staffSigninId;
	private Long staffId;
	private Long jobId;
	private String staffName;
	private String username;
	private String longitude;
	private String latitude;
	private String signinAddr;
	private String croodsName;
	private Integer croodsType;
	private Integer signinStatus;
	private Integer signinType;
	private String signinTime;

	public Long getStaffSigninId() {
		return staffSigninId;
	}

	public void setStaffSigninId(Long staffSigninId) {
		this.staffSigninId = staffSigninId;
	}

	public Long getStaffId() {
		return staffId;
	}

	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}

	public Long getJobId() {
		return jobId;
	}

	public void setJobId(Long jobId) {
		this.jobId = jobId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getSigninAddr() {
		return signinAddr;
	}

	public void setSigninAddr(String signinAddr) {
		this.signinAddr = signinAddr;
	}

	public String getCroodsName() {
		return croodsName;
	}

	public void setCroodsName(String croodsName) {
		this.croodsName = croodsName;
	}

	public Integer getCroodsType() {
		return croodsType;
	}

	public void setCroodsType(Integer croodsType) {
		this.croodsType = croodsType;
	}

	public Integer getSigninStatus() {
		return signinStatus;
	}

	public void setSigninStatus(Integer signinStatus) {
		this.signinStatus = signinStatus;
	}

	public Integer getSigninType() {
		return signinType;
	}

	public void setSigninType(Integer signinType) {
		this.signinType = signinType;
	}

	public String getSigninTime() {
		return signinTime;
	}

	public void setSigninTime(String signinTime) {
		this.signinTime = signinTime;
	}

}
