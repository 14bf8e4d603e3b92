package com.welvitor.app.bean.base;

import java.io.Serializable;

public class AppStaffMapping implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long staffMappingId;
	private Long staffId;
	private Long appId;
	private String mappingUsername;
	private String mappingPassword;

	public Long getStaffMappingId() {
		return staffMappingId;
	}

	public void setStaffMappingId(Long staffMappingId) {
		this.staffMappingId = staffMappingId;
	}

	public Long getStaffId() {
		return staffId;
	}

	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public String getMappingUsername() {
		return mappingUsername;
	}

	public void setMappingUsername(String mappingUsername) {
		this.mappingUsername = mappingUsername;
	}

	public String getMappingPassword() {
		return mappingPassword;
	}

	public void setMappingPassword(String mappingPassword) {
		this.mappingPassword = mappingPassword;
	}

}
