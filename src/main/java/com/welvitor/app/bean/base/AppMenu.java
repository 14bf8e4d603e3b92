package com.welvitor.app.bean.base;

import java.io.Serializable;

public class AppMenu implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long menuId;
	private Long menuCatalogId;
	private String menuName;
	private String menuIconUri;
	private Integer orderNo;
	private Long staffId;
	private Long jobId;

	public AppMenu() {
	}

	public AppMenu(String menuName) {
		this.menuName = menuName;
	}

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public Long getMenuCatalogId() {
		return menuCatalogId;
	}

	public void setMenuCatalogId(Long menuCatalogId) {
		this.menuCatalogId = menuCatalogId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuIconUri() {
		return menuIconUri;
	}

	public void setMenuIconUri(String menuIconUri) {
		this.menuIconUri = menuIconUri;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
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
}
