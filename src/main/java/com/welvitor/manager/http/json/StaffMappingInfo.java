/*
 * Plain holder for five strings: the mapped organisation, role and staff ids, the mapped user name
 * and a system code.
 */
package com.welvitor.manager.http.json;

public class StaffMappingInfo {
	/**
	 * Every field starts null until set, and the setters store values as given, with no
	 * validation.
	 */
	private String mapOrgId;

	private String mapRoleId;

	private String mapStaffId;

	private String mapUserName;

	private String sysCode;

	public String getMapRoleId() {
		return mapRoleId;
	}

	public void setMapRoleId(String mapRoleId) {
		this.mapRoleId = mapRoleId;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getMapUserName() {
		return mapUserName;
	}

	public void setMapUserName(String mapUserName) {
		this.mapUserName = mapUserName;
	}

	public String getMapOrgId() {
		return mapOrgId;
	}

	public void setMapOrgId(String mapOrgId) {
		this.mapOrgId = mapOrgId;
	}

	public String getMapStaffId() {
		return mapStaffId;
	}

	public void setMapStaffId(String mapStaffId) {
		this.mapStaffId = mapStaffId;
	}

}
